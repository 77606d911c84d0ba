/*
 * Runs a till screen where the operator picks a store, a G or R receipt type and a receipt number,
 * then enters receipt lines that are checked, priced and stored in the promet header table and the
 * promets line table. saEkrana copies the controls into fields, unosIspravanDo checks everything
 * up to a given control and derives price, rebate, participacija, razlika, tax and margin, and
 * upis writes the header and line. citanje, citanjeStavke and citanjeTab2 load the header, a line
 * and the article, and naEkran, naEkranStavku and naEkranTab2 paint them back. When the balance is
 * closed, stampaPos hands the lines to Procedure.naStampacFisk, while a Swing timer watches the
 * printer folder for .err files. Nearly every read or write is preceded by its own dodajUslov and
 * dodajUpis calls, and most methods share the same mutable fields.
 */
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
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Container;
import java.util.ArrayList;
import javax.swing.JPanel;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import java.awt.Component;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import java.util.HashMap;
import java.util.Map;
import javax.swing.SwingUtilities;
import com.pellevex.basetools.ui.BrowseDialog;
import java.util.Vector;

/**
 * Holds one receipt header and one receipt line in plain fields at a time. The fields are filled
 * from the controls by saEkrana or from the database by the citanje methods, and are then reused
 * by validation, printing and saving. Because so many methods read and overwrite the same fields,
 * the order in which they are called decides which values a later query or insert sees.
 */
public class PrometKasaApotekaFisk extends PrometFrame {
	private static final long serialVersionUID = -4115887563528831298L;
	/**
	 * Built once, when the class is initialised, so the Opcije.serija and Opcije.viseGodina values
	 * at that moment fix the column list and the placeholders. Its parameters are SKLAID, then
	 * GODINA only under viseGodina, then VRPROM and DOK, and onShow adds them in that order.
	 * Column 0 is PS.RBR. onItemSelect and the duplicate-line check in unosIspravanDo read that
	 * column by index, so it must stay first. Rows come newest line first.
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
	 * Sums every line of one document. SALDOIZNOS is IZNMALD less IZNOSRAB, and SALDO1 is IPARC
	 * plus RAZLIKA. For example, lines with IZNMALD 10 and 5 and one IZNOSRAB of 1 give SALDO 15,
	 * RABAT 1 and SALDOIZNOS 14. As an aggregate without GROUP BY it returns one row even for an
	 * empty document, with NULL sums. Its placeholders follow the same order as SQL_LIST.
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
						   .append("  and P.VRPROM=? and P.DOK=? ").toString();

	
	/**
	 * Shift number passed to the constructor. citanje and unosIspravanDo compare it with the
	 * SMJENA column of an existing header.
	 */
	private int smjena_kasa = 0;
	/**
	 * Document kind used as VRPROM in every query. saEkrana sets it to "IZ" when g_r is R and to
	 * "GR" otherwise, so an empty g_r also gives "GR".
	 */
	private String izlaz_kasa = "";
	/**
	 * Set from Procedure.godina_preduzeca in the constructor. It is only sent as GODINA when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Article code. saEkrana parses it from the article field only when that text has at most six
	 * characters, so a longer scanned code leaves it 0 until citanjeTab2 or citanjeStavke fills it
	 * from the nomen row.
	 */
	private int sifran = 0;
	private String nomenNaziv = "";
	private String nomenOpis = "";
	private String bar = "";
	private String ozn2 = "";
	/**
	 * Expiry date of the chosen series. Where a query needs a non-null value, a fixed date from
	 * Util.strToDate is used in its place.
	 */
	private Date rok_trajanja;
	private String serija = "";
	/**
	 * Till date passed to the constructor. It is compared with DPOR of an existing header with
	 * compareTo, so the two dates must match to the millisecond. upis writes it as DPOR.
	 */
	private Date datum_kasa = null;
	/**
	 * Filled from IzborDokumentaKasaDialog in printPressed and written to DATUM_POVRATA_PDV when
	 * that dialog's return-form button was used.
	 */
	private Date DatumPovratPdv;
	/**
	 * Article price from Procedure.pom_prodajna_cena. It is stored as NOMENCEN on each new line.
	 */
	private double nomencen = 0d;
	/**
	 * Reference price from the lijekovi or usluge row. The line price malcen is raised to at least
	 * this value, and participacija and razlika are computed from it.
	 */
	private double fondcen = 0d;
	private double nabcena = 0d;
	private double prodcena = 0d;
	private double rabvel = 0d;
	private double iznosrab = 0d;
	private double ukupno = 0d;
	/**
	 * Pricing mode read in citanjeTab2 from the description of Opcija.APOTEKA_KASA_CIJENE_OPCIONO,
	 * with "2" as the default. Only values 1 to 4 change malcen when taksa is set. A non-numeric
	 * description makes Integer.parseInt throw.
	 */
	private int opcijaCena = 0;
	/**
	 * Amount subtracted from prodcena when opcijaCena is 3.
	 */
	private double opcijaIznos = 0d;
	private double pdv = 0d;
	private double izpdv = 0d;
	/**
	 * Stock on hand computed in citanjeTab2, or per series in unosIspravanDo. It is compared with
	 * kol and minzal before a line is accepted.
	 */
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
	/**
	 * Comes from OZNAKCIZA in nomen. Together with a non-zero tezina it makes velcen non-zero,
	 * which switches the line total to velcen * kol.
	 */
	private boolean oznakciza = true;
	/**
	 * Document balance from podesiSaldo. Its sign forces all lines of one receipt to share the
	 * sign of kol, and printPressed treats 0 as meaning the previous receipt should be printed.
	 */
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

	/**
	 * Chooses the printer folder layout. When true, replies are read from a FROM_FP subfolder and
	 * requests go to TO_FP, otherwise the base folder is used for both.
	 */
	boolean fisk_galeb = false;
	/**
	 * Base folder for fiscal printer files, taken from the fis_lok row for this computer,
	 * otherwise from the FISKALNA_KASA option description, otherwise from a fixed fallback folder.
	 */
	String opcFiskalPutanja = "";
	/**
	 * Parsed from nomen FAB_BROJ and reset to 0 when no lijekovi row has that SIFRA. A non-zero
	 * value allows taksa on the article.
	 */
	int sifraFonda = 0;
	/**
	 * Parsed from nomen KATBROJ and reset to 0 when no usluge row matches. When non-zero and
	 * sifraFonda is 0, the article is priced from usluge and needs a participacija group.
	 */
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

	/**
	 * Set by upis for an R or T line whose article is not a "U" product, and cleared again inside
	 * the automatic service runnable. While it is true, the empty-article-name check in
	 * unosIspravanDo is skipped.
	 */
	boolean ideusluga = false;

	/**
	 * Only read in this file. While it is false, the txtG_r step computes pocetni_dok.
	 */
	boolean drugiKonstruktor = false;

	/**
	 * The four e-recept settings come from JSet.properties. The constructor keeps either all four
	 * or sets the earlier ones back to null, so other methods test ereceptKorisnikIme alone to
	 * know whether e-recept work is possible.
	 */
	String ereceptKorisnikIme = null;
	String ereceptKorisnikSifra = null;
	String ereceptSoapServisRecept = null;
	String ereceptApotekaUid = null;

	/**
	 * Value returned by PrviSlobodanBrojListener.pronadji for VRPROM "GR", less one, computed when
	 * txtG_r is validated. It is passed back to that method when the receipt number is suggested
	 * for a GR document.
	 */
	private int pocetni_dok=0;

	/**
	 * Doctor and patient codes as loaded by citanje. A difference from sifralj or sifrapac on an
	 * existing document triggers a confirmation and a header-wide update.
	 */
	private int stari_sifralj=0;
	private int stari_sifrapac=0;

	/**
	 * Numbers typed in the txtSbroj and txtSbrojO fields. Each must be unused in promets before
	 * the line is accepted, and at least one must be non-zero for a taksa line when either link
	 * flag is on.
	 */
	private int sbroj=0;
	private int sbrojO=0;
	/**
	 * Read from JSet.properties as "D" (any case) for true. They decide which number fields are
	 * laid out, read and stored.
	 */
	private boolean vezaKasaRecepti=false;
	private boolean vezaKasaOrtopedija=false;

	/**
	 * Nomen OZNAKA. The value "I" lets a line through with a zero price.
	 */
	private String oznakaArtikla = "";
	
	/**
	 * Open balance from podesiSaldo. Leaving the store, type or number field, or closing the
	 * frame, calls stampaPos whenever ukSaldo plus the shown SALDOIZNOS is not zero.
	 */
	private double ukSaldo = 0;
	
	/**
	 * Set to false by the txtKol step when no promets row exists for the typed series. The next
	 * citanjeTab2 then skips its own unknown-series message once and sets it back to true.
	 */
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
	
	/**
	 * Remembers that txtSbroj or txtSbrojO was passed once with an empty taksa, so the next pass
	 * sends focus to txtTaksa instead of txtRadiFokusa.
	 */
	private boolean bioNaSbroj=false;

	/**
	 * Set when txtRadiFokusa has been validated. The txtTaksa step then clears the number fields,
	 * re-reads the article and returns early. The txtKol step resets it.
	 */
	private boolean bioNaRadiFokusa=false;

	/**
	 * Polls the printer folder every 50 ms through traziGresku. It is created in initComponents
	 * and stopped in onClose.
	 */
	Timer timer;
	
	private JButton btnDeleteDok;

	/**
	 * Receipt number. It is used as DOK in every header query, so changing it without going
	 * through saEkrana leaves the other fields describing the previous document.
	 */
	private int dok = 0;
	/*-------------- Table Model - Forma --------------*/
	private DBTableModel mdlSpisak;

	protected double malcen = 0d;
	
	/**
	 * When non-zero, the line total is velcen * kol and the iznosrab deduction is skipped in that
	 * formula. citanjeTab2 sets it to tezina for articles flagged by oznakciza.
	 */
	private double velcen = 0d;
	
	private Date valuta = null;
	
	private int sifrak = 0;
	private int kasa_sat = 0;
	private int kasa_min = 0;

	/**
	 * Number written to BRPDV_P. It is loaded by citanje and replaced only when the printPressed
	 * dialog returns a different value for the return form.
	 */
	protected int brpdv_p = 0;

	protected int sifras=0;
	protected String vrsta_skla="";
	protected String g_r="";
	
	protected double kol=0d;
	protected int rbr=0;

	/**
	 * TABELAS ends with a space, which keeps the generated SQL valid where it is joined directly
	 * to " AS PS".
	 */
	protected String TABELA = "promet";
	protected String TABELAS = "promets ";

	/**
	 * Opens the screen for one shift and till date. The controls are created in initComponents
	 * before this body runs, which is why the body first checks whether they exist.
	 */
	public PrometKasaApotekaFisk(Application aplikacija,int aSmjena,Date aDatum) {
		super(aplikacija,256);

		// The year is fixed from the company setting for the frame's lifetime.
		godina = Procedure.godina_preduzeca;
		
		smjena_kasa = aSmjena;
		datum_kasa = aDatum;		
		// The model is attached before any query, and onShow later sets SQL_LIST on it.
		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);

		// Without the fiscal printer folder initComponents closes the frame before creating the
		// controls, so there is nothing more to set up.
		if (txtSifras == null) {
			return;
		}
		
		// Without series tracking the series and expiry controls stay hidden, but they remain in
		// the layout rows.
		if (!Opcije.serija) {
			txtSerija.setVisible(false);			
			labelSerijski.setVisible(false);
			txtRokTrajanja.setVisible(false);
			labelRok.setVisible(false);			
		}	
		
		// vezaKasaRecepti and vezaKasaOrtopedija are read here again: field initializers run after
		// the superclass constructor, so values set during initComponents would be back at false
		// by now.
		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb=new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				
				// podaci za e-recept vaze samo ako su zadani svi redom
				if (rb.containsKey("ereceptKorisnikIme")) {
					// Each key is only accepted when all the keys before it are also present. For
					// example, a file with the name, password and service but no apoteka UID
					// leaves all four fields null.
					this.ereceptKorisnikIme=rb.getString("ereceptKorisnikIme");
					if (rb.containsKey("ereceptKorisnikSifra")) {
						this.ereceptKorisnikSifra=rb.getString("ereceptKorisnikSifra");	
						if (rb.containsKey("ereceptSoapServisRecept")) {
							this.ereceptSoapServisRecept=rb.getString("ereceptSoapServisRecept");	
							if (rb.containsKey("ereceptApotekaUid")) {
								this.ereceptApotekaUid=rb.getString("ereceptApotekaUid");	
							} else {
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
				// A flag becomes true only for the value D in either case. Any other value gives
				// false, and a missing key keeps the current value.
				if (rb.containsKey("vezaKasaRecepti")) 
					this.vezaKasaRecepti=(rb.getString("vezaKasaRecepti").equalsIgnoreCase("D")?true:false);
				if (rb.containsKey("vezaKasaOrtopedija")) 
					this.vezaKasaOrtopedija=(rb.getString("vezaKasaOrtopedija").equalsIgnoreCase("D")?true:false);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		

		// The extra button is added only when all four e-recept settings exist. It is inserted at
		// index 1, ahead of the later buttons, and Opcije.izgled 1.0 selects the icon version
		// instead of a plain action button.
		if (ereceptKorisnikIme!=null && ereceptKorisnikSifra!=null && ereceptSoapServisRecept!=null && ereceptApotekaUid!=null) {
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
		
		// Packs after the optional button is added so its size is included, then puts the cursor
		// in the store field.
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	

	/**
	 * Builds the controls and prepares the fiscal printer folder. When that folder does not exist
	 * it disposes the frame and returns before any control is created, which the constructor and
	 * onClose detect through null fields.
	 */
	@Override
	protected void initComponents() {

		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				if (rb.containsKey("vezaKasaRecepti"))
					vezaKasaRecepti = rb.getString("vezaKasaRecepti").equalsIgnoreCase("D") ? true : false;
				if (rb.containsKey("vezaKasaOrtopedija"))
					vezaKasaOrtopedija = rb.getString("vezaKasaOrtopedija").equalsIgnoreCase("D") ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Default printer type: true when the FISKALNA_KASA option name starts with a fixed
		// prefix. The fis_lok row read next overrides it.
		fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GALEB");

		// sklaid is still 0 at this point, so the fis_lok row is matched on SKLAID 0 and this
		// computer's name.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RACUNAR", Procedure.computername);

		CursorTableModel fis_lok = readTab("fis_lok");
		fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase()
				.equalsIgnoreCase("GA") : fisk_galeb;

		// Folder precedence is the fis_lok LOKACIJA, then a non-empty FISKALNA_KASA description,
		// then the fixed fallback. The txtG_r step repeats this once the real store is known.
		opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
				: !Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ?
						Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";

		// kontrola direktorija
		if (!new File(opcFiskalPutanja).exists()) {
			SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
			dispose();
			return;
		}

		// obrisi sve ok i err fajlove
		File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
		// Old .ok and .err replies are removed at startup so traziGresku does not report results
		// left over from an earlier session.
		if (file.exists() && file.isDirectory()) {
			File[] fList = file.listFiles();
			for (int i = 0; i < fList.length; i++) {
				if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok"))
					fList[i].delete();
			}
		}

		// kreiranje foldera za greske(fiskalne)
		File file1 = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
		// traziGresku copies every reported .err file into this subfolder before deleting it, so
		// the folder must exist first.
		if (!file1.exists())
			file1.mkdir();

		// početni beep na štampaču
		Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);


		// provjera da li je doslo do greske (na fiskalnom)
		ActionListener traziGreske = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				traziGresku();
			}
		};

		// Started before the controls exist. traziGresku uses only fields set above, so an early
		// tick is harmless.
		timer = new Timer(50, traziGreske);
		timer.start();


		// Store code field. The two NazivPoKljucuListener instances fill the store name and its
		// VRSTA_SKLADISTA, and that kind ("M", "Q" or other) selects the tax and margin formulas
		// later on.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT, 16);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(217, Color.black, 16);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20, Color.black, 16);
		txtSifras
		.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtG_r = SwingUtil.createSelectAllTextField(20, true, JTextField.LEFT, 16);
		txtG_r.setDocument(new StringDocument(1, true));
		txtG_r.addFocusListener(new ProveraUnosaListener(this));

		txtBrojDokumenta = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT, 16);
		txtBrojDokumenta.setDocument(new NumberDocument(9));
		txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDokumenta.addFocusListener(SelectAllOnEntryListener.getInstance());
		// F6 on the receipt number opens the edit form for the current document through
		// pozoviIzmjenu.
		txtBrojDokumenta.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent event) {}
			@Override
			public void keyReleased(KeyEvent event) {}
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F6)
					pozoviIzmjenu();
			}
		});

		txtKasa_sat = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT, 16);
		txtKasa_sat.setDocument(new NumberDocument(2));
		// SviPodaciZaSifruListener on the hour field is attached ahead of ProveraUnosaListener, so
		// it is the first listener registered when the header is entered.
		txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));


		txtKasa_min = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT, 16);
		txtKasa_min.setDocument(new NumberDocument(2));
		txtKasa_min.addFocusListener(new ProveraUnosaListener(this));

		txtBr_dana = SwingUtil.createSelectAllTextField(20, true, JTextField.RIGHT, 16);
		txtBr_dana.setDocument(new NumberDocument(2));
		txtBr_dana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(68, true, JTextField.RIGHT, 16);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT, 16);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(225, Color.black, 16);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		// Ljekari
		txtLjekar = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT, 16);
		txtLjekar.setDocument(new com.pellevex.basetools.util.StringDocument(6));
		txtLjekar.addFocusListener(new ProveraUnosaListener(this));
		txtLjekarNatpis = SwingUtil.createReadOnlyTextField(170, Color.black, 16);
		// Doctor and patient names are looked up within the current company through the SIFRAP
		// column with Procedure.sifra_preduzeca.
		txtLjekar.addFocusListener(new NazivPoKljucuListener(txtLjekar, txtLjekarNatpis, "LJEKARI", "SIFRA",
				"NAZIV", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtLjekar.addKeyListener(KeyListeners.browseLjekar(txtLjekar, application));
		// Pacijenti
		txtPacijent = SwingUtil.createSelectAllTextField(62, true, JTextField.RIGHT, 16);
		txtPacijent.setDocument(new com.pellevex.basetools.util.StringDocument(6));
		txtPacijent.addFocusListener(new ProveraUnosaListener(this));
		txtPacijentNatpis = SwingUtil.createReadOnlyTextField(166, Color.black, 16);
		txtPacijent.addFocusListener(new NazivPoKljucuListener(txtPacijent, txtPacijentNatpis, "PACIJENTI", "SIFRA",
				"NAZIV", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtPacijent.addKeyListener(KeyListeners.browsePacijent(txtPacijent, application));

		txtRbr = SwingUtil.createSelectAllTextField(41, true, JTextField.RIGHT, 16);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 110 : 170, true, JTextField.RIGHT, 16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the article field lets CitanjaPoRbrListener load the line for the current rbr,
		// and poveziBrowseArtikal adds the article browse on a key.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(318, Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(39, Color.black, 16);

		txtSifranKompak = SwingUtil.createReadOnlyTextField(39, Color.black, 16);
		txtSerija = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT, 16);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// The series browse gets nomenid as it is now, which is 0 while the controls are built.
		// unosIspravanDo attaches it again with the current article.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
		txtRokTrajanja = SwingUtil.createSelectAllTextField(80, true, JTextField.LEFT, 16);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField(Opcije.serija ? 65 : 135, true, JTextField.RIGHT, 16);

		txtKol.setDocument(new NumberDocument(12, 3));
		// Without series tracking, txtKol carries the article-loading listener that txtSerija
		// carries otherwise.
		if (!Opcije.serija)
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtTaksa = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT, 16);
		txtTaksa.setDocument(new StringDocument(1, true));
		txtTaksa.addFocusListener(new ProveraUnosaListener(this));

		txtSbroj = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT, 16);
		txtSbroj.addFocusListener(new ProveraUnosaListener(this));
		txtSbroj.setDocument(new NumberDocument(7));

		txtSbrojO = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT, 16);
		txtSbrojO.addFocusListener(new ProveraUnosaListener(this));
		txtSbrojO.setDocument(new NumberDocument(11));

		// participacije
		txtSifraPartGrupe = SwingUtil.createSelectAllTextField(25, true, JTextField.RIGHT, 16);
		txtSifraPartGrupeNaziv = SwingUtil.createReadOnlyTextField(222);
		txtSifraPartGrupe.setDocument(new NumberDocument(6));
		txtSifraPartGrupe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPartGrupe.addKeyListener(KeyListeners.browseParticipacijeGrupe(txtSifraPartGrupe, application));
		txtSifraPartGrupe.addFocusListener(
				new NazivPoKljucuListener(txtSifraPartGrupe, txtSifraPartGrupeNaziv, "PARTGRUPE", "SIFRA", "NAZIV"));

		txtParticipacija = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT, Color.black, 16);
		txtRazlika = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT, Color.black, 16);

		txtRabvel = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT, 16);
		txtRabvel.setDocument(new NumberDocument(10, 2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));

		// Widths shrink when a recipe or orthopedics number field shares the row, so the row keeps
		// its total width.
		txtIznosrab = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? (Opcije.serija ? 90 : 92) : (Opcije.serija ? 62 : 67),
				JTextField.RIGHT, Color.black, 16);
		txtIznosrab.setDocument(new NumberDocument(12, 2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? (Opcije.serija ? 85 : 125) : (Opcije.serija ? 75 : 115), JTextField.RIGHT,
				Color.black, 16);
		txtZalihe = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? 90 : 80, JTextField.RIGHT,
				Color.black, 16);
		txtUkupno = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? 125 : 115, JTextField.RIGHT,
				Color.black, 16);
		txtNomenOpis = SwingUtil.createReadOnlyTextField(366, Color.black, 16);
		// txtNomenOpis and the empty lblZaOpis share one slot, and naEkranTab2 shows exactly one
		// of them depending on whether nomenOpis has text.
		txtNomenOpis.setVisible(false);
		lblZaOpis = SwingUtil.createJLabel("", 366, 16);

		txtPdv = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT, Color.black, 16);
		txtIzpdv = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.black, 16);
		txtRadiFokusa = SwingUtil.createSelectAllTextField(20, true, JTextField.RIGHT);
		txtRadiFokusa.setDocument(new StringDocument(1, true));
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the last entry field moves to the first button, the same component
		// unosIspravanDo receives for a full-line check.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
		txtSaldoParticipacija = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
		txtSaldoRazlika = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);

		txtSaldo = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.black, 16);
		txtRabat = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
		// The large red total on the fixed background icon shows SALDO1 from podesiSaldo.
		txtSaldo1 = SwingUtil.createJLabelShadow("", 40, new Color(243, 0, 0), 1, new Color(255, 255, 255),
				ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	}

	/**
	 * Opens the edit form for the document now on screen. saEkrana runs first so dok, izlaz_kasa
	 * and the other values handed over reflect the current text fields.
	 */
	protected void pozoviIzmjenu() {
		saEkrana();
		PrometKasaApotekaIzmjena form = new PrometKasaApotekaIzmjena(application, smjena_kasa, datum_kasa, sklaid,
				godina, izlaz_kasa, dok);
		application.showFrame(form);
	}

    /**
     * Runs on every timer tick. The timer is stopped while an .err file is shown, so the dialog
     * does not reappear on later ticks. The file is copied into greske under a time-based name and
     * deleted only when the copy succeeds. Otherwise it is reported again on the next tick.
     */
    private void traziGresku() {
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    timer.stop();
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    Date datumw = new Date();
                    // Name built from hour, minute + 1 and second + 1, each formatted with two
                    // digits. At 14:05:59 this gives Greska140660.err, and two errors in the same
                    // second map to the same name.
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                    timer.start();
                }
            }
        }
    }

    /**
     * Lays out the entry area as rows of a one-column grid. Each label row must list its captions
     * in the same order as the field row below it, including the ones added only under
     * vezaKasaRecepti or vezaKasaOrtopedija.
     */
    protected void layoutComponentsUnos(final Container aContainer) {
        JPanel rows = createGridPane(0, 1);

        JPanel row = createFlowPane(3, 3);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Skladište:", 80, 16));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Got/Rač:", 90, 16));
        row.add(txtG_r);
        row.add(SwingUtil.createJLabel("Račun:", 76, 16));
        row.add(txtBrojDokumenta);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(true), 80, 16));
        row.add(txtKasa_sat);
        row.add(txtKasa_min);
        row.add(SwingUtil.createJLabel("Valuta:", 70, 16));
        row.add(txtBr_dana);
        row.add(txtValuta);
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Komitent:", 80, 16));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Ljekar:", 60, 16));
        row.add(txtLjekar);
        row.add(txtLjekarNatpis);
        row.add(SwingUtil.createJLabel("Pacijent:", 80, 16));
        row.add(txtPacijent);
        row.add(txtPacijentNatpis);
        rows.add(row);

        // The participacija group controls start hidden. The txtTaksa step and citanjeTab2 show
        // them only for articles with a sifraOrtopedije.
        lblZaSifraPartGrupe = SwingUtil.createJLabel("PG", txtSifraPartGrupe, JLabel.RIGHT, 16);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 55, 16));
        row.add(this.txtNomenOpis);
        row.add(lblZaOpis);
        row.add(this.txtSifraPartGrupeNaziv);
        row.add(SwingUtil.createJLabel("Pdv:", 80, 16));
        row.add(this.txtPdv);
        row.add(SwingUtil.createJLabel(" % ", 25, 16));
        row.add(this.txtIzpdv);
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 15, 16));
        row.add(SwingUtil.createJLabel("Rbr", txtRbr, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Artikal", txtBar, JLabel.RIGHT, 16));
        labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, JLabel.RIGHT, 16);
        row.add(labelSerijski);
        labelRok = SwingUtil.createJLabel("Rok", txtRokTrajanja, JLabel.LEFT, 16);
        row.add(labelRok);
        row.add(SwingUtil.createJLabel("Količina", txtKol, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Cijena", txtCena, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("T/R", txtTaksa, JLabel.RIGHT, 16));
        lblZaRecept = SwingUtil.createJLabel("Recept", txtSbroj, JLabel.RIGHT, 16);
        lblZaOrtopediju = SwingUtil.createJLabel("Zahtjev", txtSbrojO, JLabel.RIGHT, 16);
        lblZaSifraPartGrupe.setVisible(false);
        txtSifraPartGrupe.setVisible(false);
        txtSifraPartGrupeNaziv.setVisible(false);
        if (vezaKasaRecepti) {
            lblZaOrtopediju.setVisible(false);
            txtSifraPartGrupe.setVisible(false);
            txtSifraPartGrupeNaziv.setVisible(false);
            lblZaSifraPartGrupe.setVisible(false);
        }
        // The recipe and request captions are added only for enabled links, and their fields are
        // added under the same flags further down, so labels and fields stay aligned.
        if (vezaKasaRecepti) {
            row.add(lblZaRecept);
        }
        if (vezaKasaOrtopedija) {
            row.add(lblZaOrtopediju);
        }
        row.add(lblZaSifraPartGrupe);
        row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("P", txtRadiFokusa, JLabel.LEFT, 16));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, JLabel.RIGHT, 16));
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 15, 16));
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtSerija);
        row.add(txtRokTrajanja);
        row.add(txtKol);
        row.add(txtCena);
        row.add(txtTaksa);
        if (vezaKasaRecepti) {
            row.add(txtSbroj);
        }
        if (vezaKasaOrtopedija) {
            row.add(txtSbrojO);
        }
        // With recipes linked, the orthopedics-only controls are hidden and removed from the focus
        // order.
        if (vezaKasaRecepti) {
            txtSbrojO.setVisible(false);
            txtSifraPartGrupe.setVisible(false);
            txtSifraPartGrupeNaziv.setVisible(false);
        }

        if (vezaKasaRecepti) {
            txtSbrojO.setFocusable(false);
            txtSifraPartGrupe.setFocusable(false);
            txtSifraPartGrupeNaziv.setFocusable(false);
        }
        row.add(txtSifraPartGrupe);
        row.add(txtRabvel);
        row.add(txtIznosrab);
        row.add(txtRadiFokusa);
        row.add(txtZalihe);
        row.add(txtUkupno);
        rows.add(row);

        row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Šifra:", 56, 16));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(SwingUtil.createJLabel("JM:", 35, 16));
        row.add(this.txtSifranJedMj);
        row.add(SwingUtil.createJLabel("Pak:", 51, 16));
        row.add(this.txtSifranKompak);
        row.add(SwingUtil.createJLabel("Participacija:", 100, 16));
        row.add(this.txtParticipacija);
        row.add(SwingUtil.createJLabel("Razlika:", 70, 16));
        row.add(this.txtRazlika);
        rows.add(row);

        aContainer.add(rows);

    }

    /**
     * Saldo row: document delete button, then the totals in the order SQL_SALDO returns them, then
     * the large SALDO1 label.
     */
    protected void layoutComponentsSaldo(final Container aContainer) {
        JPanel row = createFlowPane(3, 3);
        row.add(btnDeleteDok);
        row.add(SwingUtil.createJLabel(" ", 120));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:", 60, 16), txtSaldo));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:", 60, 16), txtRabat));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos-Rabat:", 60, 16), txtSaldoIznos));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Participacija:", 60, 16), txtSaldoParticipacija));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Razlika:", 60, 16), txtSaldoRazlika));
        row.add(txtSaldo1);
        aContainer.add(row);
    }

    /**
     * Shows the lines of the current document. The parameters must follow SQL_LIST's placeholders:
     * store id, the year only when viseGodina is on, the document kind and the number.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(new String(izlaz_kasa));
        params.add(new Integer(dok));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before the first successful query the model has no columns, and column setup would find
        // none of the names.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, 55, 85);
            SwingUtil.setColumn(tblSpisak, "ROK", 45, 70, 80);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 210, 300, 350);
        SwingUtil.setColumn(tblSpisak, "KOL", 50, 75, 85);
        SwingUtil.setColumn(tblSpisak, "CENA", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT", 50, 75, 85);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "PARTICIPACIJA", "PARTIC.", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "RAZLIKA", 85, 90, 100);
        super.configureTable();
    }


    /**
     * Copies every entry control into the fields, parsing blank or non-numeric text as 0. It ends
     * with a komt lookup by the typed customer code, so each call also runs a query and refreshes
     * komtid.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        dok = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(), 0);
        g_r = txtG_r.getText().trim();
        // g_r R maps to "IZ", and every other value, including empty, maps to "GR".
        izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        // A blank valuta becomes the current date and time, so a cash receipt always carries a
        // valuta value.
        valuta = (txtValuta.getText().trim().length() != 0) ? Util.strToDate(txtValuta.getText().trim()) : new Date();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        //--------- redni broj
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        //-- artikal sifra ili bar
        bar = txtBar.getText().trim();
        // A code of at most six characters is taken as the article code, for example "123" gives
        // 123. A longer scanned code gives 0 and is resolved later through Procedure.nadjiNomenId.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        //----- komitent
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        //-------- Kolicina
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        //--------Serija
        if (Opcije.serija) {
            serija = txtSerija.getText().trim();
        }
        // ----Rok trajanja
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        //----- cijena
        malcen = NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0), 2);
        //----- rabat % (postotak)
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        //----- rabat iznos
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        //----- ukupno
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);
        //------- Ljekar
        sifralj = NumberUtil.strToIntDef(txtLjekar.getText().trim(), 0);
        //------- Pacijent
        sifrapac = NumberUtil.strToIntDef(txtPacijent.getText().trim(), 0);
        taksa = txtTaksa.getText().trim();
        //------- Broj recepta
        if (vezaKasaRecepti) {
            sbroj = NumberUtil.strToIntDef(txtSbroj.getText().trim(), 0);
        }   //------- Broj zahtjeva
        if (vezaKasaOrtopedija) {
            sbrojO = NumberUtil.strToIntDef(txtSbrojO.getText().trim(), 0);
        }   //-------- Sifra partgrupe
        // Unlike sbroj and sbrojO, these fields are read whatever the link flags are.
        sifra_part_grupe = NumberUtil.strToIntDef(txtSifraPartGrupe.getText().trim(), 0);
        participacija = NumberUtil.strToDoubleDef(txtParticipacija.getText().trim(), 0);
        razlika = NumberUtil.strToDoubleDef(txtRazlika.getText().trim(), 0);

        ozn2 = txtRadiFokusa.getText().trim();

        // Customers are company-specific only when Opcije.komtpred is on.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    /**
     * Paints the header fields. For a document that was not found, the dependent fields are
     * blanked while g_r and dok keep what was typed.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtG_r.setText(String.valueOf(g_r));
        txtBrojDokumenta.setText(String.valueOf(dok));
        SystemOut.println("naEkran + dok " + dok);
        txtValuta.setText(slogPronadjen ? "" + Util.formatDate(valuta) : "");
        txtSifrak.setText(slogPronadjen ? "" + String.valueOf(sifrak) : "");
        txtKasa_sat.setText(slogPronadjen ? "" + String.valueOf(kasa_sat) : "");
        txtKasa_min.setText(slogPronadjen ? "" + String.valueOf(kasa_min) : "");
        txtLjekar.setText(slogPronadjen ? "" + String.valueOf(sifralj) : "");
        txtPacijent.setText(slogPronadjen ? "" + String.valueOf(sifrapac) : "");

        // The name fields are filled by the focus listeners, so they are refreshed here by hand
        // after the codes change.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtLjekar);
        NazivPoKljucuListener.odreagujZa(txtPacijent);

        // Users with ovlascenje 4 keep whatever button visibility they have. For others, an
        // existing document hides the delete buttons when the ZABRANJENO_BRISANJE option is on.
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja && this.slogPronadjen) {
                this.pnlButtons.getComponent(2).setVisible(false);
                this.btnDeleteDok.setVisible(false);
            } else {
                this.pnlButtons.getComponent(2).setVisible(true);
                this.btnDeleteDok.setVisible(true);
            }
        }
    }

    /**
     * Checks the screen in tab order up to aControl, so each branch returns true once its control
     * is reached and later rules run only for controls further along. Several steps also change
     * data, suggest numbers or move focus, and the eRecept path calls this method again for later
     * controls. Passing the first button runs every check and computes the line's derived amounts.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        Date sada = new Date();

        if (aControl == txtSifras) {
            double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
            // Leaving the store field with an unprinted balance sends the current receipt to the
            // fiscal printer first.
            if (ukSaldo + saldoIznos != 0) {
                stampaPos(false);
            }

            return true;
        }

        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Parameters for header-wide updates. Their order matches the WHERE text used with
        // IzmjenaPoljaZaDokument below: SKLAID, GODINA only under viseGodina, VRPROM, DOK, PRSID.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(new String(izlaz_kasa));
        paramsUpdate.add(new Integer(dok));
        paramsUpdate.add(new Integer(prsid));

        // After the type field the store is known, so the printer folder is resolved for its id
        // and sklaid, veznoid and pocetni_dok are refreshed.
        if (aControl == txtG_r) {
            fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
            if (ukSaldo + saldoIznos != 0) {
                stampaPos(false);
            }

            // An empty type defaults to G and is selected so the operator can type over it.
            if (g_r.trim().length() == 0) {
                txtG_r.setText("G");
            }
            txtG_r.selectAll();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            pocetni_dok = 0;
            if (!drugiKonstruktor) {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(Integer.valueOf(sklaid));
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("GR");
                // Searches GR documents of this store, and of this year when viseGodina is on. If
                // pronadji returns 57, pocetni_dok becomes 56 and is passed back when the receipt
                // number is suggested.
                pocetni_dok = PrviSlobodanBrojListener.pronadji(pocetni_dok, null, "promet", "DOK", new StringBuilder(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=?  ").toString(), paramsDok) - 1;
            }

            return true;

        }

        // Only a single G or R in either case passes, for example "g" passes and "X" or "GR" fail.
        if (g_r.length() != 1 || "GgRr".indexOf(g_r) == -1) {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }

        if (aControl == txtBrojDokumenta) {
            double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
            if (ukSaldo + saldoIznos != 0) {
                stampaPos(false);
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(Integer.valueOf(sklaid));

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }

            paramsDok.add(izlaz_kasa);
            // Writes a suggested number into the receipt field, starting from pocetni_dok for GR
            // documents and from 0 for IZ.
            PrviSlobodanBrojListener.pronadji((izlaz_kasa.equalsIgnoreCase("GR") ? pocetni_dok : 0), txtBrojDokumenta, "PROMET", "DOK",
                    new StringBuilder(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=?  ").toString(), paramsDok, "DOK");

            // Cash receipts skip valuta and customer fields in the tab order. Invoice receipts
            // need them.
            if (g_r.equalsIgnoreCase("G")) {
                txtBr_dana.setFocusable(false);
                txtValuta.setFocusable(false);
                txtSifrak.setFocusable(false);
            } else {
                txtBr_dana.setFocusable(true);
                txtValuta.setFocusable(true);
                txtSifrak.setFocusable(true);
            }

            return true;

        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            return false;
        }
        // Rebate percent and total are editable only when Opcije.kasa_rabat is on.
        if (Opcije.kasa_rabat) {
            txtRabvel.setFocusable(true);
            txtUkupno.setFocusable(true);
        } else {
            txtRabvel.setFocusable(false);
            txtUkupno.setFocusable(false);
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        // The till only works with headers whose PRSID is 0.
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // An existing receipt is accepted only with a non-null DPOR, the same shift and the same
        // till date. A receipt from yesterday or another shift is rejected here.
        if (slogPronadjen) {
            // postojeci dokument se kroz kasu moze mijenjati samo u smjeni i na datum u kojem je kreiran
            if (rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA") || (datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vašoj smjeni, pa nije moguće ni mijenjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
                SwingUtil.setFocusTo(txtBrojDokumenta, true);
                return false;
            }
        }
        if (aControl == txtKasa_sat) {
            return true;
        }

        // Zero takes the current hour, so a receipt entered at midnight with hour 0 typed also
        // gets the clock hour.
        if (kasa_sat == 0) {
            kasa_sat = sada.getHours();
            txtKasa_sat.setText(String.valueOf(kasa_sat));
        }

        if (aControl == txtKasa_min) {
            return true;
        }

        // A zero minute takes the current minute, and the first free line number for prometid (0
        // for a new document) is written into txtRbr.
        if (kasa_min == 0) {
            kasa_min = sada.getMinutes();
            txtKasa_min.setText(String.valueOf(kasa_min));
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(Integer.valueOf(prometid));
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
        }
        if (aControl == txtValuta) {
            return true;
        }

        if (aControl == txtBr_dana) {
            return true;
        }

        // Blank valuta text already became today's date in saEkrana, so this rule stops only a
        // valuta that could not be parsed.
        if (valuta == null && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum_kasa valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        if (aControl == txtSifrak) {
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(Integer.valueOf(prometid));
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }

        // Customer is required only for R receipts. G receipts leave the customer field out of the
        // tab order.
        if (sifrak == 0 && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;

        }

        if (aControl == txtIznosrab) {
            return true;
        }

        // Passing the doctor field makes the customer field focusable again and refreshes komtid
        // from the typed code.
        if (aControl == txtLjekar) {
            txtSifrak.setFocusable(true);
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


            return true;
        }

        if (aControl == txtPacijent) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifralj);
            CursorTableModel ljekarirs = findCol("ljekari", "ID");
            ljekarid = !ljekarirs.isEmpty() ? ljekarirs.getIntAtCol("ID") : 0;

            // A non-zero code whose name did not resolve is rejected.
            if (sifralj != 0 && txtLjekarNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru ljekara!");
                SwingUtil.setFocusTo(txtLjekar, true);
                return false;
            }
            // On an existing document a changed doctor is written to LJEKARID of the whole header
            // after confirmation, and stari_sifralj is moved forward so the question is not asked
            // again.
            if (slogPronadjen && stari_sifralj != sifralj) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Da li ste sigurni da želite ").append(Nazivi.promjenu(false)).append(" ljekara \"").append(stari_sifralj).append(" \"  na\"").append(sifralj).append(" \" za cijeli dokument ?").toString());
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtLjekar, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            new Integer(ljekarid),
                            "PROMET",
                            "LJEKARID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

                    stari_sifralj = sifralj;
                }

            }

            return true;
        }
        // Patient rules mirror the doctor step. This step also refreshes the suggested line number
        // before checking for a patient change.
        if (aControl == txtRbr) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrapac);
            CursorTableModel pacijentirs = findCol("pacijenti", "ID");

            pacijentid = !pacijentirs.isEmpty() ? pacijentirs.getIntAtCol("ID") : 0;
            if (sifrapac != 0 && txtPacijentNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru pacijenta!");
                SwingUtil.setFocusTo(txtPacijent, true);
                return false;
            }

            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(Integer.valueOf(prometid));
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            if (slogPronadjen && stari_sifrapac != sifrapac) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Da li ste sigurni da želite ").append(Nazivi.promjenu(false)).append(" pacijenta \"").append(stari_sifrapac).append(" \"  na\"").append(sifrapac).append(" \" za cijeli dokument ?").toString());
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtPacijent, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            new Integer(pacijentid),
                            "PROMET",
                            "PACIJENTID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

                    stari_sifrapac = sifrapac;
                }

            }
            return true;
        }

        // Leaving the line number at 0 finishes the receipt by printing it.
        if (rbr == 0) {
            stampaPos(false);
            SystemOut.println("stampaPos ? aControl == txtKol--" + (aControl == txtKol));
            return true;
        }


        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, PrometKasaApotekaFisk.potvrda);
            return true;
        }

        // Entering "0" as the article also finishes the receipt by printing it.
        if (bar.trim().equalsIgnoreCase("0")) {
            stampaPos(false);
            SystemOut.println("stampaPos2 ? aControl == txtKol--" + (aControl == txtKol));
            return true;
        }


        //ERECEPT
        // Ako je dvanaestocifreni barkod, tada ocitavamo podatke sa e-recepta
        if (bar.trim().length() == 12 && ereceptKorisnikIme != null) {
            CursorTableModel cursorRecept = Procedure.ereceptListaRecepata(ereceptKorisnikIme, ereceptKorisnikSifra, bar.trim(), ereceptSoapServisRecept);
            EreceptPrikazRecepta id = new EreceptPrikazRecepta(application.getMainFrame(), sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), txtG_r.getText().trim(), dok, bar.trim(), cursorRecept, ereceptKorisnikIme, ereceptKorisnikSifra, ereceptSoapServisRecept);
            // The dialog must be confirmed and must return a non-zero article and a positive
            // quantity, otherwise processing falls through to the ordinary article checks.
            if (id.execute() && id.izabranaKolicina() > 0 && id.izabraniArtikal() != 0) {
                dodajUslov("RECEPT_PIN", bar.trim());
                rs = readTab("erecept");
                // A PIN already stored in erecept is refused, with the message choosing between
                // "realized" and "entered" from the REALIZOVAN column.
                if (!rs.isEmpty()) {    //Vec je unesen recept
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete unijeti recept koji je već" + (rs.getBoolEunAtCol("REALIZOVAN") ? " realizovan!" : " unijet!"));
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                txtBar.setText(id.izabraniArtikal() + "");
                CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                txtKol.setText(id.izabranaKolicina() + "");

                // Vid 1 marks the line R and vid 6 marks it T. Other values leave taksa as typed.
                if (id.izabraniVid() == 1) {
                    txtTaksa.setText("R");
                }
                if (id.izabraniVid() == 6) {
                    txtTaksa.setText("T");
                }
                if (vezaKasaRecepti && sifraFonda != 0) {
                    txtSbroj.setText(cursorRecept.getIntAtCol("recept_broj") + "");
                }
                if (vezaKasaOrtopedija && sifraOrtopedije != 0) {
                    txtSbrojO.setText(cursorRecept.getIntAtCol("recept_broj") + "");
                }
                SystemOut.println("setFocusTo txtRabvel------- ");
                unosIspravanDo(txtRabvel);
                SystemOut.println("setFocusTo txtRadiFokusa------- ");
                unosIspravanDo(txtRadiFokusa);
                saEkrana();
                // The full check and the insert must both succeed before the e-recept row is
                // written.
                if (unosIspravanDo(pnlButtons.getComponent(0)) && upis()) {
                    posleUspeleAkcije();
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", rbr);
                    dodajUpis("KORISNIK_IME", ereceptKorisnikIme);
                    dodajUpis("KORISNIK_SIFRA", Procedure.ereceptSazetakSifre(ereceptKorisnikSifra));
                    dodajUpis("RECEPT_UID", cursorRecept.getStringAtCol("recept_uid"));
                    dodajUpis("RECEPT_PIN", cursorRecept.getStringAtCol("recept_pin"));
                    dodajUpis("RECEPT_BROJ", cursorRecept.getIntAtCol("recept_broj"));
                    dodajUpis("USTANOVA_UID", cursorRecept.getStringAtCol("ustanova_uid"));
                    // Each of the three date values keeps the text before its first space, for
                    // example "A B" becomes "A". The service values must contain a space, since
                    // indexOf returns -1 otherwise and substring then throws.
                    dodajUpis("RECEPT_DATUM_UNOSA", cursorRecept.getStringAtCol("recept_datum_unosa").substring(0, cursorRecept.getStringAtCol("recept_datum_unosa").indexOf(" ")));
                    dodajUpis("RECEPT_DATUM_DOSTUPNOSTI", cursorRecept.getStringAtCol("recept_datum_dostupnosti").substring(0, cursorRecept.getStringAtCol("recept_datum_dostupnosti").indexOf(" ")));
                    dodajUpis("RECEPT_DATUM_VAZENJA", cursorRecept.getStringAtCol("recept_datum_vazenja").substring(0, cursorRecept.getStringAtCol("recept_datum_vazenja").indexOf(" ")));

                    dodajUpis("LJEKAR_UID", cursorRecept.getStringAtCol("ljekar_uid"));
                    dodajUpis("PACIJENT_UID", cursorRecept.getStringAtCol("pacijent_uid"));
                    dodajUpis("PACIJENT_IDENTIFIKATOR", cursorRecept.getStringAtCol("pacijent_identifikator"));
                    dodajUpis("PACIJENT_IDENTIFIKATOR_VRSTA", cursorRecept.getStringAtCol("pacijent_identifikator_vrsta"));
                    dodajUpis("PACIJENT_IME", cursorRecept.getStringAtCol("pacijent_ime"));
                    dodajUpis("PROIZVOD_ID_PROPISAN", cursorRecept.getStringAtCol("proizvod_id_propisan"));
                    dodajUpis("PROIZVOD_KOLICINA_PROPISAN", cursorRecept.getStringAtCol("proizvod_kolicina_propisan"));
                    dodajUpis("PROIZVOD_UID", id.izabraniEreceptProizvodUid());
                    dodajUpis("PROIZVOD_NACIN_UPOTREBE", cursorRecept.getStringAtCol("proizvod_nacin_upotrebe"));
                    dodajUpis("ZABRANA_ZAMJENE_LIJEKA", cursorRecept.getStringAtCol("zabrana_zamjene_lijeka"));
                    dodajUpis("MODEL_PLACANJA", cursorRecept.getStringAtCol("model_placanja"));
                    dodajUpis("DIJAGNOZA", cursorRecept.getStringAtCol("dijagnoza"));
                    dodajUpis("PARAM_O_01", cursorRecept.getStringAtCol("param_o_01"));
                    dodajUpis("PARAM_O_02", cursorRecept.getStringAtCol("param_o_02"));
                    dodajUpis("PARAM_O_03", cursorRecept.getStringAtCol("param_o_03"));
                    dodajUpis("PARAM_O_04", cursorRecept.getStringAtCol("param_o_04"));
                    dodajUpis("PARAM_O_05", cursorRecept.getIntAtCol("param_o_05"));
                    dodajUpis("PARAM_O_06", ereceptApotekaUid);
                    dodajUpis("PARAM_O_07", id.izabraniVid() + "");
                    dodajUpis("PARAM_O_08", cursorRecept.getIntAtCol("param_o_08"));
                    dodajUpis("PARAM_O_09", cursorRecept.getStringAtCol("param_o_09"));
                    dodajUpis("PARAM_O_10", cursorRecept.getIntAtCol("param_o_10"));
                    dodajUpis("PARAM_O_11", cursorRecept.getIntAtCol("param_o_11"));
                    dodajUpis("PARAM_O_12", cursorRecept.getIntAtCol("param_o_12"));
                    insertTab("erecept");
                }

                return true;
            }
        }

        // An article whose name did not resolve blocks the line, except while the automatic
        // service line is being added.
        if (txtSifranNatpis.getText().length() == 0 && !ideusluga) {
            SystemOut.println("-----pero-----4");
            SystemOut.println("-----pero-----4-" + txtSifranNatpis.getText());
            SystemOut.println("-----pero-----41-aControl == txtSifranNatpis.getText()" + aControl);
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        //	serija

        if (aControl == txtSerija) {
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, PrometKasaApotekaFisk.potvrda);
            return true;
        }

        if (aControl == txtRokTrajanja) {
            // With a series typed and article "0", the article is loaded again from the series.
            if (serija.length() != 0 && bar.equals("0")) {
                CitanjaPoTab2Listener.odreagujZa(txtSerija);
            }
            return true;
        }

        // Quantity defaults to 1 when taksa is empty. A line number already in the table is
        // refused. With series tracking, stock for this article, series and expiry is recomputed
        // and the series must appear in promets.
        if (aControl == txtKol) {
            SystemOut.println("aControl == txtKol + txtKol.getText().trim() " + txtKol.getText().trim());
            if (txtTaksa.getText().trim().length() == 0) {
                txtKol.setText("1");
            }
            txtKol.selectAll();

            for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                // Column 0 of the table is PS.RBR, read as an Integer.
                if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }

            bioNaRadiFokusa = false;
            if (Opcije.serija && serija.length() != 0) {
                ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                paramsZalihe.add(Integer.valueOf(sklaid));

                if (Opcije.viseGodina) {
                    paramsZalihe.add(godina);
                }

                paramsZalihe.add(Integer.valueOf(nomenid));
                paramsZalihe.add(serija);
                paramsZalihe.add((rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja));
                paramsZalihe.add(Integer.valueOf(sklaid));

                if (Opcije.viseGodina) {
                    paramsZalihe.add(godina);
                }

                paramsZalihe.add(Integer.valueOf(nomenid));
                paramsZalihe.add(serija);
                paramsZalihe.add((rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja));
                String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                        + "FROM "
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
                        + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + "   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                        + "  WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                        + "  AND  PS.NOMENID = ? "
                        + " AND  PS.SERIJA = ? "
                        + " AND  PS.ROK_TRAJANJA = ? "
                        + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
                        + "HAVING LAGER<>0";

                CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                zalihe = NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
                txtZalihe.setText(zalihe + "");
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja));
                dodajUslov("NOMENID", nomenid);
                // No promets row with this series, expiry and article means the series was
                // mistyped, and serijaProvjera stops citanjeTab2 from repeating the message.
                CursorTableModel rs_provjera = (findCol("promets", "PROMETID"));
                if (rs_provjera.isEmpty()) { // ako nema prometa za tu seriju, serija je pogrjesno unesena
                    serijaProvjera = false;
                    SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
            }

            return true;
        }
        // A zero quantity finishes the receipt by printing it.
        if (kol == 0) {
            stampaPos(false);
            SystemOut.println("stampaPos3 ? aControl == txtKol--" + (aControl == txtKol));
            return true;
        }


        // Applies only with Opcije.zal_plus and not to U or P products. For example stock 2,
        // quantity 5 and minzal 0 fail since 2 - 5 < 0 and 2 < 5, while stock 10 passes.
        if (!proizvod.equalsIgnoreCase("U") && !proizvod.equalsIgnoreCase("P") && (zalihe - kol < minzal) && zalihe < kol && Opcije.zal_plus) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // All lines of one receipt share a sign. A positive quantity on a receipt whose saldo is
        // -20 is refused.
        if (kol > 0 && saldo < 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (kol < 0 && saldo > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // Leaving taksa either restores the article after a pass through txtRadiFokusa or shows
        // the participacija group only for orthopedics articles, then recomputes the line total
        // and shows the price.
        if (aControl == txtTaksa) {
            bioNaSbroj = false;
            if (bioNaRadiFokusa) {
                txtSbroj.setText("");
                txtSbrojO.setText("");
                CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                saEkrana();
                bioNaRadiFokusa = false;
                return true;
            }

            if (sifraOrtopedije != 0) {
                txtSifraPartGrupe.setVisible(true);
                txtSifraPartGrupeNaziv.setVisible(true);
                lblZaSifraPartGrupe.setVisible(true);
                txtSifraPartGrupe.setFocusable(true);
                txtSifraPartGrupeNaziv.setFocusable(true);
                lblZaSifraPartGrupe.setFocusable(true);
            } else {
                txtSifraPartGrupe.setVisible(false);
                txtSifraPartGrupeNaziv.setVisible(false);
                lblZaSifraPartGrupe.setVisible(false);
                txtSifraPartGrupe.setFocusable(false);
                txtSifraPartGrupeNaziv.setFocusable(false);
                lblZaSifraPartGrupe.setFocusable(false);
            }
            txtRadiFokusa.setFocusable(true);
            // The tiny addend lifts a product that doubles store just below a half-cent, such as
            // 1.005 held as 1.00499..., over it before rounding. For example malcen 4.50, kol 2
            // and iznosrab 1 give 8.00.
            ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
            SystemOut.println("stepenasta kontrola taksa " + malcen);
            SystemOut.println("aControl txtTaksa------- ");
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));
            return true;
        }

        if (taksa.length() != 0 && "TtRr".indexOf(taksa) == -1) {
            SwingUtil.prikaziNeispravanUnos(this, "Za taksu unesite T ili R.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }

        //proveravanje lijekova sa B listom
        if (!proizvod.equalsIgnoreCase("U") && taksa.equalsIgnoreCase("R") && oznaka.equalsIgnoreCase("B")) {
            SwingUtil.prikaziNeispravanUnos(this, "Za lijekove na listi 'B' unesite oznaku 'T'.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }
        // First pass with an empty taksa sends focus to txtRadiFokusa. The next pass sends it back
        // to txtTaksa.
        if (aControl == txtSbroj || aControl == txtSbrojO) {
            if (bioNaSbroj && taksa.length() == 0) {
                SwingUtil.setFocusTo(txtTaksa, true);
                bioNaSbroj = false;
                return true;
            }

            if (!bioNaSbroj && taksa.length() == 0) {
                SwingUtil.setFocusTo(txtRadiFokusa, true);
            }

            bioNaSbroj = true;
            return true;
        }

        // With a link enabled, a taksa line needs a recipe or request number, and the field that
        // receives focus follows sifraOrtopedije.
        if (taksa.length() != 0 && (vezaKasaRecepti || vezaKasaOrtopedija) && (sbroj == 0) && (sbrojO == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj" + (sifraOrtopedije == 0 ? " recepta!" : " zahtjeva!"));
            SwingUtil.setFocusTo((sifraOrtopedije == 0 ? txtSbroj : txtSbrojO), true);
            return false;
        }
        if (taksa.length() != 0 && sifraFonda == 0 && sifraOrtopedije == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Artikal nije na fondovskoj listi.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }

        // Re-prices the line on txtRadiFokusa. Orthopedics articles take price and share from
        // usluge, optionally narrowed by the group. Then malcen is chosen by taksa and opcijaCena
        // and never left below fondcen.
        if (aControl == txtRadiFokusa) {
            bioNaRadiFokusa = true;

            if (sifraFonda == 0) {
                dodajUslov("SIFRA", sifraOrtopedije);
                if (sifra_part_grupe != 0) {
                    dodajUslov("PART_GRUPA", sifra_part_grupe);
                }
                rs = readTab("usluge");
                fondcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0;
                pparticipacija = !rs.isEmpty() ? rs.getDoubleAtCol("PROC") : 0;
                participacija = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;
                if (rs.isEmpty()) {
                    sifraOrtopedije = 0;
                }

                oznaka = "A";
                // The share percent is derived from the fixed amount, for example IZNOS 5 on CENA
                // 20 gives 25.
                pparticipacija = NumberUtil.round(participacija * 100 / fondcen, 2);

                if (vezaKasaRecepti && vezaKasaOrtopedija && !rs.isEmpty()) {
                    lblZaRecept.setVisible(false);
                    txtSbroj.setVisible(false);

                    lblZaOrtopediju.setVisible(true);
                    txtSbrojO.setVisible(true);

                    lblZaRecept.setFocusable(false);
                    txtSbroj.setFocusable(false);

                    lblZaOrtopediju.setFocusable(true);
                    txtSbrojO.setFocusable(true);
                }
            }

            SystemOut.println("aControl txtRadiFokusa------- ");
            if (taksa.length() == 0) {
                SystemOut.println("---------taksa.length()==0");
                malcen = prodcena;
                fondcen = 0;
                razlika = 0;
            } else {
                // With taksa set, opcijaCena picks the price. 1 adds VAT to nabcena, so nabcena 10
                // and pdv 17 give 11.70. 2 takes prodcena, 3 takes prodcena less opcijaIznos, and
                // 4 takes nabcena.
                if (opcijaCena == 1) {
                    malcen = NumberUtil.round(nabcena + nabcena * pdv / 100, 2);
                }
                if (opcijaCena == 2) {
                    malcen = prodcena;
                }

                if (opcijaCena == 3) {
                    malcen = NumberUtil.round(prodcena - opcijaIznos, 2);
                }

                if (opcijaCena == 4) {
                    malcen = nabcena;
                }
            }
            if (malcen < fondcen) {
                malcen = fondcen;
            }
            SystemOut.println("------opcijaIznos------" + opcijaIznos);

        }

        if (taksa.length() == 0) {
            participacija = 0;
        }

        if (taksa.equalsIgnoreCase("R")) {
            participacija = 0;
        }

        // For example fondcen 20, pparticipacija 25 and kol 2 give participacija 10. With malcen
        // 25, razlika is (25 - 20) * 2 = 10.
        if (taksa.equalsIgnoreCase("T")) {
            participacija = NumberUtil.round((fondcen) * pparticipacija / 100 * kol, 2);
        }

        if (taksa.length() != 0) {
            razlika = NumberUtil.round((malcen - fondcen) * kol, 2);
        }

        SystemOut.println("------participacijaaaaaaaa------" + participacija);
        SystemOut.println("------participacijaaaaaaaa------" + participacija);
        txtParticipacija.setText(participacija + "");
        txtRazlika.setText(razlika + "");

        if (sifraOrtopedije != 0) {
            if (aControl == txtSifraPartGrupe) {
                KeyListeners.poveziBrowseParticipacijeGrupe(txtSifraPartGrupe, application, PrometKasaApotekaFisk.potvrda, sifraOrtopedije);
                return true;
            }

            // Orthopedics lines with R or T need a valid participacija group.
            if (sifra_part_grupe == 0 && (taksa.equalsIgnoreCase("R") || taksa.equalsIgnoreCase("T"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe participacije!");
                SwingUtil.setFocusTo(txtSifraPartGrupe, true);
                return false;
            }

            if (sifra_part_grupe != 0 && txtSifraPartGrupeNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe participacije!");
                SwingUtil.setFocusTo(txtSifraPartGrupe, true);
                return false;
            }

        }

        if (aControl == txtRabvel) {
            SystemOut.println("aControl txtRabvel------- ");

            // barkod ocitan u polje kolicine prebacuje se u polje artikla
            if (txtKol.getText().trim().length() > 6) {
                txtBar.setText(txtKol.getText());
                CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                kol = 1;
            }

            ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
            SystemOut.println("stepenasta rabvel " + malcen);
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));

            if (txtKol.getText().trim().length() > 6) {
                savePressed(pnlButtons.getComponent(0));
            }

            return true;
        }

        // barkod ocitan u polje kolicine prebacuje se u polje artikla
        if (txtKol.getText().trim().length() > 6) {
            txtBar.setText(txtKol.getText());
            CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
            kol = 1;
        }
        // The rebate amount is derived only when a percent is given and no amount yet. For example
        // malcen 10, kol 2 and 5% give 1.00.
        if (rabvel != 0 && iznosrab == 0) {
            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            txtIznosrab.setFocusable(true);
            txtIznosrab.setText(iznosrab + "");
        }
        ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
        SystemOut.println("stepenasta " + malcen);
        SystemOut.println("******malcen******" + malcen);

        txtUkupno.setText(String.valueOf(ukupno));
        txtCena.setText(String.valueOf(malcen));

        SystemOut.println("MALPROM-stepenasta: vrsta_skla ... " + vrsta_skla);
        // Stores other than M and Q compute tax on top of the total, for example 100 at 17% gives
        // 17. M and Q stores take it out of the total, so 117 at 17% gives 17. Without
        // Procedure.pred_pdv both tax values are 0.
        if (Procedure.pred_pdv) {
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
                izpdv = NumberUtil.round((double) (ukupno * pdv / 100), 4);
                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
            } else {
                if (Opcije.rabat_cena) {
                    izpdv = NumberUtil.round((double) ((ukupno + iznosrab) * pdv / (pdv + 100)), 4);
                } else {
                    izpdv = NumberUtil.round((double) (ukupno * pdv / (pdv + 100)), 4);
                }
                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-stepenasta: U PETLJI ... " + pdv);
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }
        // Recipe and request numbers must be unused across every promets row. The message names
        // the document and line that already hold them.
        if (sbroj != 0) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sbroj);
            String sqlProvjera = "select P.DOK,PS.RBR from promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID where PS.SBROJ=? ";
            CursorTableModel provjeraSbroj = DataCollector.vratiKursorZa(sqlProvjera, params);
            boolean result = !provjeraSbroj.isEmpty();
            if (result) {
                int dokw = result == true ? provjeraSbroj.getIntAtCol("DOK") : 0;
                int rbrw = result == true ? provjeraSbroj.getIntAtCol("RBR") : 0;
                SwingUtil.prikaziNeispravanUnos(this, "Broj recepta je iskorišten na dokumentu broj " + dokw + " i redu " + rbrw + " ! ");
                SwingUtil.setFocusTo(txtSbroj, true);
                return false;
            }
        }

        if (sbrojO != 0) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sbrojO);
            String sqlProvjera = "select P.DOK,PS.RBR from promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID where PS.SBROJO=? ";
            CursorTableModel provjeraSbroj = DataCollector.vratiKursorZa(sqlProvjera, params);
            boolean result = !provjeraSbroj.isEmpty();
            if (result) {
                int dokw = result == true ? provjeraSbroj.getIntAtCol("DOK") : 0;
                int rbrw = result == true ? provjeraSbroj.getIntAtCol("RBR") : 0;
                SwingUtil.prikaziNeispravanUnos(this, "Broj recepta je iskorišten  na dokumentu broj " + dokw + " i redu " + rbrw + " ! ");
                SwingUtil.setFocusTo(txtSbrojO, true);
                return false;
            }

        }
        if (aControl == txtRadiFokusa) {
            SystemOut.println("aControl txtRadiFokusa------- ");


        } else {
            // Margin values for the stored line. For example ukupno 12, kol 2 and nabcen 5 give
            // nabiznos 10, iznrazd 2 and razcen 16.67. M and Q stores also subtract izpdv.
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {

                if (nabcen == 0) {
                    nabcen = NumberUtil.round(ukupno / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0);
                razcen = (malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0);
                SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
            } else {
                if (nabcen == 0) {
                    nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0);
                razcen = (malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0);
                SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
            }

        }

        return true;

    }

    /**
     * Closes the receipt on the fiscal printer. It checks the customer for non-M stores, asks for
     * payment or for the original receipt, sends the lines, records the payment split and resets
     * the balance. With sDugmeta false, the balance is cleared and focus moves to the next
     * receipt.
     */
    public void stampaPos(boolean sDugmeta)
    {
        SystemOut.println("--------stampaPos*****-->>>>");
        double fiskGotovina=0D,fiskVirman=0D,fiskCek=0D,fiskKartica=0D, kusur=0D;
        int brojRacuna=dok;
        int brojRacunaFisk=1;
        double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
        double saldoIznosRab = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()))
        {
            //<editor-fold defaultstate="collapsed" desc="--> Provjera na komitentu">
            dodajUslov("ID",komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty()?c_komt.getStringAtCol("IDENTBROJ"):"";
            int komtMesto = !c_komt.isEmpty()?c_komt.getIntAtCol("MESTO"):0;
            String komtAdresa = !c_komt.isEmpty()?c_komt.getStringAtCol("ADRESA"):"";
            // Stores other than M require a customer with a 13-character IDENTBROJ, a place and an
            // address, even on G receipts.
            if (komtJib.length()!=13)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtMesto==0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtAdresa.length()==0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            //</editor-fold>
        }
        if (!slogPronadjen) {ukSaldo=0;}
        // A zero total means nothing to print. A positive total opens the payment dialog, and a
        // negative one opens the dialog that picks the fiscal receipt being reversed.
        if (ukSaldo+saldoIznos+saldoIznosRab==0) return;
        if ((ukSaldo+saldoIznos+saldoIznosRab)>0)
        {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(),NumberUtil.round(NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0)+saldoIznosRab,2),NumberUtil.round(NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0)+saldoIznosRab,2),NumberUtil.round(NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0)-NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0),2),vrsta_skla.equalsIgnoreCase("M"));
            if (!id.execute()) return;

            fiskGotovina = id.izabraniIznosi(1);
            fiskVirman = id.izabraniIznosi(2);
            fiskCek = id.izabraniIznosi(3);
            fiskKartica = id.izabraniIznosi(4);
            kusur = id.izabraniIznosi(5);
        }
        else
        {
            brojRacunaFisk=1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(),NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0));
            if (!id.execute()) return;

            brojRacunaFisk = id.izabraniDokument();
            fiskGotovina = id.izabraniIznosi(1);
            fiskVirman = id.izabraniIznosi(2);
            fiskCek = id.izabraniIznosi(3);
            fiskKartica = id.izabraniIznosi(4);
        }


        // <editor-fold defaultstate="collapsed" desc="--> Uslovi">
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        // </editor-fold>

        CursorTableModel rs=readTab("skla");
        boolean result= !rs.isEmpty();

        sklaid = (result) ? rs.getIntAtCol("ID"): 0;

        // Sumiranje artikala
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // With Opcija.SUMIRANJE_ARTIKALA the lines are grouped by article code. For an M store two
        // lines of quantity 1 and 2 worth 5 and 10 give KOL 3 and MALCEN 5.00.
        String select = sumiraj_artikle ?
                        "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? "SUM(PS.KOL)KOL," + (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN," : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,")+"SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" 
                                                                                                     : "SUM(PS.KOL)KOL," + (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,")+"SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                            : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? "PS.KOL,ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                                                                                                    : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(prometid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
        + select + ","
        + "P.VALUTA,"
        + "PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
        + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
        + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
        + ",K.PDVBROJ,K.MATICNI,K.OPIS1"
        + ",((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK"
        + ",(ME.NAZIV)MESTO,P.OPIS, "
        + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,P.BRFISK,PS.NOMENID ID FROM promet as P "
        + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
        + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
        + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
        + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
        + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
        + " where P.ID = ? "
        + order_group;

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        if (data.getRowCount()>0)
        {
            // A false result closes the frame after clearing the balance, so no payment row is
            // written.
            if (!Procedure.naStampacFisk(saldoIznos+saldoIznosRab,data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),sklaid))
            {
                SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
                ukSaldo = 0;
                txtSaldoIznos.setText("0.0");
                dispose();
                return;
            }

            String TABELA = "promet";
            //<editor-fold defaultstate="collapsed" desc="--> Promjena nacina placanja">
            if (fiskCek>0) IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA, "KARTICA", " where ID=? ", params);
            if (fiskKartica>0) IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", " where ID=? ", params);
        //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="--> Upisivanje na tabelu nacin_placanja GOTOVINA, CEK, VIRMAN, KARTICA">
            dodajUslov("PROMETID", prometid);
            // Cash is stored net of change, for example 50 paid and 3.20 change give 46.80.
            dodajUpis("GOTOVINA", fiskGotovina-kusur);
            dodajUpis("VIRMAN", fiskVirman);
            dodajUpis("CEK", fiskCek);
            dodajUpis("KARTICA", fiskKartica);
            insertTab("nacin_placanja");
            if (!sDugmeta)
            {
                ukSaldo = 0;
                saldo = 0;
                txtSaldoIznos.setText("0.0");
            }
            //</editor-fold>

        }
        // On G receipts focus walks through the header fields to the article field, so each
        // field's checks run on the way. R receipts go back to the type field.
        if (g_r.equalsIgnoreCase("G") && !sDugmeta)
        {
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
        }
        else if (!sDugmeta) SwingUtil.setFocusTo(txtG_r, true);

    }

    @Override
    public void deletePressed(Component aControl)
    {
        // Loads the header first so that a receipt from another shift or an already printed one is
        // refused before asking.
        citanje();
        if (!stavkaPronadjena) {return;}
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavka \""+rbr+"\"");
        if (!potvrda) {return;}
        super.deletePressed(aControl);
    }

    /**
     * Prints an invoice-style report for the current receipt, or for the previous number when the
     * balance is zero. The dialog picks receipt, fiscal number and customer, and the choices are
     * written back to the header before the report runs.
     */
    @Override
    public void printPressed(Component aControl) {
        if (!unosIspravanDo(txtKasa_sat)) return;
        txtSifrak.setFocusable(true);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = rs.isEmpty() ? false : true;
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : null);
        paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : null);
        paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : null);
        paramsMap.put("ime_valute", "KM");
        paramsMap.put("izv_naslov", "Poreska faktura");
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : null);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : null);
        paramsMap.put("sifra_prs", 0);
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        paramsMap.put("apoteka", true);
        boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
        int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);
        SystemOut.println("--------faktura_preuzeo_iznos_" + faktura_preuzeo_iznos);
        // Opcija.FAKTURA_PREUZEO value 4 fills four signature captions. Otherwise the option
        // switch picks one of two caption pairs.
        if (faktura_preuzeo_iznos == 4) {
            paramsMap.put("label1", "Fakturisao :");
            paramsMap.put("label3", "Robu izdao :");
            paramsMap.put("label4", "Robu prevozio :");
            paramsMap.put("label2", "Robu preuzeo :");            
        } else {
            paramsMap.put("label1",faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
            paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
        }
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        int sifraKomitenta = sifrak;
        String nazivKomitenta = txtSifrakNatpis.getText().trim();
        String adresaKomitenta = "";
        String mestoKomitenta = "";
        String idKomitenta = "";
        int idRacuna = prometid;
        // A zero balance means the current receipt is empty, so the one before it (dok - 1) and
        // its customer code are offered.
        if (saldo == 0d) {
            brojRacuna = dok - 1;
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            rs = findCol(TABELA, "KOMTID");
            result = rs.isEmpty() ? false : true;
            int idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;
            dodajUslov("ID", idkomitenta);
            rs = findCol("komt", "SIFRA");
            result = rs.isEmpty() ? false : true;
            sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
        }
        ArrayList<Object> paramsF = new ArrayList<Object>();
        paramsF.add(new Integer(sklaid));
        if (Opcije.viseGodina) paramsF.add(godina);
        paramsF.add(izlaz_kasa);
        paramsF.add(new Integer(0));

        IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(), sifras, txtSifrasNatpis.getText(), txtSifrasVrsta.getText(),
            txtG_r.getText(), brpdv_p, DatumPovratPdv, brojRacuna, sifraKomitenta, saldo, paramsF, application);
        if (idk.execute()) {
            brojRacuna = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : dok;
            brojRacunaFisk = idk.izabraniRacuni(2) != 0 ? idk.izabraniRacuni(2) : 1;

            DatumPovratPdv = idk.datumPovrata();

            sifraKomitenta = idk.izabraniKomitent();
            nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta = idk.izabraniKomitentPodaci(2);
            mestoKomitenta = idk.izabraniKomitentPodaci(3);
            idKomitenta = idk.izabraniKomitentPodaci(4);
            if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKomitenta);
            rs = findCol("komt", "ID");
            result = rs.isEmpty() ? false : true;
            int komitentId = result ? rs.getIntAtCol("ID") : 0;
            
            paramsMap.put("rpt_dok", brojRacuna);

            boolean sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || 	"Q".equals(txtSifrasVrsta.getText());

            paramsMap.put("naziv_komitenta", nazivKomitenta);
            paramsMap.put("adresa_komitenta", adresaKomitenta);
            paramsMap.put("mesto_komitenta", mestoKomitenta);
            paramsMap.put("id_komitenta", idKomitenta);
            paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));

            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            int opcija_kasa_kupac_kredit = (int) Opcija.vrednostDouble(Opcija.KASA_KUPAC);
            boolean  opcija_logo  = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");

            // Report choice: M or Q stores without Opcija.CENE_UMANJENE_ZA_RABAT get the retail
            // layouts, others the tax invoice, with the logo variant when that option is on. The
            // dialog button and the description and version branches below can replace it.
            String aReport = sklaVrstaM && !cena_minus_rabat? (Opcije.serija ? "IzvRacuniRacunMaloprodajaSerija" : "IzvRacuniRacunMaloprodaja") : (opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura");
            if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")) aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod" : (opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");
            if (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) aReport = "IzvPdvPovratObrazac";

            if (opcija_napomena) { 
                String napomenaOpc = null;
                dodajUslov("SIFRA", 1);
                CursorTableModel napom = readTab("napomena");
                if(!napom.isEmpty()){
                    napomenaOpc = "";
                    // Joins the non-blank OPIS1 to OPIS20 of napomena row 1, each followed by a
                    // newline.
                    for (int i = 1; i<21; i++){
                        napomenaOpc += (napom.getStringAtCol("OPIS"+i).trim().length()>0 ?  napom.getStringAtCol("OPIS"+i)+"\n" : "");
                    } 
                }
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);
            }

            if (opcija_logo) {
                paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
            }            
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(new Integer(sklaid));
            if (Opcije.viseGodina) paramsUpdate.add(godina);
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(new Integer(brojRacuna));
            paramsUpdate.add(new Integer(prsid));
            // The header is updated under the number chosen in the dialog, which may differ from
            // dok.
            IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komitentId), TABELA, "KOMTID"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);

            IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(brojRacunaFisk), TABELA, "BRFISK"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);

            if (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) {
                    DatumPovratPdv = idk.datumPovrata();
                    IzmjenaPoljaZaDokument.izmjeniPolje(DatumPovratPdv, TABELA, "DATUM_POVRATA_PDV"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            }

            if ((brpdv_p != idk.izabraniRacuni(3)) && (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac"))) {
                    brpdv_p = idk.izabraniRacuni(3);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(brpdv_p), TABELA, "BRPDV_P"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            }

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            rs = readTab(TABELA);
            result = rs.isEmpty() ? false : true;
            idRacuna = result ? rs.getIntAtCol("ID") : 0;
            String kartica = result ? rs.getStringAtCol("KARTICA") : "";
            String placanje_naz = "";
            // KARTICA letters map to payment captions, and any other letter, including the cheque
            // and card marks from stampaPos, leaves the caption empty.
            if (kartica.equalsIgnoreCase("V")) placanje_naz = "VIRMAN";
            if (kartica.equalsIgnoreCase("G")) placanje_naz = "GOTOVINA";
            if (kartica.equalsIgnoreCase("A")) placanje_naz = "AVANS";
            if (kartica.equalsIgnoreCase("P")) placanje_naz = "POUZEĆE";

            paramsMap.put("placanje_naz", placanje_naz);


             //Sredina racuna opis
            dodajUslov("PROMETID", idRacuna);
            rs = readTab("opis");
            result = rs.isEmpty() ? false : true;
             // Any text in OPIS1 to OPIS15 of the opis row switches to the layout with the
             // description block.
             if(result){
             String duzinaOpisa =  rs.getStringAtCol("OPIS1") + rs.getStringAtCol("OPIS2")+ rs.getStringAtCol("OPIS3")+ rs.getStringAtCol("OPIS4")+ rs.getStringAtCol("OPIS5")+ rs.getStringAtCol("OPIS6")+ rs.getStringAtCol("OPIS7")+ rs.getStringAtCol("OPIS8")+ rs.getStringAtCol("OPIS9")+ rs.getStringAtCol("OPIS10")+ rs.getStringAtCol("OPIS11")+ rs.getStringAtCol("OPIS12")+ rs.getStringAtCol("OPIS13")+ rs.getStringAtCol("OPIS14")+ rs.getStringAtCol("OPIS15");
                 if (duzinaOpisa.length() > 0) {
                     paramsMap.put("opis1w",rs.getStringAtCol("OPIS1"));
                     paramsMap.put("opis2w",rs.getStringAtCol("OPIS2"));
                     paramsMap.put("opis3w",rs.getStringAtCol("OPIS3"));
                     paramsMap.put("opis4w",rs.getStringAtCol("OPIS4"));
                     paramsMap.put("opis5w",rs.getStringAtCol("OPIS5"));
                     paramsMap.put("opis6w",rs.getStringAtCol("OPIS6"));
                     paramsMap.put("opis7w",rs.getStringAtCol("OPIS7"));
                     paramsMap.put("opis8w",rs.getStringAtCol("OPIS8"));
                     paramsMap.put("opis9w",rs.getStringAtCol("OPIS9"));
                     paramsMap.put("opis10w",rs.getStringAtCol("OPIS10"));
                     paramsMap.put("opis11w",rs.getStringAtCol("OPIS11"));
                     paramsMap.put("opis12w",rs.getStringAtCol("OPIS12"));
                     paramsMap.put("opis13w",rs.getStringAtCol("OPIS13"));
                     paramsMap.put("opis14w",rs.getStringAtCol("OPIS14"));
                     paramsMap.put("opis15w",rs.getStringAtCol("OPIS15"));
                     aReport = sklaVrstaM && !cena_minus_rabat ?  "IzvRacuniRacunMPOpis" : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
                 }
            }
            // Kupac dobija kredit preko kase = program otplate
            if (opcija_kasa_kupac_kredit == 1){
                aReport =  "IzvRacuniRacunMaloprodajaKredit";
                String napomenaOpc = null;
                dodajUslov("PROMETID", idRacuna);
                CursorTableModel kasakredit = readTab("kasakredit");
                if (!kasakredit.isEmpty()) {
                    
                    dodajUslov("PROMETID",idRacuna);
                    CursorTableModel kupac = findCol("kupacpromet","KUPACID");
                    int kupacidw = !kupac.isEmpty()? kupac.getIntAtCol("KUPACID") : 0;
                    if (kupacidw == 0) return;
                    dodajUslov("ID",kupacidw);
                    CursorTableModel rsk = readTab("kupac");
                    int sifraKupacw = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
                    String kupacJMB = !rsk.isEmpty() ? rsk.getStringAtCol("JMB") : "";
                    String kupacNaziv = !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV") : "";
                    String kupacAdresa = !rsk.isEmpty() ? rsk.getStringAtCol("ADRESA") : "";
                    
                    paramsMap.put("kupac", sifraKupacw);
                    paramsMap.put("kupac_naziv", kupacNaziv);
                    paramsMap.put("kupac_jmbg", kupacJMB);
                    paramsMap.put("kupac_adresa", kupacAdresa);
                    
                    napomenaOpc = "PROGRAM OTPLATE KREDITA NA "+kasakredit.getRowCount()+" RATA:" +"\n";
                    napomenaOpc += kasakredit.getIntAtCol("RBR") + ". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI "+kasakredit.getDoubleAtCol("RATA")+" KM"  +"\n";
                    for (int i = 1; i<kasakredit.getRowCount(); i++){
                      napomenaOpc += kasakredit.getIntAtCol(i,"RBR") + ". RATA  OD  "+kasakredit.getDoubleAtCol(i,"RATA")+" KM DOSPIJEVA  "+ Util.formatDate(kasakredit.getDateAtCol(i,"DATUM"))+"\n" ;
                    } 
                    
                }
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);
            }

            if (Opcije.verzija.equalsIgnoreCase("S")) {
                aReport = "IzvRacuniPoreskaFaktura_srb";
            }

            // The price and value expressions depend on store kind and the rebate option. M or Q
            // stores use the stored MALCEN and IZNMALD unless the version is "S" or prices are net
            // of rebate.
            String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
            String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
            if (cena_minus_rabat) {
                sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
                sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
            }
            if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
                sqlMalcen = "(ROUND(PS.MALCEN,3))" ;
                sqlIznmald = "(ROUND(PS.IZNMALD,2))" ;
            }
            String opcFiskRacun = ",P.BRFISK  ";

            String rok = Opcije.serija ? ",PS.SERIJA,PS.ROK_TRAJANJA,KS.KONTROLNIBROJ AS KONTROLNI_BROJ" : "";
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(idRacuna));
            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL,"
                    + sqlMalcen + " MALCEN,"+ sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," + 
                    sqlIznmald +"IZNMALD,P.VALUTA,"
                    + (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL,":"PS.RABVEL,") +" (" + ( cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))" ) + ") IZNOSRAB,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT,P.BRPDV_P,"
                    + "P.OPIS,PS.UKALKMARZA, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                    + "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC"
                    + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
                     "P.RACUN,P.KNJIZENO,(PS.IZNMALD-PS.IZNMALD) AS SALDO, N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS"
                    + opcFiskRacun + rok + " FROM "+TABELA+" as P "
                    +" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = PS.PROMETID"
                    +" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    +" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    +" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    +" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    +" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    +" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + (Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID "
                    + "AND PS.SERIJA = KS.SERIJA" : "")
            +" where P.ID = ? "
            +" order BY PS.RBR ";

            CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
            // G receipts outside version "S" go straight to the report. Otherwise a form opens
            // where the account is chosen and the fiscal receipt number is added to the text.
            if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {
                new PokreniReport(aReport,cursor,paramsMap,application);
            } else {
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap,
                    idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ? "" : "Po fiskalnom računu broj:" + brojRacunaFisk, true, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);   
                application.showFrame(form);
            }


            // After an R receipt the screen is cleared for the next one, and onShow and
            // podesiSaldo run with dok 0.
            if (g_r.equalsIgnoreCase("R") ) {
                slogPronadjen = false;
                naEkran();
                stavkaPronadjena = false;
                naEkranStavku();

                spoljnaPronadjena = false;
                naEkranTab2();

                txtBrojDokumenta.setText("");

                saEkrana();
                onShow();
                podesiSaldo();
            }

                    // Focus is moved only when the printed receipt is the current one.
                    if (brojRacuna == dok) {
                        if (g_r.equalsIgnoreCase("G")) {
                            SwingUtil.setFocusTo(txtG_r, true);
                            SwingUtil.setFocusTo(txtBrojDokumenta, true);
                            SwingUtil.setFocusTo(txtKasa_sat, true);
                            SwingUtil.setFocusTo(txtKasa_min, true);
                            SwingUtil.setFocusTo(txtRbr, true);
                            SwingUtil.setFocusTo(txtBar, true);
                        } else {
                            SwingUtil.setFocusTo(txtG_r, true);
                        }
                    
                    }
        } else {
            return;
        }
   }
	
	/**
	 * Reports unrealized e-recept rows of the current receipt back to the service after the report
	 * button. Each row accepted by the service is marked REALIZOVAN "D" with user and time.
	 */
	@Override
	public void printPressed(Component component, String commandButton, String reportName) {
		try{
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
		    
		}catch(Exception e){
		    e.printStackTrace();
		}
		//Ako imamo podatke za e-recept
		if(ereceptKorisnikIme!=null){
			//Preuzmi id prometa
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = findCol("promet", "ID");
			prometid= (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			if(prometid==0) return;
			//Preuzmi nerealizovane recepte za promet
			CursorTableModel cursorRecept = DataCollector.vratiKursorZa("SELECT USTANOVA_UID, RECEPT_UID, RECEPT_PIN, " +
				"IF(KOL>PROIZVOD_KOLICINA_PROPISAN,PROIZVOD_ID_PROPISAN,PROIZVOD_UID)PROIZVOD_UID, " +
				"IF(KOL>PROIZVOD_KOLICINA_PROPISAN,PROIZVOD_KOLICINA_PROPISAN,KOL)KOL, PARAM_O_07, ER.RBR " + 
				" FROM erecept ER LEFT OUTER JOIN promets PS ON PS.PROMETID=ER.PROMETID AND PS.RBR=ER.RBR " +  
				" WHERE ER.REALIZOVAN='N' AND ER.PROMETID= " + prometid, null);
			for(int i=0; i<cursorRecept.getRowCount(); i++){
				//Realizuj recept
				if(Procedure.ereceptIzdajRecept(ereceptKorisnikIme, ereceptKorisnikSifra,cursorRecept.getStringAtCol(i, "USTANOVA_UID"), 
						cursorRecept.getStringAtCol(i, "RECEPT_UID"), cursorRecept.getStringAtCol(i, "RECEPT_PIN"), 
						cursorRecept.getStringAtCol(i, "PROIZVOD_UID"), cursorRecept.getStringAtCol(i, "KOL"), 
						ereceptApotekaUid, cursorRecept.getStringAtCol(i, "PARAM_O_07"),ereceptSoapServisRecept).getRowCount() > 0){
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", cursorRecept.getStringAtCol(i, "RBR"));
					dodajUpis("REALIZOVAN", "D");
					dodajUpis("SIFKOR_R", Procedure.sifra_korisnika);
					dodajUpis("DATUM_R", new Date());
					dodajUpis("KORISNIK_IME_R", ereceptKorisnikIme);
					dodajUpis("KORISNIK_SIFRA_R", Procedure.ereceptSazetakSifre(ereceptKorisnikSifra));
					insertTab("erecept");
				}
			}
		}
	}	
	
	/**
	 * Loads the header of the typed receipt. A printed one is refused. Otherwise the line list and
	 * balance are refreshed, and the header is accepted when it is new or comes from this shift
	 * and date. Stored ids are mapped back to customer, doctor and patient codes, and the stari
	 * values are reset.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		boolean val;
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", 0);
		CursorTableModel rs = readTab("promet");
		boolean stampano= (!rs.isEmpty()) ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
		if(stampano){
			SwingUtil.prikaziObavjestenje(this, "Dokument je već odštampan, ne možete ga  ponovo otvarati!!!");
			SwingUtil.setFocusTo(txtBrojDokumenta, true);
			val=false;
		}else{
			onShow();
			podesiSaldo();
			slogPronadjen= !rs.isEmpty();
			SystemOut.println("slogPronadjen*********** " + slogPronadjen);
			SystemOut.println("smjena_kasa ************ " + smjena_kasa);
			SystemOut.println("datum_kasa************** " + datum_kasa);
			// A new receipt passes here with every id set to 0.
			if(!slogPronadjen || (rs.getDateAtCol("DPOR")!=null && smjena_kasa==rs.getIntAtCol("SMJENA") && datum_kasa.compareTo(rs.getDateAtCol("DPOR"))==0)){
				prometid=(slogPronadjen) ? rs.getIntAtCol("ID") : 0;
				kasa_sat=(slogPronadjen) ? rs.getIntAtCol("KASA_SAT") : 0;
				kasa_min=(slogPronadjen) ? rs.getIntAtCol("KASA_MIN") : 0;
				valuta=(slogPronadjen) ? rs.getDateAtCol("VALUTA") : null;
				komtid=(slogPronadjen) ? rs.getIntAtCol("KOMTID") : 0;
				ljekarid=(slogPronadjen) ? rs.getIntAtCol("LJEKARID") : 0;
				pacijentid=(slogPronadjen) ? rs.getIntAtCol("PACIJENTID") : 0;
				brpdv_p=(slogPronadjen) ? rs.getIntAtCol("BRPDV_P") : 0;
				dodajUslov("ID", komtid);
				rs= findCol("komt", "SIFRA");
				sifrak= (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
				dodajUslov("ID", ljekarid);
				CursorTableModel rsljekari= findCol("ljekari", "SIFRA");
				sifralj= (!rsljekari.isEmpty()) ? rsljekari.getIntAtCol("SIFRA") : 0;
				stari_sifralj=sifralj;
				dodajUslov("ID", pacijentid);
				CursorTableModel rspacijenti= findCol("pacijenti", "SIFRA");
				sifrapac= (!rspacijenti.isEmpty()) ? rspacijenti.getIntAtCol("SIFRA") : 0;
				stari_sifrapac=sifrapac;
				val=slogPronadjen;
			}else{
				val= false;
				SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu !\n" +
						"Otvorite traženi dokument u prometu ili pravoj smjeni!");
				SwingUtil.setFocusTo(txtBrojDokumenta, true);
			}
		}
		return val;
	}
    /**
     *
     * upis u bazu
     *
     * @return true - upis se izvrsio, false - upis se nije izvrsio
     */
    public boolean upis() {
        /*
         za novi promet provjera da li je dokument rezervisan na drugom racunaru
         */
        if (prometid == 0) {
            ArrayList<Object> paramsDokKontrola = new ArrayList<>();
            paramsDokKontrola.add(sklaid);
            paramsDokKontrola.add(izlaz_kasa);
            paramsDokKontrola.add(Procedure.computername);
            CursorTableModel ctmKontrolaDok
                    = DataCollector.vratiKursorZa("SELECT DOK, SIFKOR "
                            + "FROM kontrola "
                            + "WHERE SKLAID=? "
                            + "AND VRPROM=? "
                            + "AND SIFKOR<>?", paramsDokKontrola);
            int kontrolaDok = !ctmKontrolaDok.isEmpty() ? ctmKontrolaDok.getIntAtCol("DOK") : 0;
            // Every reserved number for other computers is scanned, because the first row alone
            // may hold a different DOK.
            if (kontrolaDok != 0) {
                /*
                 ako postoji u kontroli dokument rezervisan ispisuje poruku o tome i selektuje broj dokumenta za unos
                 */
                for (int j = 0; j < ctmKontrolaDok.getRowCount(); j++) {
                    if (ctmKontrolaDok.getIntAtCol(j, "DOK") == dok) {
                        SwingUtil.prikaziNeispravanUnos(this, "Dokument je rezervisan za računar "
                                + ctmKontrolaDok.getStringAtCol(j, "SIFKOR") + " !");
                        posleUspeleAkcije();
                        SwingUtil.setFocusTo(txtBrojDokumenta, true);
                        return false;
                    }
                }
            }
        }
        boolean result = false;
        /*
         automatska usluga ide uz proizvode sa taksom R ili T koji nisu usluga
         */
        if ((taksa.equalsIgnoreCase("R")
                || taksa.equalsIgnoreCase("T"))
                && !proizvod.equalsIgnoreCase("U")) {
            // ideusluga is set only for R or T lines of non-U articles, and orthopedics without a
            // fund code clears it again.
            ideusluga = true;
        }
        // ortopedija bez fonda ide bez automatske usluge
        if ((vezaKasaOrtopedija || sifraOrtopedije != 0)
                && sifraFonda == 0) {
            ideusluga = false;
        }

        /*
         obavezna polja za tabelu PROMETS
         */
        if (nomenid == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (rbr == 0) {
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (kol == 0) {
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        /*
         IZNOSRAB izracunato, izracunata stvarna vrijednost iznosa rabata
         */
        iznosrab = NumberUtil.round(iznosrab + .00000001, 2);
        /*
         UKUPNO kol * malcen
         */
        ukupno = NumberUtil.round((kol * malcen) + .00000001, 2);
        // For M or Q stores the rebate is adjusted so that the rebated unit price has two
        // decimals. kol 3, malcen 3.33 and iznosrab 1.00 give ukupno 9.99, unit price 8.99 / 3
        // rounds to 3.00, 9.00 is stored as net, and iznosrab becomes 0.99.
        if (iznosrab != 0 && ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
            iznosrab = ukupno - NumberUtil.round((kol * (NumberUtil.round(((ukupno - iznosrab) / kol), 2))) + .00000001, 2);
        }
        SystemOut.println("upis " + malcen);
        /*
         RAZLIKA kada nema takse
         */
        if (taksa.length() == 0) {
            // Lines without taksa carry their whole net amount as razlika.
            razlika = NumberUtil.round(ukupno - iznosrab, 2);
        }
        /*
         ubaci polja za tabelu PROMET
         */
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
        dodajUpis("DPOR", datum_kasa);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);
        dodajUpis("LJEKARID", ljekarid);
        dodajUpis("PACIJENTID", pacijentid);
        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);
        /*
         upis u bazu podataka
         */
        result = insertTab("promet");
        if (!result) {
            return false;
        }
        /*
         PROMETID iz tabele PROMET
         */
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        /*
         select iz baze podataka
         */
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        /*
         ako ima barem jedan red dobija ajdi
         */
        prometid = result ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        /*
         provjera da li postoji zapis - ako vraca false onda mozemo  ubaciti ovaj zapis jer ne postoji
         */
        rs = findCol("promets", "RBR");
        // The line is inserted only when no row with this PROMETID and RBR exists yet. Otherwise
        // the method warns and returns false.
        result = !rs.isEmpty();
        if (!result) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            if (Opcije.serija) {
                dodajUpis("SERIJA", serija);
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            dodajUpis("NOMENID", nomenid);
            dodajUpis("KOL", kol);
            dodajUpis("VELCEN", velcen);
            SystemOut.println("upis polje prije " + malcen);
            dodajUpis("MALCEN", malcen);
            SystemOut.println("upis polje " + malcen);
            dodajUpis("NOMENCEN", nomencen);
            dodajUpis("PDV", pdv);
            dodajUpis("IZPDV", izpdv);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("RAZCEN", razcen);
            dodajUpis("IZNRAZD", iznrazd);
            dodajUpis("IZND", nabiznos);
            dodajUpis("NABCEN", nabcen);
            dodajUpis("IZNMALD", ukupno);
            dodajUpis("TAKSAP", taksa);
            if (vezaKasaRecepti) {
                dodajUpis("SBROJ", sbroj);
            }
            if (vezaKasaOrtopedija) {
                dodajUpis("SBROJO", sbrojO);
            }
            dodajUpis("PART_GRUPA", sifra_part_grupe);
            dodajUpis("IPARC", participacija);
            dodajUpis("RAZLIKA", razlika);
            dodajUpis("PPARC", pparticipacija);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezid);
            dodajUpis("OZN2", ozn2);
            /*
             upis u bazu podataka
             */
            result = insertTab("promets");

            /*poziv procedure za display*/
            Procedure.naDisplej(txtSifranNatpis.getText(), kol,
                    NumberUtil.round((ukupno - iznosrab) / kol, 2),
                    ukupno, sklaid, fisk_galeb, opcFiskalPutanja);
            /*
             oznaci artikal kao stampan
             */
            ArrayList<Object> params = new ArrayList();
            params.add(new Integer(nomenid));
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
            // automatska usluga po opciji
            boolean opcijaUsluga = Opcija.ukljuceno(Opcija.APOTEKA_KASA_AUTOMATSKA_USLUGA);
            // The option value is the article code of the service line.
            int iznos_usluga = (int) Opcija.vrednostDouble(Opcija.APOTEKA_KASA_AUTOMATSKA_USLUGA);
            if (opcijaUsluga && ideusluga) {
                ArrayList<Object> paramsRbr = new ArrayList<>();
                paramsRbr.add(prometid);
                PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
                /*
                 prvi slobodan rbr
                 */
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);

                /*
                 stavka usluge se dodaje naknadno na EDT-u
                 */
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        txtBar.setText(iznos_usluga + "");
                        txtKol.setText("1");
                        taksa = "R";
                        txtTaksa.setText(taksa);
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        // Only an article marked U is added as the service line, so a wrong option
                        // value adds nothing.
                        if (!proizvod.equalsIgnoreCase("U")) {
                            return;
                        }

                        ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab, 2);
                        txtUkupno.setText(String.valueOf(ukupno));
                        txtCena.setText(String.valueOf(malcen));

                        if (taksa.length() == 0) {
                            SystemOut.println("---------taksa.length()==0");
                            malcen = prodcena;
                            fondcen = 0;
                            razlika = 0;
                        } else {
                            SystemOut.println("opcijaUsluga-update2-V: izpdv ..nabcenaaaaaaaaaa. " + nabcena);
                            if (opcijaCena == 1) {
                                malcen = NumberUtil.round(nabcena + ((nabcena * pdv) / 100), 2);
                            }
                            if (opcijaCena == 2) {
                                malcen = prodcena;
                            }
                            if (opcijaCena == 3) {
                                malcen = NumberUtil.round(prodcena - opcijaIznos, 2);
                            }
                            if (opcijaCena == 4) {
                                malcen = nabcena;
                            }
                        }
                        saEkrana();
                        SystemOut.println("opcijaUsluga-update2-V: izpdv11 ..malcenaaaaaa. " + malcen);

                        /*
                         taksa R: bez participacije
                         */
                        if (taksa.equalsIgnoreCase("R")) {
                            participacija = 0;
                        }
                        /*
                         taksa T: participacija po procentu
                         */
                        if (taksa.equalsIgnoreCase("T")) {
                            participacija = NumberUtil.round((((fondcen * pparticipacija) / 100) * kol), 2);
                        }
                        if (taksa.length() != 0) {
                            razlika = NumberUtil.round((malcen - fondcen) * kol, 2);
                        }
                        txtParticipacija.setText(participacija + "");
                        txtRazlika.setText(razlika + "");
                        iznosrab = NumberUtil.round(((malcen * kol * rabvel) / 100), 2);
                        /*
                         osvježi iznos rabata nakon provjere
                         */
                        txtIznosrab.setFocusable(true);
                        txtIznosrab.setText(iznosrab + "");
                        if (Procedure.pred_pdv) {
                            /*
                             PROMET:IZPDV
                             cijene bez PDV-a: osnovica x stopa PDV-a / 100
                             cijene sa PDV-om (M, Q): osnovica x stopa PDV-a / (100 + stopa PDV-a)
                             */
                            if (!"M".equals(txtSifrasVrsta.getText())
                                    && !"Q".equals(txtSifrasVrsta.getText())) {
                                izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
                                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
                            } else {
                                izpdv = NumberUtil.round((ukupno * pdv) / (100 + pdv), 4);
                                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
                                SystemOut.println("MALPROM-stepenasta: U PETLJI ... " + pdv);
                            }
                        } else {
                            izpdv = 0;
                            pdv = 0;
                        }
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        SystemOut.println("opcijaUsluga-update2222-V: izpdv ..malcenaaaaaa. " + malcen);
                        /*
                         PROMETS:NABCEN
                         */
                        if (!"M".equals(txtSifrasVrsta.getText())
                                && !"Q".equals(txtSifrasVrsta.getText())) {
                            if (nabcen == 0) {
                                nabcen = NumberUtil.round(ukupno / kol, 3);
                            }
                            nabiznos = NumberUtil.round(nabcen * kol, 2);
                            /*
                             PROMETS:iznrazd
                             0 kada je malcen 0
                             */
                            iznrazd = (malcen == 0) ? 0 : NumberUtil.round((ukupno - nabiznos), 2);
                            /*
                             PROMETS:RAZCEN
                             procenat razlike u odnosu na ukupno, 0 kada je malcen 0
                             */
                            razcen = (malcen == 0) ? 0 : NumberUtil.round((iznrazd * 100) / ukupno, 2);
                            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
                        } else {
                            if (nabcen == 0) {
                                nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                            }
                            nabiznos = NumberUtil.round(nabcen * kol, 2);
                            /*
                             PROMETS:iznrazd
                             0 kada je malcen 0
                             */
                            iznrazd = (malcen == 0) ? 0 : NumberUtil.round((ukupno - nabiznos - izpdv), 2);
                            /*
                             PROMETS:RAZCEN
                             procenat razlike u odnosu na ukupno, 0 kada je malcen 0
                             */
                            razcen = (malcen == 0) ? 0 : NumberUtil.round((iznrazd * 100) / ukupno, 2);
                            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
                        }

                        ideusluga = false;
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        SystemOut.println("opcijaUsluga-update2-V: izpdv ..nabcenaaaaaaaaaa. " + nabcena);
                        SystemOut.println("opcijaUsluga-update2-V: izpdv ..malcenaaaaaa. " + malcen);

                        /*
                         poziv metode upis
                         */
                        upis();
                        posleUspeleAkcije();
                    }

                });
            }
            return result;
        }

        SwingUtil.prikaziNeispravanUnos(PrometKasaApotekaFisk.this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
        result = false;
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtRbr, true);
        return result;
    }
   
   /**
    * Deletes the current line. Procedure.lagerKontrola must allow it, and a line with a realized
    * e-recept is kept. SIFKOR is written as Procedure.kor_javna just before the delete, and the
    * matching e-recept row is removed as well.
    */
   public boolean brisanje() {
	      boolean result = false;

	      result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, izlaz_kasa, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
	      if (!result) {
	            SwingUtil.setFocusTo(txtRbr, true);
	            SwingUtil.setFocusTo(txtBar, true);
	            return false;
	      }
	      if (ereceptKorisnikIme != null) {
	         this.dodajUslov("PROMETID", prometid);
	         this.dodajUslov("RBR", rbr);
	         CursorTableModel rs = this.readTab("erecept");
	         boolean realizovanRecept = !rs.isEmpty() ? rs.getBoolEunAtCol("REALIZOVAN") : false;
	         if (realizovanRecept) {
	            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati stavku \"" + rbr + "\" na kojoj je realizovan recept \"" + rs.getStringAtCol("RECEPT_PIN") + "\"!");
	            return false;
	         }
	      }
	      this.dodajUslov("PROMETID", prometid);
	      this.dodajUslov("RBR", rbr);
	      this.dodajUpis("SIFKOR", Procedure.kor_javna);
	      result = this.insertTab("promets");
	      this.dodajUslov("PROMETID", prometid);
	      this.dodajUslov("RBR", rbr);
	      result = this.deleteTab("promets");
	      if (ereceptKorisnikIme != null) {	         
	         this.dodajUslov("PROMETID", prometid);
	         this.dodajUslov("RBR", rbr);
	         this.deleteTab("erecept");
	      }
	      return result;
   }

/**
 * After a save or delete, refreshes the list and totals, clears the line and article fields, and
 * asks unosIspravanDo(txtRbr) for the next line number. A barcode left in the quantity field sends
 * focus through to txtKol so the scanned item is handled next.
 */
@Override
public void posleUspeleAkcije() {
    mdlSpisak.requery();
    podesiSaldo();
    stavkaPronadjena = false;
    naEkranStavku();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRbr);
    if (txtKol.getText().trim().length() > 6) {
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
        SwingUtil.setFocusTo(txtKol, true);
     } else {
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
     }
}

/**
 * Copies the clicked line number into txtRbr. Edit mode moves focus to the article, otherwise the
 * line is loaded at once, and then the article details are read.
 */
@Override
public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode) {
       SwingUtil.setFocusTo(txtBar, true);
    } else {
       CitanjaPoRbrListener.odreagujZa(txtBar);
    }
    CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
	
}

/**
 * Loads the line for prometid and rbr into the fields, or zeros them when it is missing. sifran
 * comes from the nomen row.
 */
public boolean citanjeStavke() {
   saEkrana();
   dodajUslov("PROMETID", prometid);
   dodajUslov("RBR", rbr);
   CursorTableModel rs = this.readTab("promets");
   stavkaPronadjena = !rs.isEmpty();
   nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
   if (Opcije.serija) {
      serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
      rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
   }
   kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
   malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
   rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
   izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
   pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
   ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
   iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
   participacija = stavkaPronadjena ? rs.getDoubleAtCol("IPARC") : 0;
   pparticipacija = stavkaPronadjena ? rs.getDoubleAtCol("PPARC") : 0;
   razlika = stavkaPronadjena ? rs.getDoubleAtCol("RAZLIKA") : 0;
   taksa = stavkaPronadjena ? rs.getStringAtCol("TAKSAP") : "";
   if (vezaKasaRecepti) {
      sbroj = stavkaPronadjena ? rs.getIntAtCol("SBROJ") : 0;
   }
   if (vezaKasaOrtopedija) {
      sbrojO = stavkaPronadjena ? rs.getIntAtCol("SBROJO") : 0;
   }
   sifra_part_grupe = stavkaPronadjena ? rs.getIntAtCol("PART_GRUPA") : 0;
   ozn2 = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
   this.dodajUslov("ID", nomenid);
   rs = this.readTab("nomen");
   sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
   return stavkaPronadjena;
}
  
        
        /**
         * Loads the article for the typed code and derives all pricing inputs: tax, stock
         * including the linked store, prices from Procedure.cenaNomen, and fund or orthopedics
         * data. It also shows or hides the recipe and request controls. With series tracking it
         * checks a typed series or picks one from stock.
         */
        public boolean citanjeTab2(){
        saEkrana();
         dodajUslov("ID", Procedure.nadjiNomenId(bar) );
         CursorTableModel rs = readTab("nomen");
         spoljnaPronadjena = rs.isEmpty() == false ;
         jm =  spoljnaPronadjena ? rs.getStringAtCol( "JM" ):"";
         proizvod =  spoljnaPronadjena ? rs.getStringAtCol( "PROIZVOD" ):"";
         porezid =  spoljnaPronadjena ? rs.getIntAtCol( "POREZID" ):0 ;
         nomenNaziv =  spoljnaPronadjena ? rs.getStringAtCol( "NAZIV" ):"" ;
         sifran = spoljnaPronadjena ? rs.getIntAtCol( "SIFRA" ):0;
         nomenid = spoljnaPronadjena ? rs.getIntAtCol( "ID" ):0;
         kompak =  spoljnaPronadjena ? rs.getDoubleAtCol( "KOMPAK" ):0 ;
         tezina = spoljnaPronadjena ? rs.getDoubleAtCol( "TEZINA" ):0 ;
         oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA"):false ;
         // FAB_BROJ and KATBROJ must hold digits when not empty, since Integer.parseInt throws on
         // other text.
         sifraFonda = spoljnaPronadjena && rs.getStringAtCol("FAB_BROJ").length() != 0 ? 
                 Integer.parseInt(rs.getStringAtCol("FAB_BROJ")) : 0;
         sifraOrtopedije = 
                 spoljnaPronadjena && rs.getStringAtCol("KATBROJ").length() != 0 ? 
                 Integer.parseInt(rs.getStringAtCol("KATBROJ")) : 0;
         oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol( "OZNAKA" ):"" ;


        boolean opcija_nabcenaSerija = false;
        if ( Opcije.serija )
        opcija_nabcenaSerija = Opcija.ukljuceno( Opcija.NABAVNA_CENA_SERIJA );

         if ( serija.length() != 0 && Opcije.serija){
         // Ako treba provjeriti tek da li je upisan postojeci broj
         ArrayList<Object> params = new ArrayList<>();
         params.add(sklaid);
         if ( Opcije.viseGodina )
         params.add(godina); 
         params.add(serija);
         if ( nomenid != 0 )
         params.add(nomenid);
         String sql_serija =
                 "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " +
                 ( opcija_nabcenaSerija ? ",PS.NABCEN " : "" ) +
                 " FROM promet AS P " +
                 "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                 "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                 "WHERE P.SKLAID = ? " +
                 ( Opcije.viseGodina ? " AND P.GODINA=? " : "" ) +
                 "   AND PS.SERIJA = ? " +
                 ( nomenid != 0 ? " AND NOMENID=? " : "" ) +
                 "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "; 
         CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params );
         boolean result = t.isEmpty() == false ;
         // A series matching several articles or expiry dates is cleared so the operator picks
         // again, and the method returns true.
         if ( result && t.getRowCount() > 1 ) {
             SwingUtil.prikaziNeispravanUnos(this,
             Nazivi.Unijeli(false)  + " ste serijski broj koji odgovara " +
             "većem broju artikala, ili ima više rokova!"+
             " Izaberite artikal!");
             txtSerija.setText("");
             SwingUtil.setFocusTo(txtSerija,true);
                 return true;
         }
         // An unknown series clears the field, unless the txtKol step already reported it, which
         // is signalled by serijaProvjera being false.
         if ( !(result && t.getRowCount() == 1) ) {
         if ( serijaProvjera ) {
             SwingUtil.prikaziNeispravanUnos(this,
             "Unešen je nepostojeći serijski broj!");
             txtSerija.setText("");
             SwingUtil.setFocusTo(txtSerija,true);
         }
         else
         serijaProvjera = true;
             return false;
         }
         SystemOut.println( "---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount() );
         jm = result ? t.getStringAtCol("JM"):"";
         porezid = result ? t.getIntAtCol("POREZID"):0;
         nomenNaziv = result ? t.getStringAtCol("NAZIV"):"";
         sifran = result ? t.getIntAtCol("SIFRA"):0;
         rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA"):null;
         nomenid = result ? t.getIntAtCol("ID"):0;
         kompak = result ? t.getDoubleAtCol("KOMPAK"):0;
         if ( opcija_nabcenaSerija ) {
         nabcen = result ? t.getDoubleAtCol("NABCEN"):0;
         }
         }

        dodajUslov("ID", porezid );
        rs = readTab("porez");
        pdv = !rs.isEmpty() ? rs.getDoubleAtCol( "PROCENAT" ): 0.00 ;
        dodajUslov("SKLAID", sklaid );
        if ( Opcije.viseGodina ) dodajUslov("GODINA", godina );
        dodajUslov("NOMENID", nomenid );
        rs = readTab("lager");
        zalihe = !rs.isEmpty() ? NumberUtil.round (
                    rs.getDoubleAtCol( "KOLUL" )-rs.getDoubleAtCol( "KOLIZ" )-rs.getDoubleAtCol( "KOLREZ" )
                    ,3):0.00;

        // A linked store adds its own on-hand quantity to zalihe.
        if ( veznoid != 0) {
        dodajUslov("SKLAID", veznoid );
        if ( Opcije.viseGodina ) dodajUslov("GODINA", godina );
        dodajUslov("NOMENID", nomenid );
        rs = readTab("lager");
        spoljnaPronadjena = rs.isEmpty() == false ;
        zalihe += spoljnaPronadjena ? NumberUtil.round (
                    rs.getDoubleAtCol( "KOLUL" )-rs.getDoubleAtCol( "KOLIZ" )-rs.getDoubleAtCol( "KOLREZ" )
                    ,3):0.00;
        }

        // Procedure.cenaNomen leaves its results in static pom_ fields, so they must be read right
        // after the call. nabcen keeps a series purchase price when Opcija.NABAVNA_CENA_SERIJA
        // supplies one.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla );
        nabcena = Procedure.pom_nabavna_cena;
        if ( !(opcija_nabcenaSerija && serija.length() != 0 && Opcije.serija) ){
        nabcen =  Procedure.pom_nabavna_cena;
        }
        prodcena=Procedure.pom_prodajna_cena;

        this.malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
        this.minzal = Procedure.pom_minzal;

        this.nomencen =  Procedure.pom_prodajna_cena;

        velcen = oznakciza && tezina != 0.0 ? tezina : 0.00;
      
        // The fund price and share come from lijekovi. A code with no row there turns sifraFonda
        // back to 0, so the article counts as outside the fund list.
        dodajUslov("SIFRA", sifraFonda );
        rs = readTab("lijekovi");
        fondcen = !rs.isEmpty() ? rs.getDoubleAtCol( "CENA" ): 0.00 ;
        pparticipacija = !rs.isEmpty() ? rs.getDoubleAtCol( "PPROC" ): 0.00 ;
        oznaka = !rs.isEmpty() ? rs.getStringAtCol( "OZNAKA" ): "" ;
        nomenOpis = oznaka.trim().length() > 0 ? "Lista: " + oznaka : "" ;
        if ( rs.isEmpty() )sifraFonda = 0;
        
         if ( vezaKasaRecepti ) lblZaRecept.setVisible(true);
         if ( vezaKasaRecepti ) txtSbroj.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) lblZaOrtopediju.setVisible(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) lblZaSifraPartGrupe.setVisible(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSbrojO.setVisible( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupe.setVisible( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupeNaziv.setVisible( false );
         if ( vezaKasaRecepti ) txtSbroj.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSbrojO.setFocusable( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupe.setFocusable( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija ) txtSifraPartGrupeNaziv.setFocusable( false );

         // Articles outside the fund list with an orthopedics code take CENA, PROC and IZNOS from
         // usluge and mark oznaka "A".
         if ( sifraFonda == 0 && sifraOrtopedije != 0 ) {
        dodajUslov("SIFRA", sifraOrtopedije );
        rs = readTab("usluge");
        fondcen = !rs.isEmpty() ? rs.getDoubleAtCol( "CENA" ): 0.00 ;
        pparticipacija = !rs.isEmpty() ? rs.getDoubleAtCol( "PROC" ): 0.00 ;
        participacija = !rs.isEmpty() ? rs.getDoubleAtCol( "IZNOS" ): 0.00 ;
        if ( rs.isEmpty() )sifraOrtopedije = 0;
        oznaka = "A";
         pparticipacija = NumberUtil.round( participacija * 100 /fondcen , 2);
        
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaRecept.setVisible(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbroj.setVisible( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaOrtopediju.setVisible(true);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbrojO.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupe.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupeNaziv.setVisible( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaSifraPartGrupe.setVisible( true );
         
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaRecept.setFocusable(false);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbroj.setFocusable( false );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaOrtopediju.setFocusable(true);
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSbrojO.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupe.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) txtSifraPartGrupeNaziv.setFocusable( true );
         if ( vezaKasaRecepti && vezaKasaOrtopedija &&
                 rs.isEmpty() == false ) lblZaSifraPartGrupe.setFocusable(true);
         }
        SystemOut.println( "nomenOpis---" + nomenOpis );
                dodajUslov("NOMENID", nomenid );
        rs = findCol("nomenopis","OPIS1");
        // A nomenopis description is appended after the list text, joined by "! ".
        nomenOpis = !rs.isEmpty() ? nomenOpis + "! " +rs.getStringAtCol( "OPIS1" ): nomenOpis ;
        SystemOut.println( "nomenOpis--2-" + nomenOpis );
        
        opcijaCena = Integer.parseInt( Opcija.opis( Opcija.APOTEKA_KASA_CIJENE_OPCIONO, "2" ) );
        opcijaIznos = Opcija.vrednostDouble( Opcija.APOTEKA_KASA_CIJENE_OPCIONO );

        // With series tracking and no series typed, a goods article gets its series from stock.
        // Several series open a browse, and the chosen one fills series, expiry, stock and
        // optionally nabcen. A single series is filled directly.
        if ( nomenid != 0 && Opcije.serija && serija.length() == 0 && !proizvod.equalsIgnoreCase("U") ){
         ArrayList<Object> params = new ArrayList<>();
         params.add(sklaid);
         if ( Opcije.viseGodina )
         params.add(godina); 
         params.add(nomenid);
         params.add(sklaid);
         if ( Opcije.viseGodina )
         params.add(godina); 
         params.add(nomenid);
         String sql_serija =
                 "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER " +
                 ( opcija_nabcenaSerija ? ",T.NABCEN  " : "" ) +
                 "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA," +
                 (opcija_nabcenaSerija ?  "PS.NABCEN," : "" ) +
                 " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER," +
                 " COALESCE((SELECT SUM(PS2.KOL) " + 
                 "FROM predrac AS P2 " + 
                 "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +  
                 "WHERE P2.SKLAID= ? " +
                 ( Opcije.viseGodina ? " AND P2.GODINA=? " : "" ) +
                 " AND P2.VRPROM = 'RZ' " + 
                 "AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA " + 
                 "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA " +
                 "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                 " FROM promet AS P" +
                 " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                 " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                 " WHERE P.SKLAID = ? " +
                 ( Opcije.viseGodina ? " AND P.GODINA=? " : "" ) +
                 " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')" +
                 " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
                 ") AS T" + 
                 " HAVING LAGER<>0";
         CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params );
         boolean result = t.isEmpty() == false ;
         if ( result && t.getRowCount() > 1 ){
         // Izabrati element iz liste
         String selection = null;
         BrowseDialog bd = new BrowseDialog( txtSerija," ",
         "T.SERIJA", opcija_nabcenaSerija ?
         new String[] {"T.ROK_TRAJANJA","T.NAZIV","T.SIFRA","T.NABCEN NABCENA","(T.LAGER - T.REZERVACIJA) AS LAGER"} :
         new String[] {"T.ROK_TRAJANJA","T.NAZIV","T.SIFRA","(T.LAGER - T.REZERVACIJA) AS LAGER"},
         new Object[] {"(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," + 
         (opcija_nabcenaSerija ?  "PS.NABCEN," : "" ) + 
         " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
         " COALESCE((SELECT SUM(PS2.KOL) " + 
         "FROM predrac AS P2 " + 
         "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +  
         "WHERE P2.SKLAID= " + sklaid + 
         " AND PS2.NOMENID = " + nomenid +
         " AND P2.VRPROM = 'RZ' " + 
         "AND PS2.SERIJA = PS.SERIJA " + 
         "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA " +
         "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
         " FROM promet AS P" +
         " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
         " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "  +
         " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
         " WHERE P.SKLAID = " + sklaid +
        ( Opcije.viseGodina ? " AND GODINA=" + godina : "" ) +
        " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
        " AND  PS.NOMENID= "+nomenid+
        " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
        ") AS T" +
        " HAVING LAGER<>0"                 
         }, null,null,application,
            null, null, true, false);
     if(bd.execute()){
        selection = bd.vratiIzbor();
     }
            if(selection != null){
                for ( int i = 0; i < t.getRowCount(); i++ ) {
                    if ( t.getStringAtCol( i, "SERIJA" ).
                            equalsIgnoreCase( selection ) == false ) {
                        continue;
                    };
                    serija = t.getStringAtCol(i,"SERIJA");
                    txtSerija.setText(serija);
                    rok_trajanja = t.getDateAtCol(i,"ROK_TRAJANJA");
                    txtRokTrajanja.setText(
                    com.pellevex.util.Util.formatDate(rok_trajanja));
                    zalihe = t.getDoubleAtCol(i,"LAGER");
                    if ( opcija_nabcenaSerija ) {
                    nabcen = result ? t.getDoubleAtCol(i,"NABCEN"):0;
                    }
                    break;
                }
            }
        }
        else if ( result && t.getRowCount() == 1 ) {
         SystemOut.println( "---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount() );
         serija =  result ? t.getStringAtCol("SERIJA"):"";
         txtSerija.setText(serija);
         rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA"):null;
         txtRokTrajanja.setText
                (com.pellevex.util.Util.formatDate(rok_trajanja));
         zalihe = t.getDoubleAtCol("LAGER");
         if ( opcija_nabcenaSerija ) {
         nabcen = result ? t.getDoubleAtCol("NABCEN"):0;
         }
         }
         }
        
        return spoljnaPronadjena;
         }
	
	/**
	 * Paints the line fields from the loaded line, or clears them. When the quantity field holds a
	 * scanned barcode (over six characters), the article and quantity text are kept.
	 */
	public void naEkranStavku() {			
		SystemOut.println("naEkran + rbr "+rbr);
		SystemOut.println("naEkran + txtKol.getText().trim() "+txtKol.getText().trim());
		boolean cistiBar=txtKol.getText().trim().length() <=6;
		txtSifran.setText(stavkaPronadjena?""+sifran:"");
		// While potvrda.odreaguj is false the article text is left as it is once, and the flag is
		// turned back on.
		if(potvrda.odreaguj){
			txtBar.setText(stavkaPronadjena?""+sifran: (cistiBar? "":txtBar.getText().trim()));
		}
		else{
			potvrda.odreaguj=true;
		}
		SystemOut.println("naEkran + cistiBar "+cistiBar);
		SystemOut.println("naEkran + stavkaPronadjena || !cistiBar "+(stavkaPronadjena || !cistiBar));
		if(Opcije.serija)
			txtSerija.setText(stavkaPronadjena?""+serija:"");
		if(Opcije.serija)
			txtRokTrajanja.setText(stavkaPronadjena?Util.formatDate(rok_trajanja):"");
		txtKol.setText(stavkaPronadjena?""+kol:(cistiBar? "":txtKol.getText().trim()));
		txtCena.setText(stavkaPronadjena?""+malcen:"");
		txtTaksa.setText(stavkaPronadjena?taksa:"");
		txtPdv.setText(stavkaPronadjena?""+pdv:"");
		txtIzpdv.setText(stavkaPronadjena?""+izpdv:"");					
		txtRabvel.setText(stavkaPronadjena?""+rabvel:""); 
		txtIznosrab.setText(stavkaPronadjena?""+iznosrab:"");
		txtUkupno.setText(stavkaPronadjena?""+ukupno:"");
		txtParticipacija.setText(stavkaPronadjena?""+participacija:"");
		txtTaksa.setText(stavkaPronadjena?taksa:"");
		
		if(vezaKasaRecepti)
			txtSbroj.setText(stavkaPronadjena?""+sbroj:"");
		if(vezaKasaOrtopedija)
			txtSbrojO.setText(stavkaPronadjena?""+sbrojO:"");
		txtSifraPartGrupe.setText(stavkaPronadjena?""+sifra_part_grupe:"");
		txtRazlika.setText(stavkaPronadjena?""+razlika:"");		
		txtRadiFokusa.setText(stavkaPronadjena?""+ozn2:"");		
		if(!Opcije.serija)
			CitanjaPoTab2Listener.odreagujZa(txtKol);		
	}

	/**
	 * Paints the article details. With a series, the article field shows the code and expiry found
	 * for that series.
	 */
	public void naEkranTab2(){		 
		txtCena.setText(spoljnaPronadjena?""+malcen:"");
		txtSifranNatpis.setText(spoljnaPronadjena?""+nomenNaziv:"");
		txtNomenOpis.setText(spoljnaPronadjena?""+nomenOpis:"");
		txtSifranKompak.setText(spoljnaPronadjena?""+kompak:"");
		txtSifranJedMj.setText(spoljnaPronadjena?""+jm:"");		
		txtPdv.setText(spoljnaPronadjena?""+pdv:"");
		txtZalihe.setText(spoljnaPronadjena?""+zalihe:"");
		txtSifran.setText(spoljnaPronadjena?""+sifran:"");
		if (serija.length()!=0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? (""+sifran) : "");			
			txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
		}
		txtNomenOpis.setVisible(nomenOpis.length()>0);
		lblZaOpis.setVisible(nomenOpis.length()==0);
	}
	
	/**
	 * Shows the document totals from SQL_SALDO, whose single row makes result true even for an
	 * empty document. ukSaldo and saldo equal SALDO1, or SALDO1 less RABAT when Opcije.rabat_cena
	 * is off. For example SALDO1 50 and RABAT 5 give 45.
	 */
	@Override
	public void podesiSaldo() {
		ArrayList paramssaldo = new ArrayList();	
		paramssaldo.add(new Integer(sklaid));
		if(Opcije.viseGodina)
		  paramssaldo.add(new Integer(godina));
		paramssaldo.add(new String(izlaz_kasa));
		paramssaldo.add(new Integer(dok));		
		CursorTableModel rs=DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);
		boolean result = !rs.isEmpty() ;						
		txtSaldo.setText(result?""+rs.getDoubleAtCol("SALDO") :"");		
		txtRabat.setText(result?""+rs.getDoubleAtCol("RABAT") :"");
		txtSaldoIznos.setText(result?""+rs.getDoubleAtCol("SALDOIZNOS") :"");
		txtSaldoParticipacija.setText(result?""+rs.getDoubleAtCol("IPARC") :"");
		txtSaldoRazlika.setText(result?""+rs.getDoubleAtCol("RAZLIKA") :"");
		// SALDO1 is NULL for a document without lines, and the big total label then keeps its old
		// text.
		if (result && rs.getValueAt("SALDO1") != null)					
			txtSaldo1.setText(result?""+rs.getDoubleAtCol("SALDO1") :"");
		ukSaldo = Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO1") : NumberUtil.round(rs.getDoubleAtCol("SALDO1") - rs.getDoubleAtCol("RABAT"),2);
		saldo = Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO1") : NumberUtil.round(rs.getDoubleAtCol("SALDO1") - rs.getDoubleAtCol("RABAT"),2);
	}
	
	/**
	 * Deletes every line of the document that Procedure.lagerKontrola allows, each after SIFKOR is
	 * set. Lines that are refused stay, the others are still deleted, and the result is false if
	 * any step failed.
	 */
	@Override
	public boolean brisanjeDok() {	
		int rbrW = 0;
		int sifran = 0;
		double kol = 0;
		double nabcen = 0;
		double iznd = 0;
		double iznmald = 0;	
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs=readTab("promets");
		boolean result = !rs.isEmpty();
		if(!result){
			return false;
		}		
		Vector kolone=new Vector();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		boolean uspjeh = true;
		for(int i=0; i<rs.getRowCount();i++){
			rbrW = rs.getIntAtCol(i,"RBR");
			sifran = rs.getIntAtCol(i,"NOMENID");
			kol =  rs.getDoubleAtCol(i,"KOL");
			nabcen =  rs.getDoubleAtCol(i,"NABCEN");
			iznd =  rs.getDoubleAtCol(i,"IZND");
			iznmald =  rs.getDoubleAtCol(i,"IZNMALD");
			result=Procedure.lagerKontrola(
					this,sklaid,godina,prsid,sifran,izlaz_kasa,kol,iznd,iznmald,"B");
			if(result){
				Vector red=new Vector();
				red.add(rbrW);
				red.add(nabcen);
				pom_brisi.addRow(red);
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result=insertTab("promets");
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				result=deleteTab("promets");
			}
			if(!result) uspjeh=false;
		}		
		return uspjeh;
	}

	/**
	 * Loads the header first. The number must name an existing receipt from this shift before the
	 * deletion is confirmed.
	 */
	@Override
	public void deleteDokPressed(Component control) {
		citanje();
		if(!slogPronadjen){
			return;
		}		
		boolean potvrda=SwingUtil.brisanjePotvrdjeno(this,"Dokument \""+dok+"\"");
		if(!potvrda){
			return;
		}
		super.deleteDokPressed(control);		
		SwingUtil.setFocusTo(txtBrojDokumenta,true);
	}
	 
	/**
	 * txtSaldo1 is null when initComponents closed the frame early, and then printing and the
	 * timer are skipped. Otherwise an open balance is printed before closing. Finally, this
	 * computer's kontrola rows for the store and document kind, where DOK is not 0, are deleted.
	 */
	@Override
	public void onClose(){
		if (txtSaldo1 != null ) {
			double saldoIznos =  NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(),0);
			// print the receipt if an open balance remains
			if( ukSaldo + saldoIznos != 0 ){
				stampaPos(false);
			}
			txtSaldoIznos.setText("0.0");
			timer.stop();
		}		
				
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("DOK <> ", 0);
		deleteTab("kontrola");
		
	}
}
