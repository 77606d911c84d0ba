package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.DialogSkladista;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RadniNalogServis extends PrometFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Built once when the class loads, so the values of Opcije.serija and Opcije.viseGodina at
	 * that moment fix the columns and the parameter count for the whole run. onShow binds SKLAID,
	 * DOK and then GODINA in that order. CENA is the price after discount per unit: IZNMALD 100,
	 * IZNOSRAB 10 and KOL 4 give (100-10)/4 = 22.5. Newest lines come first because of RBR desc.
	 */
	public static final String SQL_LIST = "select RS.RBR as RBR, N.SIFRA AS ARTIKAL,"+(Opcije.serija ? "RS.SERIJA as SERIJA, " : "")+"" +
			"N.NAZIV  as NAZIV_ARTIKLA, RS.KOL as KOL, RS.MALCEN as NOM_CENA,(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO " +
			" from radninalogs as RS " +
			" left outer join radninalog as R on RS.RADNINALOGID=R.ID " +
			" left outer join nomen as N on RS.NOMENID=N.ID " +
			" where R.SKLAID=?  and R.DOK=? "+
			(Opcije.viseGodina?" AND R.GODINA=? ":" ")+
			" order by RS.RBR desc";

	/**
	 * Built once at class load, like SQL_LIST. The parameters are SKLAID, DOK, then GODINA only
	 * when several years are kept, as podesiSaldo passes them.
	 */
	public static final String SQL_SALDO = "select  SUM(RS.IZNMALD) as SALDO, "+
			"SUM(RS.IZNOSRAB) as RABAT,sum(RS.IZPDV) as PDV "+
			" from radninalogs as RS "+
			" left outer join radninalog as R on RS.RADNINALOGID=R.ID "+
			" where R.SKLAID=? and  R.DOK=? "+
			(Opcije.viseGodina?" AND R.GODINA=? ":" ");
	
	/**
	 * Warehouse code as typed on screen (skla.SIFRA). Queries here filter on sklaid, the row ID
	 * that unosIspravanDo looks up from this code, SIFRAP and the company code; printPressed and
	 * IzvjestajRadniNalogServis get the code itself.
	 */
	private int sifras = 0;
	/**
	 * sklaid and dok, plus GODINA when Opcije.viseGodina, form the document key used by citanje,
	 * upis, podesiSaldo and onShow. sklaid is set only in unosIspravanDo, while saEkrana refreshes
	 * dok from txtDok.
	 */
	private int sklaid = 0, dok = 0;
	/**
	 * Purchase price of the current item. citanjeTab2 sets it from Procedure.pom_nabavna_cena, and
	 * if it is still 0 when unosIspravanDo reaches the margin step, it is derived there from the
	 * sale amount.
	 */
	private double nabcena = 0.0;
	private String sifpor = "";
	private String nacinnaplate = "";
	private Date datum = null;
	/**
	 * brzapisnika is the number of a zapisnikrek record. When it is nonzero, leaving txtKomitent,
	 * or txtBrojDana under opcija_trigma, copies owner and product data from that record through
	 * citanje.
	 */
	private int brzapisnika = 0, dolazaksat = 0, dolazakmin = 0, odlazaksat = 0, odlazakmin = 0;
	private String vlasnik = "";
	/**
	 * sifrak is the partner code shown in txtKomitent and komtid is the komt row ID. citanje turns
	 * a stored komtid into sifrak, and unosIspravanDo turns the typed sifrak back into komtid
	 * before upis writes KOMTID.
	 */
	private int   komtid = 0,sifrak = 0,brojDana=0;
	private int trgovina = 0;
	private String adresa = "", serija="", telefon = "";
	private Date datumkupovine = null;
	private Date datumprijave = null;
	private int kvarpoprijavi = 0;
	/**
	 * Article code of the current item. saEkrana parses it from txtBar only when the text has at
	 * most 6 characters, so "1234" gives 1234 while a 13-character bar code gives 0 until
	 * unosIspravanDo or citanjeTab2 resolves it through Procedure.nadjiNomenId.
	 */
	private int sifran = 0;
	private String bar = "";
	private int nomenid = 0;
	/**
	 * nomenid is the article of the current item (radninalogs.NOMENID). nomenid1 is the
	 * complained-about product on the header (radninalog.NOMENID), and sifran1 is that product's
	 * code typed in txtProizvod1.
	 */
	private int nomenid1 = 0;
	private int sifran1 = 0;
	private int porezid = 0;
	private String serijskibroj = "";
	/**
	 * Header table read by citanje. unosIspravanDo switches it to zapisnikrek for a single
	 * citanje/naEkran pair and then sets it back, so every other read and every write targets
	 * radninalog. With zapisnikrek, the DOK filter uses brzapisnika and the columns that only
	 * radninalog has are not read.
	 */
	private String tabela = "radninalog"; // radninalog,zapisnikrek
	private String brgarancije = "";
	private String brracuna = "";
	private String zahtjev = "";
	/**
	 * Code from table reklamacije, shown under "Nalaz servisera" and stored in column SIFRAREKLAM.
	 */
	private int nalazservisera=0;//sifra
	
	/**
	 * Line number of the current item. Together with radninalogid it is the key of a radninalogs
	 * row in citanjeStavke, brisanje and upis.
	 */
	private int rbr=0;
	/**
	 * Item values: kol is quantity, malcen the list price per unit, pdv the VAT percent, izpdv the
	 * VAT amount, and prodiznos the sale amount after discount as computed by unosIspravanDo or
	 * loaded by citanjeStavke.
	 */
	private double kol=0, malcen=0, izpdv=0,pdv = 0, prodiznos = 0;


	/**
	 * Indicates that given record was found in database.
	 */
	protected boolean slogPronadjen=false,
	/**
	 * Indicates that given record was found in database.
	 */
	stavkaPronadjena=false,
	/**
	 * Indicates that given record was found in database.
	 */
	spoljnaPronadjena=false;

	/**
	 * Model behind tblSpisak, filled by onShow from SQL_LIST. Column 0 (RBR) is read by
	 * onItemSelect, and column 1 (ARTIKAL) is read by the duplicate-article check in
	 * unosIspravanDo.
	 */
	private DBTableModel mdlSpisak;
	
	/**
	 * When true, malcen is rounded to 2 decimals both where saEkrana parses it and where
	 * citanjeTab2 takes it from Procedure.
	 */
	boolean opcKasaFiskal = false;
	/**
	 * When true, unosIspravanDo takes the regular discount redRabat first and applies the
	 * promotional discount akcRabat to what remains.
	 */
	boolean opcAkcRabat = false;
	
	/**
	 * ID of the loaded or just written radninalog row. citanje (only for tabela radninalog) and
	 * upis set it. Items are linked to the header through it, and it scopes the next free RBR.
	 */
	private int radninalogid = 0;// ID(radninalog)
	/**
	 * zalihe is free stock KOLUL-KOLIZ in sklaid from lager, plus the linked warehouse's stock
	 * when veznoid is set. lager_kolrez is the reserved quantity of sklaid alone. Both are
	 * compared with kol in the stock warnings.
	 */
	private double zalihe = 0, lager_kolrez = 0;
	private String nomenProizvod = "", nomenNaziv = "";
	//Saldo
	private double saldopdv = 0, saldoosnovica = 0, zaplacanje = 0, saldovrednost = 0;
	/**
	 * Linked warehouse (skla.VEZNOID) of sklaid, set in unosIspravanDo. When it is nonzero, its
	 * stock is added to zalihe, and under Dodatak.city() prices are read from it.
	 */
	private int veznoid = 0;
	/**
	 * Warehouse kind that citanjeTab2 reads for sklaid and passes to Procedure.cenaNomen.
	 */
	private String vrsta_skla = "";
	private String jm = "";	
	private int kompak = 0;
	/**
	 * unosIspravanDo fills these for the current item and upis writes them: purchase amount,
	 * margin percent and amount, the two discount percents, and rabvel, the overall discount
	 * percent.
	 */
	private double nabiznos=0.0, procmarze = 0.0, iznmarze = 0.0, akcRabat = 0.0, redRabat = 0.0, rabvel = 0.0;
	/**
	 * Reference discount amount. unosIspravanDo compares it with iznosrab to decide whether rabvel
	 * must be recomputed from the amount.
	 */
	double stari_iznosrab = 0.0;
	private double iznosrab = 0.0, prodcena = 0.0, velcen = 0.0, saldorabat = 0.0;
	private String oznakaArtikla = "";
	
	/**
	 * True only when option TRIGEMA is on with value 2012. It adds the Broj dana field, the R
	 * default and check for nacinnaplate, BROJDANA/DATUMRESAVANJA/ZAHTJEV in upis, and the PI/PU
	 * transfer pair in the "Knjiženje" booking. Under this flag, booking numbers are found without
	 * a SKLAID filter.
	 */
	boolean opcija_trigma = false;
	
	
	/**
	 * Computed in citanje as datumprijave plus brojDana whole days, and written by upis under
	 * opcija_trigma.
	 */
	private Date datumResavanja=null;
	
	private JTextField txtSifras;

	private JTextField txtSifrasVrsta;
	private JTextField txtSifrasNatpis;

	private JTextField txtAdresa1;
	private JTextField txtAkcRabat;

	private JTextField txtBar;
	private JTextField txtBrZapisnika;
	private JTextField txtBrojDana;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtBrojGarancije1;
	private JTextField txtBrojRacuna1;
	private JTextField txtDatum;
	private JTextField txtDatumKupovine1;
	private JTextField txtDatumPrijave1;
	private JTextField txtDok;
	private JTextField txtDolazakMin;
	private JTextField txtDolazakSat;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtNacinNaplate;
	private JTextField txtNazivZalbe;
	private JTextField txtOdlazakMin;
	private JTextField txtOdlazakSat;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtProizvod1;
	private JTextField txtRbr;
	private JTextField txtReklamacijaNatpis1;
	private JTextField txtSaldoosnovica;
	private JTextField txtSaldopdv;
	private JTextField txtSaldorabat;
	private JTextField txtSaldovrednost;
	private JTextField txtSerija;
	private JTextField txtSerijskiBroj1;
	private JTextField txtSifraReklamacije1;
	private JTextField txtSifraTrgovine;
	private JTextField txtSifraZalbe1;
	private JTextField txtSifran;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranNatpis3;
	private JTextField txtTelefon1;
	private JTextField txtTrgovinaNatpis;
	private JTextField txtVlasnik1;
	private JTextField txtZalihe;
	private JTextField txtZaplacanje;

	/**
	 * Helper fields that are not placed in any panel built here. PrviSlobodanBrojListener receives
	 * them in printPressed, and the booking number is then read back from txtMalpromBrDok.
	 */
	JTextField txtMalpromBrDok;
	
	JTextField txtReklamacijaUlazBrDok;

	
	
	private JButton btnDeleteDok;
	
	/**
	 * Godina
	 */
	private int godina=0;
	/**
	 * Both must be true for a derived purchase price to keep 5 decimals instead of 3. The first
	 * comes from an option, and the second from skla.PROSCENA = "D" of the entry warehouse.
	 */
	private boolean opcijaProsjecnaNabavna5Decimala = false, sklaProsNabCena = false;

	/**
	 * Creates form.
	 */
	public RadniNalogServis(Application aApp) {
		// The controls are used right after this call (txtSifras, tblSpisak, pnlButtons), so they
		// must already exist once super returns.
		super(aApp);
		setTitle("Radni nalog");

		SwingUtil.setFocusTo(txtSifras,true);

		// Created after super, so nothing that runs during construction can use mdlSpisak yet.
		// configureTable returns early while the model has no columns.
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);
		// Company year. It is used as GODINA in booking, nivelacija and article browsing, while
		// several reads here use Procedure.godina_preduzeca directly.
		godina = Procedure.godina_preduzeca;

		// Disables the third button of pnlButtons on this form.
		pnlButtons.getComponent(2).setEnabled(false);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		pack();
	}

	/**
	 * Builds every control and attaches the listeners that drive the form. Read-only fields show
	 * looked-up names, and editable ones get a ProveraUnosaListener, whose target unosIspravanDo
	 * validates everything up to the field it is given.
	 */
	protected void initComponents() {
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		txtSifras = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		// unosIspravanDo returns true as soon as aControl is txtSifras, before any check.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);

		// Two name listeners share this field: one shows the warehouse name, the other its
		// VRSTA_SKLADISTA. podesiSaldo and unosIspravanDo test this second text for "M" or "Q" to
		// decide whether prices include VAT, so the display field carries logic.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtDok = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(88,true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtNacinNaplate = SwingUtil.createSelectAllTextField(30,true); // oznake statusa za city
		// One character only. unosIspravanDo accepts R or I, an empty value outside
		// Dodatak.city(), or P, Č or D under Dodatak.city().
		txtNacinNaplate.setDocument(new StringDocument(1));
		txtNacinNaplate.addFocusListener(new ProveraUnosaListener(this));		

		txtBrZapisnika = SwingUtil.createSelectAllTextField(60,true);
		txtBrZapisnika.addFocusListener(new ProveraUnosaListener(this));
		txtBrZapisnika.setDocument(new NumberDocument(9));
		
		// Bound with the current value of sklaid. unosIspravanDo binds it again with the resolved
		// warehouse when focus reaches txtBrZapisnika.
		KeyListeners.poveziBrowseZapReklamacije(txtBrZapisnika, application, sklaid, potvrda);
		
		txtBrojDana = SwingUtil.createSelectAllTextField(60,true, JTextField.RIGHT);
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDana.setDocument(new NumberDocument(9));

		txtKomitent = SwingUtil.createSelectAllTextField(60,true);
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(347);
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent.setDocument(new NumberDocument(9));
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtDolazakSat = SwingUtil.createSelectAllTextField(25, true);
		txtDolazakSat.setDocument(new NumberDocument(3));
		txtDolazakSat.addFocusListener(new ProveraUnosaListener(this));

		txtDolazakMin = SwingUtil.createSelectAllTextField(25, true);
		txtDolazakMin.setDocument(new NumberDocument(3));
		txtDolazakMin.addFocusListener(new ProveraUnosaListener(this));

		txtOdlazakSat = SwingUtil.createSelectAllTextField(24, true);
		txtOdlazakSat.setDocument(new NumberDocument(3));
		txtOdlazakSat.addFocusListener(new ProveraUnosaListener(this));

		txtOdlazakMin = SwingUtil.createSelectAllTextField(24, true);
		txtOdlazakMin.setDocument(new NumberDocument(3));
		txtOdlazakMin.addFocusListener(new ProveraUnosaListener(this));

		txtSifraTrgovine = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtTrgovinaNatpis = SwingUtil.createReadOnlyTextField(222);
		txtSifraTrgovine.addFocusListener(new ProveraUnosaListener(this));
		txtSifraTrgovine.setDocument(new NumberDocument(4));
		txtSifraTrgovine.addFocusListener(new NazivPoKljucuListener(txtSifraTrgovine, txtTrgovinaNatpis, "trgovine", "SIFRA", "NAZIV"));
		txtSifraTrgovine.addKeyListener(KeyListeners.browseTrgovina(txtSifraTrgovine, application));

		txtVlasnik1 = SwingUtil.createSelectAllTextField(261, true);
		txtVlasnik1.setDocument(new StringDocument(40));
		txtVlasnik1.addFocusListener(new ProveraUnosaListener(this));

		txtAdresa1 = SwingUtil.createSelectAllTextField(261, true);
		txtAdresa1.setDocument(new StringDocument(40));
		txtAdresa1.addFocusListener(new ProveraUnosaListener(this));

		txtTelefon1 = SwingUtil.createSelectAllTextField(261, true);
		txtTelefon1.setDocument(new StringDocument(40));
		txtTelefon1.addFocusListener(new ProveraUnosaListener(this));

		txtDatumKupovine1 = SwingUtil.createSelectAllTextField(73, true);
		txtDatumKupovine1.setDocument(new DateDocument());
		txtDatumKupovine1.addFocusListener(new ProveraUnosaListener(this));

		txtDatumPrijave1 = SwingUtil.createSelectAllTextField(73, true);
		txtDatumPrijave1.setDocument(new DateDocument());
		txtDatumPrijave1.addFocusListener(new ProveraUnosaListener(this));

		txtSifraZalbe1 = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtNazivZalbe = SwingUtil.createReadOnlyTextField(220);
		txtSifraZalbe1.setDocument(new NumberDocument(3));
		txtSifraZalbe1.addFocusListener(new ProveraUnosaListener(this));
		txtSifraZalbe1.addFocusListener(new NazivPoKljucuListener(txtSifraZalbe1, txtNazivZalbe, "zalbe", "SIFRA", "NAZIV"));
		txtSifraZalbe1.addKeyListener(KeyListeners.browseZalba(txtSifraZalbe1, application,potvrda));

		txtProizvod1 = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSifranNatpis3 = SwingUtil.createReadOnlyTextField(220);
		txtProizvod1.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod1.setDocument(new StringDocument(16));
		txtProizvod1.addFocusListener(new NazivPoKljucuListener(txtProizvod1, txtSifranNatpis3, "nomen", "SIFRA", "NAZIV"));
		txtProizvod1.addKeyListener(KeyListeners.browseSifran(txtProizvod1, application));

		txtSerija = SwingUtil.createSelectAllTextField(80, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));

		txtSerijskiBroj1 = SwingUtil.createSelectAllTextField(262, true);
		txtSerijskiBroj1.setDocument(new StringDocument(40));
		txtSerijskiBroj1.addFocusListener(new ProveraUnosaListener(this));


		txtBrojGarancije1 = SwingUtil.createSelectAllTextField(262, true);
		txtBrojGarancije1.setDocument(new StringDocument(40));
		txtBrojGarancije1.addFocusListener(new ProveraUnosaListener(this));

		txtBrojRacuna1 = SwingUtil.createSelectAllTextField(262, true);
		txtBrojRacuna1.setDocument(new StringDocument(40));
		txtBrojRacuna1.addFocusListener(new ProveraUnosaListener(this));


		txtSifraReklamacije1 = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtReklamacijaNatpis1 = SwingUtil.createReadOnlyTextField(220);
		txtSifraReklamacije1.addFocusListener(new ProveraUnosaListener(this));
		txtSifraReklamacije1.setDocument(new NumberDocument(4));
		txtSifraReklamacije1.addFocusListener(new NazivPoKljucuListener(txtSifraReklamacije1, txtReklamacijaNatpis1, "reklamacije", "SIFRA", "NAZIV"));
		txtSifraReklamacije1.addKeyListener(KeyListeners.browseReklamacija(txtSifraReklamacije1, application));

		txtRbr = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		txtSifran = SwingUtil.createReadOnlyTextField(55);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(255);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(33);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(55);
		txtZalihe = SwingUtil.createReadOnlyTextField(55,JTextField.RIGHT);

		txtBar = SwingUtil.createSelectAllTextField(110, true);
		txtBar.setDocument(new StringDocument(16));
		// onItemSelect fires this listener through CitanjaPoRbrListener.odreagujZa(txtBar) to load
		// the item whose RBR it has just put into txtRbr.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(new ProveraUnosaListener(this));

		// Bound with the current sklaid and godina. unosIspravanDo binds it again on txtBar, with
		// the linked warehouse under Dodatak.city().
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		
		// Discount percent field. buildNotePanel gives it an empty label, it is 1 pixel wide, and
		// its value is shown but never parsed by saEkrana.
		txtAkcRabat = SwingUtil.createSelectAllTextField(1, true, JTextField.RIGHT);
		txtAkcRabat.setDocument(new NumberDocument(3,3));
		txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		// naEkranStavke and onItemSelect fire this listener through
		// CitanjaPoTab2Listener.odreagujZa(txtKol) to read the article data for the current line.
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(9,3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		txtMalcen = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		txtMalcen.setDocument(new NumberDocument(9,4));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));

		
		// Read-only display that unosIspravanDo fills with the price after discount, and
		// naEkranStavke fills with prodiznos/kol.
		txtProdcena = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT);

		txtProdcena.setDocument(new NumberDocument(9,4));
		txtProdcena.addFocusListener(new ProveraUnosaListener(this));

		txtProdiznos = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtProdiznos.setDocument(new NumberDocument(9,4));
		txtProdiznos.addFocusListener(new ProveraUnosaListener(this));

		// focus moves from the discount field to the OK button
		txtAkcRabat.setNextFocusableComponent(pnlButtons.getComponent(0));
		


			// Totals fields filled by podesiSaldo. layoutComponentsSaldo places only osnovica, PDV
			// and za plaćanje, so saldovrednost and saldorabat are kept up to date without being
			// shown.
			txtSaldovrednost = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
			txtSaldorabat = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
			txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
			txtSaldopdv = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);
			txtZaplacanje = SwingUtil.createReadOnlyTextField(92,JTextField.RIGHT);

		
		// Button for deleting the whole document, using BrisanjeDokAction on this form.
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97, 168, 255));
		
		txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
		txtMalpromBrDok.setDocument(new NumberDocument(9));
		txtReklamacijaUlazBrDok = SwingUtil.createSelectAllTextField(100, true);
		txtReklamacijaUlazBrDok.setDocument(new NumberDocument(9));
	}

	/**
	 * Bottom row: the delete-document button, the booking buttons, then the totals. The captions
	 * "Knjiženje" and "Knjiženje servis" are exactly the names printPressed(Component, String,
	 * String) branches on.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();

		row.add(btnDeleteDok);
		// "Knjiženje" appears only for Opcije.verzija S or opcija_trigma, and "Knjiženje servis"
		// only under Dodatak.city(), so each installation sees its own booking path.
		if (Opcije.verzija.equalsIgnoreCase("S") || opcija_trigma) {
			row.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje", "")));
		}
		if(Dodatak.city()){
			row.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje servis", "")));
		}

		row.add(SwingUtil.createJLabel("Osnovica: ",260));
		row.add(txtSaldoosnovica);

		row.add(SwingUtil.createJLabel("PDV: ",75));
		row.add(txtSaldopdv);

		row.add(SwingUtil.createJLabel("Za pla\u0107anje: ",75));
		row.add(txtZaplacanje);

		aContainer.add(row);
	}

	/**
	 * Header key rows: warehouse, order number, date and status or payment code, then record
	 * number, optional day count and partner.
	 */
	private JPanel buildIdPanel() {
		JPanel panel = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te: ", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		row.add(SwingUtil.createJLabel("Br.rad.nal:", 72));
		row.add(txtDok);

		row.add(SwingUtil.createJLabel("Datum:", 50));
		row.add(txtDatum);

		// The same txtNacinNaplate field holds a status letter under Dodatak.city() and a payment
		// letter otherwise, matching the two rule sets in unosIspravanDo.
		row.add(SwingUtil.createJLabel(Dodatak.city() ? "Status:" : "Naplata:", 50));
		row.add(txtNacinNaplate);

		panel.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Br.zapisnika:", 75));
		row.add(txtBrZapisnika);
		// Broj dana is shown only with opcija_trigma, the only case in which citanje and upis
		// handle BROJDANA.
		if (opcija_trigma) {
			row.add(SwingUtil.createJLabel("Broj dana:", 65));
			row.add(txtBrojDana);
		}
		row.add(SwingUtil.createJLabel("Komitent:", 65));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);

		panel.add(row);

		return panel;
	}

		/**
		 * Owner box. Its fields come after txtKomitent in validation and need no checks, because
		 * unosIspravanDo returns true for each of them at once.
		 */
		private JPanel buildGeneralPanel() {
			JPanel content = createGridPane(5, 1);
			SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
			SwingUtil.addTitledBorder(content, " Podaci o vlasniku ");

			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Vlasnik:", 110));
			row.add(txtVlasnik1);
			row.add(SwingUtil.createJLabel("", 10));
			
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Adresa:", 110));
			row.add(txtAdresa1);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Telefon:", 110));
			row.add(txtTelefon1);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum kup.:", 110));
			row.add(txtDatumKupovine1);
			row.add(SwingUtil.createJLabel("Datum prijave kvara.:", 110));
			row.add(txtDatumPrijave1);
			content.add(row);
		
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kvar po prijavi:", 110));//zalba
			row.add(txtSifraZalbe1);
			row.add(txtNazivZalbe);
			content.add(row);
		
			return content;
		}

		/**
		 * Holds product data, not tax fields. After txtProizvod1, unosIspravanDo requires sifran1,
		 * and on txtSerijskiBroj1 it resolves nomenid1.
		 */
		private JPanel buildTaxPanel() {
			JPanel content = createGridPane(5, 1);
			SwingUtil.addEmptyBorder(content, 2, 20, 4, 20);
			SwingUtil.addTitledBorder(content, " Podaci o proizvodu ");

			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Naziv robe:", 110));
			row.add(txtProizvod1);
			row.add(txtSifranNatpis3);
			content.add(row);
		
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Serijski br.:", 110));
			row.add(txtSerijskiBroj1);
			content.add(row);


			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Broj garancije.:", 110));
			row.add(txtBrojGarancije1);
			content.add(row);


			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Broj ra\u010duna:", 110));//broja paragona
			row.add(txtBrojRacuna1);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Nalaz servisera:", 110));// reklamacija
			row.add(txtSifraReklamacije1);
			row.add(txtReklamacijaNatpis1);
			content.add(row);

			return content;
		}

	/**
	 * Item entry strip. The label row and the field row list the controls in the same order, so
	 * each caption lines up above its field.
	 */
	private JPanel buildNotePanel() {
		JPanel panel = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));
		row.add(SwingUtil.createJLabel("", txtSifranNatpis));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel("Koli\u010dina", txtKol));
		row.add(SwingUtil.createJLabel("Nomen cijena", txtMalcen));
		row.add(SwingUtil.createJLabel("", txtAkcRabat));
		row.add(SwingUtil.createJLabel("Prod.cijena", txtProdcena));
		row.add(SwingUtil.createJLabel("Iznos:", txtProdiznos));	
		
		panel.add(row);

		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtSifranNatpis);
		row.add(txtZalihe);
		row.add(txtKol);
		row.add(txtMalcen);
		row.add(txtAkcRabat);
		row.add(txtProdcena);
		row.add(txtProdiznos);
		
		panel.add(row);

		return panel;
	}

	

	/** 
	 * Method read single row from the table radninalogs by current index. 
	 * @return <i>true</i> if there were a row selected by index. 
	 * */
	
	public boolean citanjeStavke(){
		// saEkrana runs first so rbr comes from txtRbr. radninalogid must already be set by
		// citanje or upis, otherwise the key does not match the order's items.
		saEkrana();
		UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
		UnosFrame.dodajUslov("RBR", rbr);
		CursorTableModel rs = UnosFrame.readTab("radninalogs");
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.0;
		akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0.0;
		redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : 0.0;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0.0;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0.0;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0.0;
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0.0;
		// Sale amount after discount: IZNMALD 120.00 minus IZNOSRAB 12.50 gives 107.50.
		prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0.0;
		// Turns the stored NOMENID back into the article code that naEkranStavke writes into
		// txtBar.
		UnosFrame.dodajUslov("ID", nomenid);
		rs = UnosFrame.readTab("nomen");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		return stavkaPronadjena;
	}
	/** 
	 * Method reads the article (nomen) entered on screen together with its tax rate, stock and price. 
	 * @return <i>true</i> if the article data was read. 
	 * */
	public boolean citanjeTab2(){
		// saEkrana supplies bar, and Procedure.nadjiNomenId maps it to a nomen ID whether the text
		// is a short code or a bar code. After the article come the optional series override, the
		// tax rate, the stock, the warehouse kind and the price.
		saEkrana();
		UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
		CursorTableModel rs = UnosFrame.readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();

		porezid = (spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0);
		nomenNaziv =
				(spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "");
		sifran = (spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0);
		nomenid = (spoljnaPronadjena ? rs.getIntAtCol("ID") : 0);
		kompak = (spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0);
		nomenProizvod =
				(spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "");
		oznakaArtikla =
				(spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "");	
		
		// The series lookup runs only with Opcije.serija and a non-empty serija. That value is the
		// one citanjeStavke last loaded, because saEkrana does not read txtSerija.
		if(serija.length() == 0 || Opcije.serija == false) {
		}else{
			ArrayList<Object> params = new ArrayList<Object>();

			params.add(sklaid);
			params.add(serija);
			// The NOMENID filter is added only for a found article, keeping the parameter list in
			// step with the conditional fragment in sql_serija.
			if(nomenid != 0) 				
				params.add(nomenid);

			String sql_serija =
					"SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " +
							" FROM promet AS P " +
							" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
							" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
							" WHERE P.SKLAID = ? "+
							" AND PS.SERIJA = ? "+
							(nomenid != 0 ? " AND NOMENID=? " : "")+
							"GROUP BY NOMENID ";

			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija,params);
			boolean result = !t.isEmpty();
			// The series result replaces the article only when exactly one article carries that
			// series in sklaid. With several matches, the article found from bar stays.
			if(result && t.getRowCount() == 1){
				SystemOut.println("---------------------------------------ZA_SVAKI_SLU\u010cAJ"+"   t.getRowCount()="+t.getRowCount());

				porezid =
						(result ? t.getIntAtCol("POREZID") : 0);
				nomenNaziv =
						(result ? t.getStringAtCol("NAZIV") : "");
				sifran = (result ? t.getIntAtCol("SIFRA") : 0);
				nomenid = (result ? t.getIntAtCol("ID") : 0);
			}
		}	
		
		// pdv gets the percent and sifpor the tax code. An empty sifpor makes unosIspravanDo stop
		// with "Nemate poresku tarifu".
		UnosFrame.dodajUslov("ID", porezid);
		rs = UnosFrame.readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0.0;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
		
		UnosFrame.dodajUslov("SKLAID", sklaid);
		UnosFrame.dodajUslov("NOMENID", nomenid);
		rs = UnosFrame.readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// Free stock is rounded to 3 decimals: KOLUL 50 and KOLIZ 12.5 give 37.5.
		zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"),3) : 0;
		lager_kolrez = spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0;
		//Vezno prodajno mjesto
		if(veznoid != 0){
		// The linked warehouse adds its KOLUL-KOLIZ to zalihe (37.5 + 10 = 47.5), but its KOLREZ
		// is not added to lager_kolrez.
		UnosFrame.dodajUslov("SKLAID", veznoid);
		UnosFrame.dodajUslov("NOMENID", nomenid);
		rs = UnosFrame.readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		SystemOut.println("---------------------------------------zalihe="+zalihe);
		SystemOut.println("---------------------------------------nomenid="+nomenid);
		SystemOut.println("---------------------------------------sklaid="+sklaid);
		zalihe = zalihe+(spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"),3) : 0);
		}
		// Warehouse kind for the price lookup, read from skla by ID.
		dodajUslov("ID", sklaid);
		rs = UnosFrame.readTab("skla");
		vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		// Prices come from veznoid under Dodatak.city() when it is set, and from sklaid otherwise.
		// cenaNomen leaves its results in Procedure.pom_nabavna_cena and pom_prodajna_cena, so
		// they are read right after the call.
		Procedure.cenaNomen(nomenid, Dodatak.city() ? (veznoid != 0 ? veznoid : sklaid): sklaid, godina, vrsta_skla);

		nabcena = Procedure.pom_nabavna_cena;
		malcen= (opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2):Procedure.pom_prodajna_cena);
		if(Dodatak.city()){
			// Under Dodatak.city() an article without a purchase price is refused: malcen 25 with
			// nabcena 0 gives 25-0 == 25 and blocks it, while nabcena 18 gives 7 and passes.
			if ((malcen-nabcena) == malcen && (malcen) != 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nabavna cijena!");
				SwingUtil.setFocusTo(txtRbr, true);
				return false;
			}
		}
		// Past the price check the result is true even when no tax or stock row was found. Those
		// cases show up later as an empty sifpor or a zero zalihe.
		spoljnaPronadjena = true;

		return spoljnaPronadjena;
	}
	/** 
	 * Method takes data for a single row from the given record set and displays them in the
	 * components on screen.
	 * */
	public void naEkranStavku(){
		// Fills the item fields from what citanjeStavke loaded, or blanks them when no row was
		// found.
		txtSifran.setText((stavkaPronadjena ? ""+sifran : ""));
		// A false potvrda.odreaguj suppresses one rewrite of txtBar and resets the flag to true,
		// so only that single refresh is skipped.
		if(potvrda.odreaguj){
			txtBar.setText((stavkaPronadjena ? ""+sifran : ""));
		}else{
			potvrda.odreaguj = true;
		}
		
		
		if(Opcije.serija){
			txtSerija.setText((stavkaPronadjena ? ""+serija : ""));
		}

		txtKol.setText((stavkaPronadjena ? ""+kol : ""));
		txtProdiznos.setText((stavkaPronadjena ? ""+prodiznos : ""));
		// Price per unit after discount, to 3 decimals: 107.50 / 4 = 26.875.
		txtProdcena.setText((stavkaPronadjena ? ""+NumberUtil.round(((prodiznos/kol)),3) : ""));
		txtMalcen.setText((stavkaPronadjena ? ""+malcen : ""));
		txtAkcRabat.setText((stavkaPronadjena ? ""+akcRabat : ""));
		// Fires the article read for the loaded item, so name, stock and price follow the line
		// just shown.
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}
	
	/** 
	 * Method takes data for a single row from the given record set and displays them in the
	 * components on screen.
	 * */
	public void naEkranTab2(){
		// txtBar is rewritten with sifran only in series mode, where the article may have been
		// found through its series rather than the typed code.
		if(serija.length() == 0 || Opcije.serija == false){ 
		}else{
			txtBar.setText((sifran != 0 ? ""+ sifran : ""));
		}
		txtMalcen.setText((spoljnaPronadjena ? ""+malcen : ""));
		txtSifranNatpis.setText((spoljnaPronadjena ? ""+nomenNaziv : ""));
		txtSifranKompak.setText((spoljnaPronadjena ? ""+kompak : ""));
		txtSifranJedMj.setText((spoljnaPronadjena ? ""+jm : ""));
		txtZalihe.setText((spoljnaPronadjena ? ""+zalihe : ""));
		txtSifran.setText((spoljnaPronadjena ? ""+sifran : ""));
		// Every article refresh also requeries the item list and recomputes the totals.
		onShow();
		podesiSaldo();
	}

	/**
	 * Method delete given row by the key value entered on screen.
	 * @return <i>true</i> if row was deleted.
	 * */
	public boolean brisanje(){
		// Removes one item, chosen by the order ID and the line number on screen.
		UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
		UnosFrame.dodajUslov("RBR", rbr);
		return UnosFrame.deleteTab("radninalogs");
	}

	

	/**
	 * Method deletes the whole document entered on screen after confirmation.
	 */
	@Override
	public void deleteDokPressed(Component control) {
		// citanje reloads the header from the key on screen and sets slogPronadjen. An unknown
		// document ends here without a prompt.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		// This local potvrda hides the inherited potvrda field inside this method.
		boolean potvrda =SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
		if (!potvrda)
			return;

		brisanjeDok();

		// Requeries the list, the totals and the item strip after the delete.
		posleUspeleAkcije();
		SwingUtil.setFocusTo(txtDok, true);
	}
	
	/** 
	 * Method deletes the document from table radninalog together with its rows. 
	 * @return <i>true</i> if the rows were deleted. 
	 * */
	@Override
	public boolean brisanjeDok(){

		// The header ID is read first because items are linked by RADNINALOGID, not by SKLAID/DOK,
		// and the header row can no longer be found once it is deleted.
		UnosFrame.dodajUslov("SKLAID", sklaid);
		UnosFrame.dodajUslov("DOK", dok);
		if(Opcije.viseGodina) UnosFrame.dodajUslov("GODINA", Procedure.godina_preduzeca);
		CursorTableModel rs = UnosFrame.readTab("radninalog");
		// A local variable that hides the field of the same name, so the form's radninalogid keeps
		// its old value.
		int radninalogid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		UnosFrame.dodajUslov("SKLAID", sklaid);
		UnosFrame.dodajUslov("DOK", dok);
		if(Opcije.viseGodina) UnosFrame.dodajUslov("GODINA", Procedure.godina_preduzeca);
		boolean result = UnosFrame.deleteTab("radninalog");
		
		UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
		// result is overwritten here, so the return value reports only the deletion of the items.
		result = UnosFrame.deleteTab("radninalogs");
		
		return result; 
	}
	
	@Override
	//read row from table
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
			// Column 0 of the list is RBR, which the item read uses as key.
			txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		// In edit mode the cursor goes to txtBar so the user can change the article. Otherwise the
		// line is read at once through the rbr listener.
		if (aEditMode){

			SwingUtil.setFocusTo(txtBar, true);
		}else{
            CitanjaPoRbrListener.odreagujZa(txtBar); //read row by rbr
		}

		// Reads the article data for the selected line in either mode.
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	

	/** 
	 * Method deletes given row by the key value entered on screen after confirmation.
	 * */
	@Override
    public void deletePressed(Component aControl) {
	// The item is read first so the confirmation is asked only for a line that exists. The actual
	// removal happens in super.deletePressed.
	citanjeStavke();
	if (!stavkaPronadjena)
		return;
		boolean potvrda =SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Method called after successful action that change data in the table (after insert, edit
	 * or delete). It displays new data in the table.
	 * */
	@Override
	public void posleUspeleAkcije() {
		// Requeries the list and totals after a change.
		mdlSpisak.requery();
	    podesiSaldo();

		// spoljnaPronadjena is set to false so naEkranTab2 blanks price, name, unit and stock,
		// ready for the next line.
		spoljnaPronadjena = false;
		naEkranTab2();

		// Runs the checks up to txtRbr, which also puts the next free RBR for this order into
		// txtRbr.
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr,true);
		SwingUtil.setFocusTo(txtBar,true);
	}

	/**
	 * Method load one row from table radninalog (or zapisnikrek) by dok and warehouse.
	 * @return <i>false</i> if there is no row selected by key value.
	 * */
	@Override
	public boolean citanje(){
		// saEkrana, onShow and podesiSaldo run before the header lookup, so the list and totals
		// follow the key on screen even when no header exists yet.
		saEkrana();
		onShow();
		podesiSaldo();
		UnosFrame.dodajUslov("SKLAID", sklaid);
		// zapisnikrek records are found by their own number brzapisnika, and radninalog rows by
		// dok, both within sklaid.
		UnosFrame.dodajUslov("DOK", tabela.equalsIgnoreCase("radninalog")?dok:brzapisnika);
		if(Opcije.viseGodina) UnosFrame.dodajUslov("GODINA", Procedure.godina_preduzeca);
		CursorTableModel rs = UnosFrame.readTab(tabela);
		slogPronadjen = !rs.isEmpty();
		// Date, status, record number, arrival and leaving times, shop and ID exist only in
		// radninalog. The owner and product columns below are read from whichever table tabela
		// names.
		if(tabela.equalsIgnoreCase("radninalog")) {
			datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
			nacinnaplate = slogPronadjen ? rs.getStringAtCol("NACINNAPLATE"): "";
			brzapisnika = slogPronadjen ? rs.getIntAtCol("BRZAPISNIKA") : 0;
			dolazaksat = slogPronadjen ? rs.getIntAtCol("DOLAZAKSAT") : 0;
			dolazakmin = slogPronadjen ? rs.getIntAtCol("DOLAZAKMIN") : 0;
			odlazaksat = slogPronadjen ? rs.getIntAtCol("ODLAZAKSAT") : 0;
			odlazakmin = slogPronadjen ? rs.getIntAtCol("ODLAZAKMIN") : 0;

			trgovina = slogPronadjen ? rs.getIntAtCol("TRGOVINA") : 0;

			radninalogid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		}
		vlasnik = slogPronadjen ? rs.getStringAtCol("IMEPREZIME") : "";
		SystemOut.println("Imali me"+vlasnik);
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";

		datumkupovine = slogPronadjen ? rs.getDateAtCol("DATUMKUPOVINE") : null;
		datumprijave = slogPronadjen ? rs.getDateAtCol("DATZAPISNIKA") : null;

		kvarpoprijavi = slogPronadjen ? rs.getIntAtCol("SIFRAZALBE") : 0;
		nomenid1 = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;

		serijskibroj = slogPronadjen ? rs.getStringAtCol("SERIJSKIBROJ") : "";
		brgarancije = slogPronadjen ? rs.getStringAtCol("BRGARANCIJE") : "";
		brracuna = slogPronadjen ? rs.getStringAtCol("BROJPARAGONA") : "";
		
		nalazservisera = slogPronadjen ? rs.getIntAtCol("SIFRAREKLAM") : 0;
		// ZAHTJEV is read only in version S.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			zahtjev = slogPronadjen ? rs.getStringAtCol("ZAHTJEV") : "";
		}
		if(opcija_trigma){
			brojDana = slogPronadjen ? rs.getIntAtCol("BROJDANA") : 0;
			// brojDana is added as milliseconds: 7 days give 7 × 24 × 3600 × 1000 = 604,800,000 ms
			// after datumprijave.
			if(brojDana != 0)datumResavanja = new Date(datumprijave.getTime() + ( brojDana * 24L * 3600L * 1000L));
		}

		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		//Ucitavanje nomen
		dodajUslov("ID", nomenid1);
		// Converts the stored product and partner IDs back into the codes that naEkran shows.
		rs = UnosFrame.readTab("nomen");
		sifran1 = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		//Ucitavanje komt
		dodajUslov("ID", komtid);
		rs = UnosFrame.readTab("komt");
		sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;


		return slogPronadjen;
	}

	/**
	 * Method calculate current saldo of the document.
	 */
	@Override
	public void podesiSaldo(){
		// Parameters in the order SQL_SALDO expects: SKLAID, DOK, then GODINA when several years
		// are kept.
		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		
		paramssaldo.add(sklaid);
		paramssaldo.add(dok);
		if (Opcije.viseGodina)
			paramssaldo.add(Procedure.godina_preduzeca);
		

		CursorTableModel rs =
				DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);

		boolean result = !rs.isEmpty();

		saldovrednost = result ? rs.getDoubleAtCol("SALDO") : 0;
		saldorabat = result ? rs.getDoubleAtCol("RABAT") : 0;
		saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"),2) : 0;
		// For warehouse kinds M and Q the stored amounts include VAT, so VAT is removed first.
		// SALDO 117, PDV 17 and RABAT 10 give value 100, osnovica 90 and za plaćanje 107. For
		// other kinds, SALDO 100 with the same RABAT and PDV gives the same 90 and 107.
		if("M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText())){
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
		}
		
		saldoosnovica = NumberUtil.round(saldovrednost-saldorabat,2);
		zaplacanje = NumberUtil.round(saldoosnovica+saldopdv,2);

		txtSaldovrednost.setText(saldovrednost+"");
		txtSaldorabat.setText(saldorabat+"");
		txtSaldopdv.setText(saldopdv+"");
		txtSaldoosnovica.setText(saldoosnovica+"");
		txtZaplacanje.setText(zaplacanje+"");

	}

	/**
	 * Method takes data for a single row from the given record set and displays them in the
	 * components on screen.
	 */
	public void naEkran(){
		// The key fields are overwritten only for a found record, so a new document keeps the
		// warehouse and number the user typed.
		if (slogPronadjen) {
			txtSifras.setText(String.valueOf(sifras));
			txtDok.setText(String.valueOf(dok));			
		}
		// Day count and partner are written even when nothing was found, as "0" when their fields
		// were empty.
		txtBrojDana.setText(String.valueOf(brojDana));
		txtKomitent.setText(String.valueOf(sifrak));
		// An unknown document gets today's date in all three date fields.
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
		txtNacinNaplate.setText((slogPronadjen ? nacinnaplate : ""));
		txtBrZapisnika.setText((slogPronadjen ? ""+brzapisnika : ""));
		txtDolazakSat.setText((slogPronadjen ? ""+dolazaksat : ""));
		txtDolazakMin.setText((slogPronadjen ? ""+dolazakmin : ""));
		txtOdlazakSat.setText((slogPronadjen ? ""+odlazaksat : ""));
		txtOdlazakMin.setText((slogPronadjen ? ""+odlazakmin : ""));
		txtSifraTrgovine.setText((slogPronadjen ?""+trgovina : ""));		
		txtSifraZalbe1.setText((slogPronadjen ?""+kvarpoprijavi : ""));
		
		txtVlasnik1.setText((slogPronadjen ? vlasnik : ""));
		txtAdresa1.setText((slogPronadjen ? adresa : ""));
		txtTelefon1.setText((slogPronadjen ? telefon : ""));
		txtDatumKupovine1.setText((slogPronadjen ? Util.formatDate(datumkupovine) : Util.formatDate(new Date())));
		txtDatumPrijave1.setText((slogPronadjen ? Util.formatDate(datumprijave) : Util.formatDate(new Date())));
		
		txtProizvod1.setText((slogPronadjen ? ""+sifran1 : ""));
		txtSerijskiBroj1.setText((slogPronadjen ? serijskibroj : ""));
		txtBrojGarancije1.setText((slogPronadjen ? brgarancije : ""));
		txtBrojRacuna1.setText((slogPronadjen ? brracuna : ""));		
		txtSifraReklamacije1.setText((slogPronadjen ? ""+nalazservisera : ""));		
		// Fires the name listeners so each label next to a code matches the value just loaded.
		NazivPoKljucuListener.odreagujZa(txtProizvod1);	
		NazivPoKljucuListener.odreagujZa(txtSifraReklamacije1);		
		NazivPoKljucuListener.odreagujZa(txtSifraTrgovine);
		NazivPoKljucuListener.odreagujZa(txtAdresa1);
		NazivPoKljucuListener.odreagujZa(txtSifraZalbe1);
		NazivPoKljucuListener.odreagujZa(txtKomitent);
	}

	/**
	 * Method takes data from components on screen and put them into local variables.
	 */
	@Override
	public void saEkrana() {
		// Copies only the typed values. IDs such as sklaid, komtid, nomenid and nomenid1 are
		// resolved elsewhere, and text that does not parse becomes 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);

		sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		nacinnaplate = txtNacinNaplate.getText().trim();
		brzapisnika = NumberUtil.strToIntDef(txtBrZapisnika.getText().trim(), 0);
		dolazaksat = NumberUtil.strToIntDef(txtDolazakSat.getText().trim(), 0);
		dolazakmin = NumberUtil.strToIntDef(txtDolazakMin.getText().trim(), 0);
		odlazaksat = NumberUtil.strToIntDef(txtOdlazakSat.getText().trim(), 0);
		odlazakmin = NumberUtil.strToIntDef(txtOdlazakMin.getText().trim(), 0);
		trgovina = NumberUtil.strToIntDef(txtSifraTrgovine.getText().trim(), 0);

		vlasnik = txtVlasnik1.getText().trim();
		adresa = txtAdresa1.getText().trim();
		telefon = txtTelefon1.getText().trim();
		datumkupovine = Util.strToDate(txtDatumKupovine1.getText().trim());
		datumprijave = Util.strToDate(txtDatumPrijave1.getText().trim());
		kvarpoprijavi = NumberUtil.strToIntDef(txtSifraZalbe1.getText().trim(), 0);
		
		sifran1 = NumberUtil.strToIntDef(txtProizvod1.getText().trim(), 0);
		serijskibroj = txtSerijskiBroj1.getText().trim();
		brgarancije = txtBrojGarancije1.getText().trim();
		brracuna = txtBrojRacuna1.getText().trim();
		nalazservisera = NumberUtil.strToIntDef(txtSifraReklamacije1.getText().trim(), 0);

		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		bar = txtBar.getText().trim();
		// Up to 6 characters are taken as an article code, and longer text as a bar code that is
		// resolved later.
		sifran = bar.length()<=6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		// Same rounding rule as citanjeTab2, so a price typed on screen and a price read from
		// Procedure agree under opcKasaFiskal.
		malcen = (opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0),2):NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0));
	}

	public boolean upis(){
		boolean result = false; 
		
		// Each call writes the header with the current screen values and then one item, both
		// through insertTab.
		UnosFrame.dodajUslov("SKLAID", sklaid);
		UnosFrame.dodajUslov("DOK", dok);
		if(Opcije.viseGodina) dodajUslov("GODINA", Procedure.godina_preduzeca);
		UnosFrame.dodajUpis("DATUM", datum);
		UnosFrame.dodajUpis("NACINNAPLATE", nacinnaplate);
		UnosFrame.dodajUpis("KOMTID", komtid);
		if(opcija_trigma){
			UnosFrame.dodajUpis("BROJDANA", brojDana);
			UnosFrame.dodajUpis("DATUMRESAVANJA", datumResavanja);
			UnosFrame.dodajUpis("ZAHTJEV", zahtjev);
		}
		UnosFrame.dodajUpis("BRZAPISNIKA", brzapisnika);
		UnosFrame.dodajUpis("DOLAZAKSAT", dolazaksat);
		UnosFrame.dodajUpis("DOLAZAKMIN", dolazakmin);
		UnosFrame.dodajUpis("ODLAZAKSAT", odlazaksat);
		UnosFrame.dodajUpis("ODLAZAKMIN", odlazakmin);
		UnosFrame.dodajUpis("TRGOVINA", trgovina);

		UnosFrame.dodajUpis("IMEPREZIME", vlasnik);
		UnosFrame.dodajUpis("ADRESA", adresa);
		UnosFrame.dodajUpis("TELEFON", telefon);
		UnosFrame.dodajUpis("DATUMKUPOVINE", Util.dateToSQLDate(datumkupovine));
		UnosFrame.dodajUpis("DATZAPISNIKA", Util.dateToSQLDate(datumprijave));
		UnosFrame.dodajUpis("SIFRAZALBE", kvarpoprijavi);
		
		UnosFrame.dodajUpis("NOMENID", nomenid1);
		UnosFrame.dodajUpis("SERIJSKIBROJ", serijskibroj);
		UnosFrame.dodajUpis("BRGARANCIJE", brgarancije);
		UnosFrame.dodajUpis("BROJPARAGONA", brracuna);
		
		UnosFrame.dodajUpis("SIFRAREKLAM", nalazservisera);
		
		result = UnosFrame.insertTab("radninalog");
		if(!result) return false;
		
		UnosFrame.dodajUslov("SKLAID", sklaid);
		UnosFrame.dodajUslov("DOK", dok);
		if(Opcije.viseGodina) dodajUslov("GODINA", Procedure.godina_preduzeca);
		// The header ID is fetched by its key after the insert, because the item needs it as
		// RADNINALOGID.
		CursorTableModel rs = UnosFrame.findCol("radninalog","ID");
		result = !rs.isEmpty();
		if(!result) return false;

		// Stores the ID in the field as well, so later item reads and the next free RBR use this
		// order.
		radninalogid = result ? rs.getIntAtCol("ID") : 0;

		UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
		UnosFrame.dodajUslov("RBR", rbr);
		UnosFrame.dodajUpis("NOMENID", nomenid);
		UnosFrame.dodajUpis("KOL", kol);
		UnosFrame.dodajUpis("FAKTCEN", nabcena);
		UnosFrame.dodajUpis("IZNFAKT", nabiznos);
		UnosFrame.dodajUpis("RABVEL", rabvel);
		UnosFrame.dodajUpis("AKC_RABAT", akcRabat);
		UnosFrame.dodajUpis("REDRABAT", redRabat);
		UnosFrame.dodajUpis("IZNOSRAB", iznosrab);
		UnosFrame.dodajUpis("RAZCEN", procmarze);
		UnosFrame.dodajUpis("IZNRAZD", iznmarze);
		UnosFrame.dodajUpis("MALCEN", malcen);
		// IZNMALD is stored before discount and IZNOSRAB separately: malcen 25 × kol 4 gives 100,
		// and with IZNOSRAB 10, SQL_LIST shows CENA 22.5.
		UnosFrame.dodajUpis("IZNMALD", NumberUtil.round(malcen*kol,2));
		UnosFrame.dodajUpis("NABCEN", nabcena);

		UnosFrame.dodajUpis("POREZID", porezid);
		UnosFrame.dodajUpis("PDV", pdv);
		UnosFrame.dodajUpis("IZPDV", izpdv);
		UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result = UnosFrame.insertTab("radninalogs");

		return result;
	}


	/**
	 * Header keys at the top, owner and product boxes in the middle, and the item strip at the
	 * bottom.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content1 = createBorderPane();

		JPanel row1 = createFlowPane();
        JPanel content = createBorderPane();

		row1.add(buildGeneralPanel());
		row1.add(buildTaxPanel());
		
		content.add(row1, BorderLayout.NORTH);
		row1 = createFlowPane();

		// The second row1 is added empty.
		content.add(row1, BorderLayout.CENTER);
		
		content1.add(buildIdPanel(), BorderLayout.NORTH);
		content1.add(content, BorderLayout.CENTER);
		content1.add(buildNotePanel(), BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	/**
	 * Called to initialize columns of the JTable that displays data.
	 */
	@Override
	protected void configureTable() {
		// Does nothing until a query has given the model columns. The names below must match the
		// aliases in SQL_LIST.
		if (mdlSpisak.getColumnCount() == 0)
			return;
				// Sizes are given for each SQL_LIST column except the optional SERIJA.
				SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
				SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 95);
				SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 190, 200, 820);
				SwingUtil.setColumn(tblSpisak, "KOL", 60, 65, 120);
				SwingUtil.setColumn(tblSpisak, "NOM_CENA", 85, 90, 160);
				SwingUtil.setColumn(tblSpisak, "CENA", 85, 90, 160);
				SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 160);
				

		super.configureTable();
	}

	/**
	 * Called when form is shown to load data and configure form.
	 */
	@Override
	public void onShow() {
		// Binds the list to the current sklaid and dok, so it must run after those fields are set.
		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(sklaid);
		params.add(dok);
		if (Opcije.viseGodina)
			params.add(Procedure.godina_preduzeca);
		mdlSpisak.setQuery(RadniNalogServis.SQL_LIST, params);
		
		configureTable();
	}

	@Override
	//reports
	public void printPressed(Component aControl) {
		// The report gets the warehouse code sifras, not the ID, together with dok and
		// brzapisnika.
		IzvjestajRadniNalogServis form =
				new IzvjestajRadniNalogServis(application, sifras, dok, brzapisnika);
		application.showFrame(form);
	}
	
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Books the order into stock documents. "Knjiženje servis" and "Knjiženje" each ask for a
		// warehouse, find a free number, drop items without enough stock, write promet headers and
		// promets rows, then close this form, open the booked document and mark the order
		// delivered.
		saEkrana();
							
		// Service booking. Retail sells through GR from the chosen warehouse, with its VEZNOID as
		// the wholesale side, and any other kind books RK in the chosen warehouse.
		if(aName.equalsIgnoreCase("Knji\u017eenje servis")) {
			int malpromBrDok = 0;
			
			
			// Returns without any change when the warehouse dialog is cancelled.
			DialogSkladista id = new DialogSkladista(application.getMainFrame(), application, txtBar, potvrda);
			if(!id.execute()) return;
			int sklaidKnjizenog = id.izabranaVrijednostSkla();
			dodajUslov("ID", sklaidKnjizenog);			
			CursorTableModel rs = UnosFrame.readTab("skla");
			// Linked warehouse, code and kind of the chosen warehouse, read in one lookup.
			int veznoidKnjizenog = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0; //Vezno prodajno mjesto	
			int sifrasKnjizenog = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0; // Sifra magacina iz kojeg se knjizi			
			String sklaVrstaKnjizenog = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : ""; //Maloprodaja ili veleprodaja		
			boolean sklaMaloprodaja = sklaVrstaKnjizenog.equalsIgnoreCase("M"); //MP
			boolean sklaVeleprodaja = sklaVrstaKnjizenog.equalsIgnoreCase("V"); //VP
			int sklaidVP = 0; //Id iz skl (veleprodaje)
			int sklaidMp = 0; //Id iz skl (maloprodaje) (idj magacina iz kojeg se knjizi)
			
				// For a retail warehouse the chosen ID is the retail side and its VEZNOID the
				// wholesale one. For any other kind the chosen ID acts as wholesale and sklaidMp
				// stays 0.
				if(sklaMaloprodaja){
					sklaidMp = sklaidKnjizenog;
					sklaidVP = veznoidKnjizenog;
				} else {
					sklaidVP = sklaidKnjizenog; 
				}
			// Document type: GR for a retail warehouse, RK otherwise.
			String vrpromKnjizenja = sklaMaloprodaja ? "GR" : "RK";		
			
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaMaloprodaja ? sklaidMp : sklaidVP);
			paramsDok.add(vrpromKnjizenja);
			
			// next free document number, also counting numbers held in kontrola
			String sqlSlobBroj  = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.BRPREDRAC), 0)) + 1 AS DOK " +
					"FROM promet P " +
					"LEFT OUTER JOIN kontrola K " +
					"ON P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM " +
					"WHERE P.SKLAID=? AND P.VRPROM=?";

			// Next number above the highest in both promet and kontrola: max DOK 41 and max
			// BRPREDRAC 43 give 44. An empty warehouse gives COALESCE 0 + 1 = 1.
			CursorTableModel cursorSqlSlobBroj = DataCollector.vratiKursorZa(sqlSlobBroj,paramsDok);
			malpromBrDok = !cursorSqlSlobBroj.isEmpty() ? cursorSqlSlobBroj.getIntAtCol("DOK") : 0;
			// 0 here means the query returned no row.
			if (malpromBrDok == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta nije prona\u0111en!");
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			}
						
			//============================================NOVI DEO ZA KNJIZENJE U PROMET NA OSNOVU STAVKE==================================
			dodajUslov("SKLAID", sklaMaloprodaja ? sklaidMp : sklaidVP);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrpromKnjizenja);
			dodajUslov("DOK", malpromBrDok);
			dodajUslov("PRSID", 0);
			rs = readTab("promet");

			// Also needs a free RU number in the order's warehouse before anything is written.
			if (rs.isEmpty()) {
				paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add("RU");
				paramsDok.add(0);

				// PrviSlobodanBrojListener also puts the number into the hidden
				// txtReklamacijaUlazBrDok.
				int reklamacijaUlBrDok = PrviSlobodanBrojListener.pronadji(0, txtReklamacijaUlazBrDok,
						"PROMET", "DOK", " where  SKLAID=? AND " +
								(Opcije.viseGodina?"  GODINA=? AND ":"")+
								" VRPROM=? AND PRSID=? ", paramsDok);

				if (reklamacijaUlBrDok == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Broj reklamacije nije prona\u0111en!");
					SwingUtil.setFocusTo(txtRbr, true);
					return;
				}

				// Today's date with the time stripped, through a format and parse round trip. It
				// is used for DPO, DPOR and VALUTA.
				Date dpo = Util.strToDate(Util.formatDate(new Date()));
				int prometid = 0;
				int prometidGR = 0;
				
				ArrayList<Object> params = new ArrayList<Object>();
				
				params.add(sklaid);
				params.add(dok);
				// Only lines of an order whose ISPORUCENO is 'N' are taken. An empty result means
				// the order has no lines or was already booked.
				String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.DOK, PS.NABCEN,PS.IZNFAKT IZND,PS.RAZCEN,P.SKLAID,(N.SIFRA)SIFRAN, PS.IZNRAZD,PS.RABVEL,PS.POREZID,'' RACUN,'' OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKC_RABAT,PS.REDRABAT  "
						+ " FROM radninalog AS P "
						+ " LEFT OUTER JOIN radninalogs AS PS ON P.ID=PS.RADNINALOGID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
						+ " WHERE P.SKLAID=?  and P.DOK=? AND  P.ISPORUCENO='N' ORDER BY RBR";

				CursorTableModel tm = DataCollector.vratiKursorZa(SQL,
						params);
				boolean result = !tm.isEmpty();
				
				if(!result){
					SwingUtil.prikaziObavjestenje(this,"Nema stavki za knji\u017eenje ili je nalog proknji\u017een!");
					SwingUtil.setFocusTo(txtDok, true);
					return;
				}
				
				String neproknjizeneStavke = "";
				
				//for petlja za provjeru lagera da li je stanje negativno nakon sto se smanji ono sto je na stavkama rezervisano ili iz naloga to ukloni
				for (int i = tm.getRowCount() - 1; i >= 0; i--) {
					// Runs backwards so removeRow(i) does not shift rows still to be checked.
					// Stock is taken from the wholesale warehouse sklaidVP.
					dodajUslov("SKLAID", sklaidVP);
					if(Opcije.viseGodina)dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
					rs = readTab("lager");
					
					result = !rs.isEmpty();

					double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
					double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
					double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
			
					//Vezno prodajno mjesto veleprodaja
					if(veznoidKnjizenog != 0 && veznoidKnjizenog != sklaidVP){
					// The linked warehouse's stock is added only when it differs from sklaidVP. In
					// the retail case sklaidVP already is VEZNOID, so that stock is not counted
					// twice.
					dodajUslov("SKLAID", veznoidKnjizenog);
					if(Opcije.viseGodina)dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
					CursorTableModel rs1 = readTab("lager");
					
					boolean resultVezno = !rs1.isEmpty();

					lager_kolul = lager_kolul+(resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0);
					lager_koliz = lager_koliz+(resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0);
					lager_kolrez = lager_kolrez+(resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0);
					}
										
					// A line is dropped when a lager row exists, OZNAKA is not "-", PROIZVOD is
					// not U, Opcije.zal_plus is on and free stock is below KOL. KOLUL 20, KOLIZ 12
					// and KOLREZ 5 leave 3, so KOL 4 is dropped and listed.
					if(result && !tm.getStringAtCol(i, "OZNAKA").equals("-") && lager_kolul - lager_koliz - lager_kolrez < tm.getDoubleAtCol(i, "KOL") && Opcije.zal_plus && !tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")){
						SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---"+tm.getDoubleAtCol(i, "KOL"));
						SystemOut.println("tm.getDoubleAtCol(i, 'KOL_lager')---"+ (lager_kolul - lager_koliz - lager_kolrez));
						if(neproknjizeneStavke.length() == 0) neproknjizeneStavke = neproknjizeneStavke+ "Neproknji\u017eene stavke iz naloga:\n";
						neproknjizeneStavke = neproknjizeneStavke+tm.getStringAtCol(i, "RBR")+": "+tm.getStringAtCol(i, "SIFRAN")+" "+tm.getStringAtCol(i, "NAZIV")+"\n";						
						tm.removeRow(i);
						
					}
				}

				// Books the lines that remain. All lines share one header number, and the header
				// ID is taken once after the first insert.
				for (int i = 0; i < tm.getRowCount(); i++) {

					// Wholesale: prices come from cenaNomen for sklaidVP with kind V, and VAT is
					// added on top.
					if (sklaVeleprodaja) {
						Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V"); 
						double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
						double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
						double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena,2);
						double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"),2);
						// malcen 10, KOL 3, PDV 17 and nabcena 6 give iznmald 30, izpdv 5.1,
						// nabiznos 18 and iznrazd 30-18-5.1 = 6.9. razcen is the margin on cost,
						// 6.9 × 100 / 18 = 38.33.
						double izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV")/100,4);
						double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
						double razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100 / nabiznos),2): 0;
						
						dodajUslov("SKLAID", sklaidVP);
						if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", vrpromKnjizenja);
						dodajUslov("DOK", malpromBrDok);
						dodajUslov("PRSID", 0);

						dodajUpis("DPO", dpo);
						dodajUpis("DPOR", dpo);
						dodajUpis("VALUTA", dpo);
						dodajUpis("KOMTID", 0);
						dodajUpis("POSLOVNAID", 0);
						dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
						dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));

						// The promet header is written again for every line with the same key.
						boolean result1 = UnosFrame.insertTab("promet");						
						if(!result1) return;
						// The header ID is looked up once and then reused for all promets rows of
						// this document.
						if (prometid == 0) {
							dodajUslov("SKLAID", sklaidVP);
							if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", vrpromKnjizenja);
							dodajUslov("DOK", malpromBrDok);
							dodajUslov("PRSID", 0);
							rs = UnosFrame.findCol("promet", "ID");
							result1 = !rs.isEmpty();
							if (!result1)
								return;

							prometid = result1 ?rs.getIntAtCol("ID") : 0;
						}
																		
						if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {// ako postoji opis unesi ga u tabelu opis
							dodajUslov("PROMETID", prometid);
							dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
							result1 = insertTab("opis");
						}
						
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
						dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
						dodajUpis("FAKTCEN", nabcena);
						dodajUpis("IZNFAKT", nabiznos);
						dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
						dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);
						dodajUpis("MALCEN", malcen);
						dodajUpis("IZNMALD",iznmald);						
						dodajUpis("NABCEN", nabcena);
						dodajUpis("IZND", nabiznos);
						dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", izpdv);
						dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
						dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);						
						result1 = insertTab("promets");
						//Nivelacija ako je NI ukljuceno
						Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
						// After the line is written, the current price is read again, and with
						// Opcije.ni_izlaz a difference from the booked malcen starts
						// automatskaNivelacija.
						if(Opcije.ni_izlaz && (malcen != Procedure.pom_prodajna_cena))automatskaNivelacija(tm.getIntAtCol(i, "RBR"),sklaidVP, vrpromKnjizenja, malpromBrDok, tm.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"),tm.getDoubleAtCol(i, "KOL"),tm.getIntAtCol(i, "POREZID"));
					}				
					
					// Retail: the price includes VAT, so VAT is taken out of the amount.
					if (sklaMaloprodaja) {
						Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidMp, godina, "M"); 
						double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
						double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
						double nabcena = Procedure.pom_nabavna_cena;
						double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"),2);
						// malcen 11.70, KOL 2 and PDV 17 give iznmald 23.40 and izpdv 23.4 × 17 /
						// 117 = 3.4. With nabcena 8, nabiznos is 16 and iznrazd 4.00.
						double izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV")/(tm.getDoubleAtCol(i, "PDV") + 100),4);
						double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
						// Unlike wholesale, this margin percent is taken on the sale value: 4 ×
						// 100 / 23.4 = 17.09.
						double razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100 / iznmald),2): 0;
						
						dodajUslov("SKLAID", sklaidMp);
						if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", vrpromKnjizenja);
						dodajUslov("DOK", malpromBrDok);
						dodajUslov("PRSID", 0);
						
						dodajUpis("DPO", dpo);
						dodajUpis("DPOR", dpo);
						dodajUpis("VALUTA", dpo);
						// Register-type header fields: not yet posted, shift 1, G_R set to G.
						dodajUpis("KNJIZENO", "N");
						dodajUpis("SMJENA", 1);
						dodajUpis("G_R", "G");

						boolean result1 = UnosFrame.insertTab("promet");						
						if(!result1){ return;}
						
						if (prometidGR == 0) {
							dodajUslov("SKLAID", sklaidMp);
							if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", vrpromKnjizenja);
							dodajUslov("DOK", malpromBrDok);
							dodajUslov("PRSID", 0);
							rs = UnosFrame.findCol("promet", "ID");
							result1 = !rs.isEmpty();
							if (!result1)
								return;

							prometidGR = result1 ?rs.getIntAtCol("ID") : 0;
						}
						
						dodajUslov("PROMETID", prometidGR);
						dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
						dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
						dodajUpis("FAKTCEN", nabcena);
						dodajUpis("IZNFAKT", nabiznos);
						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);
						dodajUpis("NOMENCEN", malcen);
						dodajUpis("MALCEN", malcen);					
						dodajUpis("IZNMALD", iznmald);						
						dodajUpis("NABCEN", nabcena);
						dodajUpis("IZND", nabiznos);
						dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", izpdv);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						result1 = insertTab("promets");					
					}					
					
					// After booking, each article's price in the order's warehouse sklaid is
					// aligned. With zero stock the wholesale price is written directly, otherwise
					// a price level document is made when the line's MALCEN differs and
					// Opcije.nivelacija is on.
					Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
					rs = readTab("lager");
					double zaliheReklamirane = !rs.isEmpty() ? NumberUtil.round((rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),3) : 0;
					// zaliheReklamirane 0 means no stock is affected, so the price record is
					// simply overwritten through upisCena.
					if(zaliheReklamirane == 0) Procedure.upisCena(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V",0, Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);
					//Nivelacija ako je NI ukljuceno
					else if (Opcije.nivelacija && tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena) {
							automatskaNivelacija(tm.getIntAtCol(i, "RBR"), sklaid, "RU", malpromBrDok, tm.getIntAtCol(i, "NOMENID"),tm.getDoubleAtCol(i, "MALCEN"), Procedure.pom_prodajna_cena,tm.getDoubleAtCol(i, "KOL"),tm.getIntAtCol(i, "POREZID"));
							Procedure.upisCena(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V",0, Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);
					} 
				}					
				SystemOut.println("for kraj");
				
				// Lists the lines skipped for lack of stock.
				if(neproknjizeneStavke.length()>0) JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavje\u0161tenje",JOptionPane.WARNING_MESSAGE);
				// Closes this form before opening the booked document: PrometIzlaz for wholesale
				// and PrometKasa for everything else.
				dispose();
				
				if (sklaVeleprodaja) {
					PrometIzlaz form = new PrometIzlaz(application, sifrasKnjizenog, godina, "RK", malpromBrDok);
					application.showFrame(form);
				} else {
					PrometKasa form =new PrometKasa(application, 1, dpo, sifrasKnjizenog, godina, "G", malpromBrDok);
					application.showFrame(form);
				}
				// The order is marked D only when at least one line was booked. If every line was
				// dropped, it stays 'N' and can be booked later.
				if(!tm.isEmpty()) IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog","ISPORUCENO", " where SKLAID=? AND DOK=?  ",params);
			} else {
				// The number already belongs to a promet header, so nothing is written.
				SwingUtil.prikaziNeispravanUnos(this, "Ve\u0107 postoji dokument sa istim brojem!");
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			}
		}
		
		
		// General booking. A retail warehouse books GR with the warehouse of SIFRA 1 as wholesale
		// side, any other kind books RK, and every line also gets an RU receipt in the order's
		// warehouse sklaid.
		if(aName.equalsIgnoreCase("Knji\u017eenje")) {
			int malpromBrDok = 0;
			
			// Returns without any change when the warehouse dialog is cancelled.
			DialogSkladista id = new DialogSkladista(application.getMainFrame(), application, txtBar, potvrda);
			if(!id.execute()) return;
			int sklaid1=id.izabranaVrijednostSkla();
			dodajUslov("ID", sklaid1);
			CursorTableModel rs = UnosFrame.readTab("skla");
			// True when the chosen warehouse keeps average purchase prices. It then replaces the
			// cost values of each line before the RU rows are written.
			boolean sklaProscena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
			
			int veznoid =
					!rs.isEmpty()?rs.getIntAtCol("VEZNOID"):0; //Vezno prodajno mjesto
			int sifras =
					!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0; // Sifra magacina iz kojeg se knjizi
			String sklaVrsta =
					!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):""; //Maloprodaja ili veleprodaja
			boolean sklaMaloprodaja = sklaVrsta.equalsIgnoreCase("M"); 
			boolean sklaVeleprodaja = sklaVrsta.equalsIgnoreCase("V");			
			int sklaidVP=0; //Id iz skl (veleprodaje)
			int sklaidMp=0; //Id iz skl (maloprodaje) (idj magacina iz kojeg se knjizi)
			
			// Here the wholesale side of a retail warehouse is the company's warehouse with SIFRA
			// 1, found by SIFRAP, not the VEZNOID used in the service branch.
			if(sklaMaloprodaja){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", 1); //Ako je magacin iz kojeg se knjizi maloprodaja, trazi sklaid veleprodajnog magacina
				rs = UnosFrame.findCol("skla", "ID");		 
				sklaidVP = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;			
				sklaidMp = sklaid1; 
			}else{
				sklaidVP = sklaid1;
			}
			String vrprom1 = sklaMaloprodaja ? "GR" : "RK";
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			// Under opcija_trigma the SKLAID filter is left out, so the number is unique across
			// all warehouses. The parameters are added in the same order as the where fragment
			// built below.
			if ( !opcija_trigma)
				paramsDok.add( sklaMaloprodaja ? sklaidMp : sklaidVP);
			if (Opcije.viseGodina)
				paramsDok.add( godina);
			paramsDok.add( vrprom1);
			paramsDok.add( 0);
			// This overload writes the found number into txtMalpromBrDok, from which it is read
			// back just below.
			PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK",									
					" where "+(opcija_trigma? " ":" SKLAID=? AND ")+ (Opcije.viseGodina?" GODINA=? AND ":"")+" VRPROM=?  AND  PRSID=? ", 
					paramsDok,"DOK");

			// 0 means no number was found, and nothing is booked.
			malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(),0);
			if (malpromBrDok == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta nije prona\u0111en!");
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			}						

			//===================NOVI DEO ZA KNJIZENJE U PROMET NA OSNOVU STAVKE==================================
			if( !opcija_trigma)
				dodajUslov("SKLAID", sklaMaloprodaja ? sklaidMp : sklaidVP);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			
			// The chosen GR or RK number must still be unused, checked with the same filters that
			// were used to find it.
			dodajUslov("VRPROM", vrprom1);
			dodajUslov("DOK", malpromBrDok);
			dodajUslov("PRSID", 0);
			rs = readTab("promet");
			
			// Next comes the RU number in the order's warehouse, which must also be unused.
			if (rs.isEmpty()) {//RU	
				paramsDok = new ArrayList<Object>();
				if ( !opcija_trigma)
					paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add("RU");
				paramsDok.add(0);

				// The number is returned directly and also written into txtReklamacijaUlazBrDok.
				int reklamacijaUlBrDok = PrviSlobodanBrojListener.pronadji(0, txtReklamacijaUlazBrDok,
						"PROMET", "DOK", " where  "+(opcija_trigma?" ":" SKLAID=? AND ")+
								(Opcije.viseGodina?"  GODINA=? AND ":"")+
								"   VRPROM=?  AND  PRSID=? ", paramsDok);

				if (reklamacijaUlBrDok == 0) {					
					SwingUtil.prikaziNeispravanUnos(this, " 3 Ve\u0107 postoji dokument sa istim brojem --- birajte drugi broj!");
					SwingUtil.setFocusTo(txtRbr, true);
					return;
				}								
				
				if ( !opcija_trigma)
					dodajUslov("SKLAID", sklaid);
				
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);				
				// Checks the RU number again against promet before writing.
				dodajUslov("VRPROM", "RU");
				dodajUslov("DOK", reklamacijaUlBrDok);
				dodajUslov("PRSID", 0);
				rs = readTab("promet");

				// A header already using the number stops the booking. The prefixes 2, 3 and 4 on
				// these messages tell the three checks apart.
				if(!rs.isEmpty()){
					SwingUtil.prikaziNeispravanUnos(this, " 4 Ve\u0107 postoji dokument sa istim brojem ---- birajte drugi broj!");
					SwingUtil.setFocusTo(txtRbr, true);
					return;
				}
								
				// Today without time, used as DPO, DPOR and VALUTA of every header.
				Date dpo = Util.strToDate(Util.formatDate(new Date()));				
				// One header ID for each document written: RK, PI, PU, GR and RU. Each starts at 0
				// and is filled after the first insert of its document.
				int prometid = 0;
				int prometidPI = 0;
				int prometidPU = 0;
				int prometidGR = 0;
				int prometidRu = 0;
				
				ArrayList<Object> params = new ArrayList<Object>();
				
				params.add(sklaid);
				params.add(dok);
				
				String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.DOK, PS.NABCEN,PS.IZNFAKT IZND,PS.RAZCEN,P.SKLAID,(N.SIFRA)SIFRAN, PS.IZNRAZD,PS.RABVEL,PS.POREZID,'' RACUN,'' OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKC_RABAT,PS.REDRABAT  "							
						+ " FROM radninalog AS P "
						+ " LEFT OUTER JOIN radninalogs AS PS ON P.ID=PS.RADNINALOGID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
						+ " WHERE P.SKLAID=?  and P.DOK=? AND  P.ISPORUCENO='N' ORDER BY RBR";
				
				// Adds SERIJA and the latest ROK_TRAJANJA by replacing the text "PS.REDRABAT  "
				// with its two trailing spaces. The SQL above must keep that exact text for series
				// booking to work.
				if (Opcije.serija)
					SQL = SQL.replace("PS.REDRABAT  ", "PS.REDRABAT,PS.SERIJA,(SELECT MAX(PS3.ROK_TRAJANJA) FROM promets AS PS3 WHERE PS3.NOMENID=PS.NOMENID AND PS3.SERIJA=PS.SERIJA) ROK_TRAJANJA  ");
				CursorTableModel tm = DataCollector.vratiKursorZa(SQL,params);
				boolean result = !tm.isEmpty();				
				
				if(!result){
					SwingUtil.prikaziObavjestenje(this,"Nema stavki za knji\u017eenje!");
					SwingUtil.setFocusTo(txtDok, true);
					return;
					}
					
				String neproknjizeneStavke = "";
					
					//for petlja za provjeru lagera da li je stanje negativno nakon sto se smanji ono sto je na stavkama rezervisano ili iz naloga to ukloni
					for (int i = tm.getRowCount() - 1; i >= 0; i--) {
						// Backwards so removeRow(i) does not skip rows. Stock is read from
						// sklaidVP.
						dodajUslov("SKLAID", sklaidVP);
						if(Opcije.viseGodina)dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						rs = readTab("lager");
						
						result = !rs.isEmpty();

						double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
						double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
						double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
						double lager_proscena = 0;
						
						//Prosjecna nabavna cijena na nivou skladista
						if(result && (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")) != 0){
							// Average purchase price from lager values: (VREDNABUL 500 - VREDNABIZ
							// 200) / (KOLUL 30 - KOLIZ 10) = 15, to 3 decimals. It is skipped when
							// the stock is zero, to avoid dividing by 0.
							lager_proscena = NumberUtil.round(((rs.getDoubleAtCol("VREDNABUL")-rs.getDoubleAtCol("VREDNABIZ"))/(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"))),3);
						}
						
						// Replaces the line's cost with the average: KOL 2 gives NABCEN 15 and
						// IZND 30. With IZNMALD 40, IZNRAZD is 10 and RAZCEN 33.333, and the RU
						// row below copies these values.
						if(sklaProscena){
								SystemOut.println("lager_proscena----"+lager_proscena);
								SystemOut.println("lager_proscena----"+NumberUtil.round(lager_proscena*tm.getDoubleAtCol(i,"KOL"),2));
								SystemOut.println("lager_proscena----"+NumberUtil.round(tm.getDoubleAtCol(i,"IZNMALD")-tm.getDoubleAtCol(i,"IZND"),2));
								SystemOut.println("lager_proscena----"+NumberUtil.round(tm.getDoubleAtCol(i,"IZNRAZD")*100/tm.getDoubleAtCol(i,"IZND"),3));
								tm.setValueAt(lager_proscena,i,"NABCEN");
								tm.setValueAt(NumberUtil.round(lager_proscena*tm.getDoubleAtCol(i,"KOL"),2),i,"IZND");
								tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i,"IZNMALD")-tm.getDoubleAtCol(i,"IZND"),2),i,"IZNRAZD");
								tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i,"IZNRAZD")*100/tm.getDoubleAtCol(i,"IZND"),3),i,"RAZCEN");								
						}
											
						//Za serije
						if(Opcije.serija){
							// The parameters come twice in SQL order: first for the reservation
							// subquery on predrac/predracs with VRPROM RZ, then for the movement
							// query.
							ArrayList<Object> paramsZalihe = new ArrayList<Object>();
							paramsZalihe.add(sklaidVP);
							if(Opcije.viseGodina) paramsZalihe.add(godina);
							paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
							paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
							paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
							
							paramsZalihe.add(sklaidVP);
							if(Opcije.viseGodina) paramsZalihe.add(godina);
							paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
							paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
							paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
							
							String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " 
									+" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
									+" COALESCE((SELECT SUM(PS2.KOL) "
									+" FROM predrac AS P2 "
									+" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
									+" WHERE P2.SKLAID = ? "+(Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
									+" AND PS2.NOMENID = ? "
									+" AND P2.VRPROM = 'RZ' "
									+" AND PS2.SERIJA = ? "
									+" AND PS2.ROK_TRAJANJA = ? "
									+" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA " 
									+" FROM promet AS P  "
									+" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
									+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
									+"   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
									+"  WHERE P.SKLAID = ? "+(Opcije.viseGodina ? " AND P.GODINA = ? " : "")+" AND (V.STRANA = 'U' OR V.STRANA = 'I') "
									+"  AND  PS.NOMENID = ? "
									+" AND  PS.SERIJA = ? "
									+" AND  PS.ROK_TRAJANJA = ? " 
									+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
									+" HAVING LAGER<>0 ";
						
							CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);
							
							// Series stock replaces the lager figures, so the shortage test below
							// uses it alone plus any linked stock. It becomes 0 when no lager row
							// was found.
							lager_kolul = result ? NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0,3) : 0;
							lager_koliz = 0.0;
							lager_kolrez = 0.0;					
						}				
						//Vezno prodajno mjesto veleprodaja
						if(veznoid != 0){
						// This veznoid is the chosen warehouse's own VEZNOID, a local variable
						// hiding the field. Its stock is added even when it is the same as
						// sklaidVP.
						dodajUslov("SKLAID", veznoid);
						if(Opcije.viseGodina)dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						CursorTableModel rs1 = readTab("lager");
						
						boolean resultVezno = !rs1.isEmpty();

						lager_kolul = lager_kolul+(resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0);
						lager_koliz = lager_koliz+(resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0);
						lager_kolrez = lager_kolrez+(resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0);
						}
						
						// Same drop rule as in the service branch, reported as lines from the
						// reservation.
						if(result && !tm.getStringAtCol(i, "OZNAKA").equals("-") && lager_kolul - lager_koliz - lager_kolrez < tm.getDoubleAtCol(i, "KOL") && Opcije.zal_plus && !tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")){
							SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---"+tm.getDoubleAtCol(i, "KOL"));
							SystemOut.println("tm.getDoubleAtCol(i, 'KOL_lager')---"+ (lager_kolul - lager_koliz - lager_kolrez));
							if(neproknjizeneStavke.length() == 0) neproknjizeneStavke = neproknjizeneStavke+ "Neproknji\u017eene stavke iz rezervacije:\n";
							neproknjizeneStavke = neproknjizeneStavke+tm.getStringAtCol(i, "RBR")+": "+tm.getStringAtCol(i, "SIFRAN")+" "+tm.getStringAtCol(i, "NAZIV")+"\n";						
							tm.removeRow(i);
							
						}
					}
					
					SystemOut.println("Promet-izv["+tm.toString() +"]:");
					SystemOut.println("Promet-izv["+tm +"]:");
					// Books the remaining lines, one document number for all of them, as in the
					// service branch.
					for (int i = 0; i < tm.getRowCount(); i++) {
						// Same wholesale pricing as in the service branch, with VAT added on top,
						// plus series and expiry when Opcije.serija is on.
						if (sklaVeleprodaja ) {
							Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V"); 
							double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
							double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
							double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena,2);
							double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"),2);
							double izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV")/100,4);
							double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
							double razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100 / nabiznos),2): 0;							
							SystemOut.println("malcen--["+malcen+"]:");
							dodajUslov("SKLAID", sklaidVP);
							if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", vrprom1);
							dodajUslov("DOK", malpromBrDok);
							dodajUslov("PRSID", 0);

							dodajUpis("DPO", dpo);
							dodajUpis("DPOR", dpo);
							dodajUpis("VALUTA", dpo);
							dodajUpis("KOMTID", 0);
							dodajUpis("POSLOVNAID", 0);
							dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
							dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));

							boolean result1 = UnosFrame.insertTab("promet");
							if(!result1) return;
							if (prometid == 0) {
								dodajUslov("SKLAID", sklaidVP);
								if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
								dodajUslov("VRPROM", vrprom1);
								dodajUslov("DOK", malpromBrDok);
								dodajUslov("PRSID", 0);
								rs = UnosFrame.findCol("promet", "ID");
								result1 = !rs.isEmpty();
								if (!result1)
									return;

								prometid = result1 ? rs.getIntAtCol("ID") : 0;
							}
																			
							if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {// ako postoji opis unesi ga u tabelu opis
								dodajUslov("PROMETID", prometid);
								dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
								result1 = insertTab("opis");
							}
							
							dodajUslov("PROMETID", prometid);
							dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
							dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
							// Series rows carry the SERIJA and ROK_TRAJANJA picked up by the
							// rewritten SQL.
							if(Opcije.serija){
								dodajUpis("SERIJA",tm.getStringAtCol(i, "SERIJA"));
								dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
							}
							dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
							dodajUpis("FAKTCEN", nabcena);
							dodajUpis("IZNFAKT", nabiznos);
							dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
							dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
							dodajUpis("RAZCEN", razcen);
							dodajUpis("IZNRAZD", iznrazd);
							dodajUpis("MALCEN", malcen);
							dodajUpis("IZNMALD", iznmald);						
							dodajUpis("NABCEN", nabcena);
							dodajUpis("IZND", nabiznos);
							dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
							dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
							dodajUpis("IZPDV", izpdv);
							dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
							dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);						
							result1 = insertTab("promets");
							//Nivelacija ako je NI ukljuceno
							Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
							if(Opcije.ni_izlaz && (malcen != Procedure.pom_prodajna_cena))automatskaNivelacija(tm.getIntAtCol(i, "RBR"),sklaidVP, vrprom1,  malpromBrDok, tm.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"), tm.getDoubleAtCol(i, "KOL"), tm.getIntAtCol(i, "POREZID"));
								
						}				
						
						// Retail. Under opcija_trigma a PI/PU transfer pair is written first, then
						// the GR sale in sklaidMp.
						if (sklaMaloprodaja ) {
							//Za trigmu pravimo dokument PI

							if(opcija_trigma){
								
								// Both transfer documents reuse the GR number, and each points at
								// the other warehouse through PRSID.
								int prenos_brojDokumenta = malpromBrDok;
								
								Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "M"); 
								
								double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
								double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
								double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena,2);
								double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"),2);
								double iznrazd = NumberUtil.round(iznmald - nabiznos, 2);
								
								// Margin on cost to 3 decimals. There is no VAT in the PI row.
								double razcen = NumberUtil.round((iznrazd * 100 / nabiznos),3);
								
								dodajUslov("SKLAID", sklaidVP);
								if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
								// PI goes out of wholesale toward sklaidMp.
								dodajUslov("VRPROM", "PI");
								dodajUslov("DOK", prenos_brojDokumenta);
								dodajUslov("PRSID", sklaidMp);
								
								dodajUpis("DPO", dpo);
								dodajUpis("DPOR", dpo);
								dodajUpis("VALUTA", dpo);
								boolean result1 = UnosFrame.insertTab("promet");						
								if(!result1){ return;}								
								if (prometidPI == 0) {
									dodajUslov("SKLAID", sklaidVP);
									if (Opcije.viseGodina)
									dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "PI");
									dodajUslov("DOK", prenos_brojDokumenta);
									dodajUslov("PRSID", sklaidMp);
									rs = UnosFrame.findCol("promet", "ID");
									result1 = !rs.isEmpty();
									if (!result1){
										return;
									}									
									prometidPI = result1 ?rs.getIntAtCol("ID") : 0;							
								}
								dodajUslov("PROMETID", prometidPI);
								dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
								dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
								if(Opcije.serija)dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
								dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
								dodajUpis("FAKTCEN", nabcena);
								dodajUpis("IZNFAKT", nabiznos);
								dodajUpis("RAZCEN", razcen);
								dodajUpis("IZNRAZD", iznrazd);
								dodajUpis("MALCEN", malcen);
								dodajUpis("IZNMALD", iznmald);						
								dodajUpis("NABCEN", nabcena);
								dodajUpis("IZND", nabiznos);
								dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
								dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));								
								dodajUpis("SIFKOR", Procedure.sifra_korisnika);						
								result1 = insertTab("promets");
								
								// The PU price comes from the order line, gross after discount:
								// IZNMALD 100 - IZNOSRAB 10 + IZPDV 18 over KOL 4 gives 27.00.
								// With PDV 20, izpdv is 108 × 20 / 120 = 18, and with IZND 60 the
								// margin is 108 - 18 - 60 = 30, or 50%.
								malcen = NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD")-tm.getDoubleAtCol(i, "IZNOSRAB")+tm.getDoubleAtCol(i, "IZPDV"))/tm.getDoubleAtCol(i, "KOL"),2);
								iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);								
								double izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV")/(100 + tm.getDoubleAtCol(i, "PDV")),2);
								iznrazd = NumberUtil.round(iznmald-izpdv-tm.getDoubleAtCol(i, "IZND"),2);
								razcen = NumberUtil.round((iznrazd * 100 / tm.getDoubleAtCol(i, "IZND")),3);
								
								
								// PU comes into retail from sklaidVP, with KNJIZENO N.
								dodajUslov("SKLAID", sklaidMp);
								if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
								dodajUslov("VRPROM", "PU");
								dodajUslov("DOK", prenos_brojDokumenta);
								dodajUslov("PRSID", sklaidVP);
								
								dodajUpis("DPO", dpo);
								dodajUpis("DPOR", dpo);
								dodajUpis("VALUTA", dpo);
								dodajUpis("KNJIZENO", "N");
								result1 = insertTab("promet");					
								if(!result1){ return;}								
								if (prometidPU == 0) {
									dodajUslov("SKLAID", sklaidMp);
									if (Opcije.viseGodina)
									dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", "PU");
									dodajUslov("DOK", prenos_brojDokumenta);
									dodajUslov("PRSID", sklaidVP);
									
									rs = UnosFrame.findCol("promet", "ID");
									result1 = !rs.isEmpty();
									if (!result1){
										return;
									}									
									prometidPU = result1 ?rs.getIntAtCol("ID") : 0;
								}
								dodajUslov("PROMETID", prometidPU);
								dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
								dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
								if(Opcije.serija)dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
								dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
								dodajUpis("FAKTCEN", nabcena);
								dodajUpis("IZNFAKT", nabiznos);
								dodajUpis("RAZCEN", razcen);
								dodajUpis("IZNRAZD", iznrazd);
								dodajUpis("MALCEN", malcen);
								dodajUpis("IZNMALD", iznmald);				
								dodajUpis("NABCEN", nabcena);
								dodajUpis("IZND", nabiznos);
								dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
								dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
								dodajUpis("IZPDV", izpdv);								
								dodajUpis("SIFKOR", Procedure.sifra_korisnika);						
								result1 = insertTab("promets");							
							}//kraj trige
							
							
							
							// The GR price is read from the wholesale warehouse with kind M, and
							// VAT is included in it.
							Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "M"); 
							double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);
							double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
							double nabcena = Procedure.pom_nabavna_cena;
							double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"),2);
							double izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV")/(tm.getDoubleAtCol(i, "PDV") + 100),4);
							double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
							// Margin percent on sale value: iznrazd 4 on iznmald 23.40 gives
							// 17.09.
							double razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100 / iznmald),2): 0;
							SystemOut.println("malcen1--["+malcen+"]:");
							SystemOut.println("malcen1-iznmald-["+iznmald+"]:");
							SystemOut.println("malcen1-IZNOSRAB-["+tm.getDoubleAtCol(i, "IZNOSRAB")+"]:");
							SystemOut.println("malcen1-IZPDV-["+tm.getDoubleAtCol(i, "IZPDV")+"]:");
							//Malcen ako trige 							
							if(opcija_trigma){
								
								// Under opcija_trigma the sale price is rebuilt from the line:
								// (iznmald 100 - IZNOSRAB 10 + 100 × PDV 20 / 100) / KOL 4 =
								// 27.50. iznmald becomes 110 and izpdv 110 × 20 / 120 = 18.33, and
								// margin is taken on cost to 3 decimals.
								malcen = NumberUtil.round((iznmald-tm.getDoubleAtCol(i, "IZNOSRAB")+iznmald*tm.getDoubleAtCol(i, "PDV")/100)/tm.getDoubleAtCol(i, "KOL"),2);
								iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);								
								izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV")/(100 + tm.getDoubleAtCol(i, "PDV")),2);
								iznrazd = NumberUtil.round(iznmald-izpdv-nabiznos,2);
								razcen = NumberUtil.round((iznrazd * 100 / nabiznos),3);
								
							}							
							
							SystemOut.println("malcen2--["+malcen+"]:");
							//Rade se stavke u dokumentu iz radnog naloga
							dodajUslov("SKLAID", sklaidMp);
							if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", vrprom1);
							dodajUslov("DOK", malpromBrDok);
							dodajUslov("PRSID", 0);
							
							dodajUpis("DPO", dpo);
							dodajUpis("DPOR", dpo);
							dodajUpis("VALUTA", dpo);
							dodajUpis("KNJIZENO", "N");
							dodajUpis("SMJENA", 1);
							dodajUpis("G_R", "G");
							
							boolean result1 = UnosFrame.insertTab("promet");							
							if(!result1){ return;}						
							if (prometidGR == 0) {
								dodajUslov("SKLAID", sklaidMp);
								if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
								dodajUslov("VRPROM", vrprom1);
								dodajUslov("DOK", malpromBrDok);
								dodajUslov("PRSID", 0);
								rs = UnosFrame.findCol("promet", "ID");
								result1 = !rs.isEmpty();
								if (!result1){
									return;
								}
								
								prometidGR = result1 ?rs.getIntAtCol("ID") : 0;
							}
							
							dodajUslov("PROMETID", prometidGR);
							dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
							dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
							if(Opcije.serija)dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
							dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
							dodajUpis("FAKTCEN", nabcena);
							dodajUpis("IZNFAKT", nabiznos);
							dodajUpis("RAZCEN", razcen);
							dodajUpis("IZNRAZD", iznrazd);
							dodajUpis("NOMENCEN", malcen);
							dodajUpis("MALCEN", malcen);					
							dodajUpis("IZNMALD", iznmald);						
							dodajUpis("NABCEN", nabcena);
							dodajUpis("IZND", nabiznos);
							dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
							dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
							dodajUpis("IZPDV", izpdv);		
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							result1 = insertTab("promets");					
						}					
						
						// The RU document in sklaid is written for every row, with DOK
						// reklamacijaUlBrDok.
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
						// RU rows copy the order line's stored values, after any average-price
						// rewrite, instead of recomputing prices.
						dodajUslov("VRPROM", "RU");
						dodajUslov("DOK", reklamacijaUlBrDok);
						dodajUslov("PRSID", 0);

						dodajUpis("DPO", dpo);
						dodajUpis("DPOR", dpo);
						dodajUpis("VALUTA", dpo);
						dodajUpis("KOMTID", 0);
						dodajUpis("POSLOVNAID", 0);
						dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
						dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
						
						boolean result1 = UnosFrame.insertTab("promet");
						if(!result1) return;
						// The RU header ID is looked up once after its first insert and reused for
						// later lines.
						if (prometidRu == 0) {
							dodajUslov("SKLAID", sklaid);
							if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
							dodajUslov("VRPROM", "RU");
							dodajUslov("DOK", reklamacijaUlBrDok);
							dodajUslov("PRSID", 0);
							rs = UnosFrame.findCol("promet", "ID");
							result1 = !rs.isEmpty();
							if (!result1)
								return;

							prometidRu = result1 ?rs.getIntAtCol("ID") : 0;
						}
																		
						if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {// ako postoji opis unesi ga u tabelu opis
							dodajUslov("PROMETID", prometidRu);
							dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
							result1 = insertTab("opis");
						}
						
						dodajUslov("PROMETID", prometidRu);
						dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
						dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						// SERIJA is the header's serial number from the screen, read by saEkrana
						// at the start of printPressed, not the line's own series.
						if(Opcije.serija ||opcija_trigma){
							dodajUpis("SERIJA",serijskibroj);	//Header
							}
						// Cost, margin, price and VAT come straight from the radninalogs line.
						dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
						dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
						dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
						dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
						dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
						dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
						dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
						dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));						
						dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
						dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
						dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
						dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);						
						result1 = insertTab("promets");					
							
						// Price alignment in sklaid works as in the service branch, with the RU
						// number as the document that a nivelacija refers to.
						Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						rs = readTab("lager");
						double zaliheReklamirane = !rs.isEmpty() ? NumberUtil.round((rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),3) : 0;
						SystemOut.println("zaliheReklamirane---"+zaliheReklamirane);
						SystemOut.println("MALCEN---"+tm.getDoubleAtCol(i, "MALCEN"));
						SystemOut.println("Procedure.pom_prodajna_cena---"+Procedure.pom_prodajna_cena);
						// With zero stock in sklaid the wholesale price is written directly, and
						// no level document is needed.
						if(zaliheReklamirane == 0) Procedure.upisCena(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V",0, Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);
						//Nivelacija ako je NI ukljuceno
						else if (Opcije.nivelacija && (tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena)) {
							automatskaNivelacija(tm.getIntAtCol(i, "RBR"), sklaid, "RU", reklamacijaUlBrDok, tm.getIntAtCol(i, "NOMENID"),tm.getDoubleAtCol(i, "MALCEN"), Procedure.pom_prodajna_cena,tm.getDoubleAtCol(i, "KOL"),tm.getIntAtCol(i, "POREZID"));
							Procedure.upisCena(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V",0, Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);
						} 
						SystemOut.println("for kraj");
					}					
				
				// Lists lines skipped for lack of stock before the form closes.
				if(neproknjizeneStavke.length()>0) JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavje\u0161tenje",JOptionPane.WARNING_MESSAGE);
				dispose();
				
				if (sklaVeleprodaja) {
					// Opens the booked document. This sifras is the chosen warehouse's code, a
					// local variable hiding the field.
					PrometIzlaz form = new PrometIzlaz(application, sifras, godina, "RK", malpromBrDok);
					application.showFrame(form);
				} else {
					PrometKasa form =new PrometKasa(application, 1, dpo, sifras, godina, "G", malpromBrDok);
					application.showFrame(form);
				}
				if(!tm.isEmpty()) IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog","ISPORUCENO", " where SKLAID=? AND DOK=?  ",params);
				
			} else {
				// The GR or RK number is already taken, so nothing is written.
				SwingUtil.prikaziNeispravanUnos(this, "2 Ve\u0107 postoji dokument sa istim brojem -- birajte drugi broj!");
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			}			
			
		}
		



	}




	/**
	 * Creates an automatic price level adjustment (NI) for the given item when the price differs.
	 * @return	<i>false</i> if the adjustment document could not be written. 
	 * */
	protected boolean automatskaNivelacija(int aRbr,int aSklaid, String aVrprom, int aDok,int aNomenid, double aStara, double aMalcen, double aKol,int aPorezid ) {
		// Writes a price level (NI) document for one line. It looks for an NI number already
		// stored in the source document's NI_DOK, otherwise takes the next free NI number in
		// aSklaid. It then writes the NI header and one row holding the per-unit difference, and
		// stores a new NI number back under the source key.
		Procedure.cenaNomen(aNomenid, aSklaid, godina, "V");
		double ni_stara = aStara;
		SystemOut.println("nivelacije--------1"+aVrprom);
		// Nothing is written when the prices are equal or the quantity is 0. The result is then
		// true.
		if(aMalcen != ni_stara && aKol != 0){
			// aStara 10, aMalcen 12 and aKol 5 give a difference of 2 per unit and an amount of
			// 10.00.
			double ni_razlika = aMalcen-ni_stara;
			double ni_kol = aKol;
			double ni_nabcen = aMalcen;
			int ni_brojDokumenta = aVrprom.hashCode()*1000+aDok;

			dodajUslov("SKLAID", aSklaid);
			if(Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", aVrprom);
			dodajUslov("DOK", aDok);
			dodajUslov("PRSID", 0); 
			CursorTableModel rs = UnosFrame.findCol("promet","NI_DOK");
			// A nonzero NI_DOK on the source header means an NI document already exists, and its
			// number is reused.
			int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
			if(ni_dok!=0){
				ni_brojDokumenta = ni_dok;//Vec postoji dokument
			} else {
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(aSklaid);
				if (Opcije.viseGodina) paramsDok.add(godina);
				paramsDok.add("NI");
				
				// Next free NI number in this warehouse, and year when several are kept.
				ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(
						0, null, "PROMET","DOK"," where  SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? ",
						paramsDok);
			}
			
			// Total of the change, rounded to 2 decimals. It is written as both IZNMALD and IZND
			// of the NI row.
			double ni_iznos_razlike = NumberUtil.round(ni_kol*ni_razlika,2);
			
			double ni_izpdv = 0;
			double ni_pdv = 0;
			
			//Dokument
			dodajUslov("SKLAID", aSklaid);
			if(Opcije.viseGodina) dodajUslov("GODINA", godina);	
			dodajUslov("VRPROM", "NI");//Nivelacija!
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", 0);
		
			dodajUpis("DPO", new Date());
	
			// false is returned only when this header insert fails. The later inserts do not
			// change the result.
			boolean result = UnosFrame.insertTab("promet");if(!result) return false;
																
			//Stavke
				dodajUslov("SKLAID", aSklaid);
				if(Opcije.viseGodina) dodajUslov("GODINA", godina);								
				dodajUslov("VRPROM", "NI");//Nivelacija!
				dodajUslov("DOK", ni_brojDokumenta);
				dodajUslov("PRSID", 0);
				rs = UnosFrame.findCol("promet", "ID");
				int promid_niv = rs.getIntAtCol("ID");
				dodajUslov("PROMETID", promid_niv);
				dodajUslov("RBR", aRbr);				
				dodajUpis("NOMENID", aNomenid);
				dodajUpis("KOL", ni_kol);
				dodajUpis("STARA", ni_stara);
				dodajUpis("NABCEN", ni_nabcen);				
				// The NI row stores the old price as STARA and the difference as MALCEN, with zero
				// VAT fields.
				dodajUpis("MALCEN", ni_razlika);
				dodajUpis("IZNMALD", ni_iznos_razlike);
				dodajUpis("IZND", ni_iznos_razlike);
				dodajUpis("POREZID", aPorezid);
				dodajUpis("PDV", ni_pdv);
				dodajUpis("IZPDV", ni_izpdv);
				result = UnosFrame.insertTab("promets");

							
			//Dopuni regularni dokument sa brojem nivelacije
			if((ni_brojDokumenta != ni_dok)){
				// Only a newly taken NI number is written back under the source document's key as
				// NI_DOK, for later lines to find.
				dodajUslov("SKLAID", aSklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);	
				dodajUslov("VRPROM", aVrprom);
				dodajUslov("DOK", aDok);
				dodajUslov("PRSID", 0); 
				dodajUpis("NI_DOK", ni_brojDokumenta);
				result = UnosFrame.insertTab("promet");}						
		}
		
	return true;	
	}
	
	
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks fields in screen order and returns true on reaching aControl, so only the fields
		// before it are enforced. With a null aControl every step runs to the end, except the two
		// price checks guarded by aControl != null, and the discount, VAT and margin figures that
		// upis needs are computed.
		if(aControl == txtSifras) return true;
		// Refreshes every field from the screen first, so each check sees current text.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru skladi\u0161ta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// sklaid, veznoid and sklaProsNabCena are resolved again on every call from the typed code
		// and the company.
		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
		sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
		
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// On reaching txtDok, the next free DOK in this warehouse is suggested, and the document
		// number itself is checked only on later fields.
		if (aControl == txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) paramsDok.add(Procedure.godina_preduzeca);
			PrviSlobodanBrojListener.pronadji(txtDok, "radninalog", "DOK", " where  SKLAID=? "+
					(Opcije.viseGodina ? " AND GODINA=? "  : " "), paramsDok, "REKLAMACIJA");
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}		
		if (aControl == txtDatum) {
			txtDatum.selectAll();
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum radnog naloga");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}	
		// Under opcija_trigma the field is filled with R on entry.
		if (aControl == txtNacinNaplate) {
			if (opcija_trigma){
				txtNacinNaplate.setText("R");
				txtNacinNaplate.selectAll();
			}
			
			
			return true;
		}
		if (opcija_trigma && 
				!nacinnaplate.equalsIgnoreCase("R") && 
				!nacinnaplate.equalsIgnoreCase("I")){
			SwingUtil.prikaziNeispravanUnos(this,
					" Unesite R za za radne naloge koji \u0107e biti napla\u0107eni od kupaca ili I za koje ide interna faktura! ");
			SwingUtil.setFocusTo(txtNacinNaplate, true);
			return false;
		}
		
		// Under Dodatak.city() the field is a status and must be P, Č or D, so empty is refused.
		// Elsewhere empty is allowed, as are R and I.
		if(Dodatak.city()){
			if(!nacinnaplate.equalsIgnoreCase("P") && !nacinnaplate.equalsIgnoreCase("\u010c") && !nacinnaplate.equalsIgnoreCase("D")){
				SwingUtil.prikaziNeispravanUnos(this,
						" Unesite oznaku P - popravljeno, \u010c - \u010deka se dio, D - dostavljeno(poslato kupcu). ");
				SwingUtil.setFocusTo(txtNacinNaplate, true);
				return false;
			}
		}else{
			if(nacinnaplate.length()>0 && !nacinnaplate.equalsIgnoreCase("R") && !nacinnaplate.equalsIgnoreCase("I")){
				SwingUtil.prikaziNeispravanUnos(this,
						" Unesite R za za radne naloge koji \u0107e biti napla\u0107eni od kupaca ili I za koje ide interna faktura! ");
				SwingUtil.setFocusTo(txtNacinNaplate, true);
				return false;
			}
		}
		
		
		// Binds the record browse again, now with the resolved sklaid.
		if (aControl == txtBrZapisnika) {
			KeyListeners.poveziBrowseZapReklamacije(txtBrZapisnika, application, sklaid, UnosFrame.potvrda);
			txtBrZapisnika.selectAll();
			return true;
		}
		// Pulls owner and product data from the zapisnikrek record, then switches tabela back so
		// every later citanje reads radninalog.
		if (opcija_trigma && aControl == txtBrojDana) { 
				if(brzapisnika != 0 ){
					tabela = "zapisnikrek";//ucita podatke o vlasniku iz zapisnika
					citanje();
					naEkran();
					tabela = "radninalog";//vrati tabelu na radni nalog
			}
			return true;
		}		
		// Same copy from zapisnikrek when brzapisnika is set, this time on the partner field.
		if (aControl == txtKomitent) {
			if(brzapisnika != 0 ){
				tabela = "zapisnikrek";
				citanje();
				naEkran();
				tabela = "radninalog";
			}
			return true;
		}	
		
		// Partner ID for KOMTID, looked up by company and code. Code 0 gives komtid 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = UnosFrame.findCol("komt", "ID");
		komtid= !rs.isEmpty() ?rs.getIntAtCol("ID"):0;
		
		// A partner code with no name shown is refused, while code 0 (no partner) is allowed.
		if (txtKomitentNatpis.getText().length() == 0 && sifrak != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}	
		// The owner fields and the complaint code carry no checks of their own.
		if(aControl == txtVlasnik1) return true;	
		if(aControl == txtAdresa1) return true;
		if(aControl == txtTelefon1) return true;
		if(aControl == txtDatumKupovine1) return true;
		if(aControl == txtDatumPrijave1) return true;
		if(aControl == txtSifraZalbe1) return true;
				
		if (aControl == txtProizvod1) {			
			return true;
		}
		// Every field after txtProizvod1 needs the product code.
		if (sifran1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru reklamiranog prizvoda je neophodno unijeti.");
			SwingUtil.setFocusTo(txtProizvod1, true);
			return false;
		}		
		
		if(aControl == txtSerijskiBroj1) {
			txtSerijskiBroj1.selectAll();
			
				// nomenid1 is resolved here, so upis writes a valid NOMENID only after focus has
				// passed txtSerijskiBroj1.
				UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				UnosFrame.dodajUslov("SIFRA", sifran1);
				rs = UnosFrame.findCol("nomen", "ID");
				nomenid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;			
			
			return true;		
		}
		
		
		if(aControl == txtBrojGarancije1) return true;		
		if(aControl == txtBrojRacuna1) return true;
		if(aControl == txtSifraReklamacije1) return true;
		
		
		// /drugi ulaz tab 2
		if (aControl == txtRbr) {
			// Suggests the next free line number within this order. radninalogid must already
			// belong to it.
			txtRbr.selectAll();
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(radninalogid);
			
			PrviSlobodanBrojListener.pronadji(txtRbr, "RADNINALOGS", "RBR", " where RADNINALOGID=?  ", paramsRbr);
			return true;
		}
		// Every item field after txtRbr needs a line number.
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		// Binds the article browse on entry, since the warehouse may have changed since
		// initComponents.
		if (aControl == txtBar) {
			txtBar.selectAll();			
			int veznoID = 0;
			
			// in city mode articles are browsed from the linked warehouse
			if(Dodatak.city()){
				// Under Dodatak.city() articles are browsed in the linked warehouse, matching
				// where citanjeTab2 takes prices from.
				dodajUslov("ID", sklaid);
				rs = UnosFrame.readTab("skla");
				veznoID = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0; 
			}
			
			KeyListeners.poveziBrowseArtikal(txtBar, application, Dodatak.city() ? veznoID : sklaid, godina, UnosFrame.potvrda);
			return true;
		}
		// An empty article code is allowed only while moving into txtSerija with series on,
		// because there the article can come from the series.
		if ((!Opcije.serija && txtBar.getText().length() == 0) ||
			(Opcije.serija && txtBar.getText().length() == 0 && aControl != txtSerija)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		
		// A bar code longer than 6 characters is turned into an article code through its nomen ID.
		if (sifran == 0 && bar.length() > 6) {
			UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
			rs = UnosFrame.readTab("nomen");
			sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		if ((txtBar.getText().length() > 0 && sifran == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// sifpor is filled by citanjeTab2. Empty means the article has no tax rate, and it is
		// refused except on txtSerija before an article is known.
		if ((!Opcije.serija && sifpor.length() == 0) ||
			(Opcije.serija && (aControl == txtSerija ?
				((txtBar.getText().length() != 0) && sifpor.length() == 0) :sifpor.length() == 0))) {
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// Binds a series browse for sklaid that lists series whose incoming VRPROMs (UL, PU, IN,
		// IP) minus outgoing ones (PI, IZ, OT, PK, MN, GR, IT) are not zero.
		if(aControl == txtSerija){
						BrowseListener.razvezi(txtSerija);
						BrowseListener.povezi(txtSerija, 
								"PROMET AS P","PS.SERIJA", 
								new String[]{"PS.SERIJA","N.NAZIV","N.SIFRA"},
								new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
										" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
										" WHERE P.SKLAID=",sklaid," GROUP BY PS.SERIJA,PS.NOMENID "+
										" HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-"+
										"SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"}, 
								application, 
								null);
						return true;
		}
		if (aControl == txtKol) {
			
			// With Opcije.duplinomen the user must confirm before the same article goes into the
			// order twice, and declining sends the cursor back to txtBar.
			txtKol.selectAll();			
			//Provjera da li postoji isti artikal u dokumentu
			if(Opcije.duplinomen) {
				// Stops at the first matching row. One confirmation covers any number of
				// duplicates.
				for(int i = 0; i < mdlSpisak.getRowCount(); i++ ){
					if(sifran==(Integer)mdlSpisak.getValueAt(i, 1)) { // column 1 holds the article code
						boolean potvrda =SwingUtil.izmjenaPotvrdjena(this, "Artikal  \""+sifran+" \"  ve\u0107 postoji u dokumentu !");
						if (!potvrda){
							SwingUtil.setFocusTo(txtBar, true);
							return false;}
						break;
					}
				}	
			}
			return true;
		}
		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite koli\u010dinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}		
		if (aControl == txtMalcen) {
			txtMalcen.selectAll();
			
			// Warns when free stock minus reservations is below kol. Declining only moves the
			// cursor back to txtKol, and the method still returns true.
			if(zalihe-lager_kolrez < kol && Opcije.zal_plus && !oznakaArtikla.equals("-") && !nomenProizvod.equalsIgnoreCase("U")) {
				boolean potvrda =SwingUtil.izmjenaPotvrdjena(this, "Artikla "+sifran+"-"+nomenNaziv+" ima na zalihama "+zalihe+" ,rezervisano je "+lager_kolrez);
				if (!potvrda){
					SwingUtil.setFocusTo(txtKol, true);
					}
			}			
			return true;
		}
		
		// A zero price is refused, and the cursor goes to txtKol for users with ovlascenje 3, who
		// cannot edit the price.
		if(malcen == 0 && aControl != null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
			SwingUtil.setFocusTo(((Procedure.ovlascenje == 3) ? txtKol : txtMalcen), true);	
			return false;
		}
		
		
		
		// On the discount field the stock warning is repeated for ovlascenje 3, whose users skip
		// txtMalcen.
		if(aControl == txtAkcRabat){	
			txtAkcRabat.selectAll();
			
			if(Procedure.ovlascenje == 3 && zalihe-lager_kolrez < kol && Opcije.zal_plus && !oznakaArtikla.equals("-") && !nomenProizvod.equalsIgnoreCase("U")) {
				boolean potvrda =SwingUtil.izmjenaPotvrdjena(this, "Artikla "+sifran+"-"+nomenNaziv+" ima na zalihama "+zalihe+" ,rezervisano je "+lager_kolrez);
				if (!potvrda){
					SwingUtil.setFocusTo(txtKol, true);
				}
			}
			
				// Preview before discount: price per unit and malcen × kol, e.g. 10 × 5 = 50.00.
				txtProdcena.setText(String.valueOf(malcen));
				prodiznos = NumberUtil.round(malcen * kol, 2);
				txtProdiznos.setText(String.valueOf(prodiznos));

				return true;
		}
		if(prodiznos == 0 && aControl != null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
			SwingUtil.setFocusTo(((Procedure.ovlascenje == 3) ? txtKol : txtMalcen), true);	
			return false;
		}
		
		//Proracun akcRabata
		if(opcAkcRabat){	
			// malcen 10, kol 5, redRabat 10 and akcRabat 5 give 5.00, then (50 - 5) × 5 / 100 =
			// 2.25, so iznosrab is 7.25.
			double iznosRedRabat = NumberUtil.round(malcen*kol*redRabat/100, 2);
			double iznosAkcRabat = NumberUtil.round(((malcen*kol - iznosRedRabat)*akcRabat/100), 2);
			stari_iznosrab=iznosRedRabat+iznosAkcRabat;
			iznosrab = iznosRedRabat+iznosAkcRabat;
		}
		
		
		
		// With only a percent discount, the reference amount is that percent of malcen × kol.
		if(rabvel != 0 && !opcAkcRabat){
			stari_iznosrab=NumberUtil.round(malcen * kol * rabvel/100,2);
			
		}
		
		
		
		// The percent is derived back from the amount: 7.25 × 100 / 50 = 14.5.
		if(iznosrab != stari_iznosrab || opcAkcRabat){
			//Promena u procentima
			rabvel = NumberUtil.round(iznosrab * 100 / (malcen * kol),2);
		}
		// Amount after discount, 50 - 7.25 = 42.75, and price per unit 42.75 / 5 = 8.55.
		prodiznos = NumberUtil.round(malcen * kol-iznosrab, 2);
		prodcena = NumberUtil.round(prodiznos / kol, 2);
		txtProdiznos.setText(String.valueOf(prodiznos));
		txtProdcena.setText(String.valueOf(prodcena));
		
		
		SystemOut.println("MALPROM-update: pdv pred ... " + Procedure.pdv_preduzeca);
		SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
		//PDV
		if (Procedure.pdv_preduzeca){
			// For kinds other than M and Q with velcen 0, VAT goes on top: 42.75 × 17 / 100 =
			// 7.2675. Otherwise VAT is included: 42.75 × 17 / 117 = 6.21, or taken from the gross
			// malcen × kol when Opcije.rabat_cena is on.
			if(!"M".equals(txtSifrasVrsta.getText())&&!"Q".equals(txtSifrasVrsta.getText())&&velcen == 0){
				izpdv = NumberUtil.round(prodiznos*pdv/100,4);
				SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
				SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
			}else{
				if(Opcije.rabat_cena){
					izpdv = NumberUtil.round(malcen * kol * pdv/(pdv+100),2);}
				else{
					izpdv = NumberUtil.round(prodiznos * pdv / (pdv + 100),2);}
				SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
			} }else{
			izpdv = 0;
			pdv = 0;
		}
		//Nabavna vrijednost
		if("M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText())) {
				if(nabcena == 0){
					// 5 decimals only when both the option and the warehouse's average-price flag
					// are on, otherwise 3.
					nabcena = NumberUtil.round((prodiznos-izpdv)/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				}
				nabiznos = NumberUtil.round(nabcena*kol,2);
				iznmarze = prodiznos-nabiznos-izpdv;
				procmarze = prodiznos != 0.0 ? iznmarze*100/prodiznos : 0;
			SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
		}else {
				// For other kinds the missing purchase price is the sale amount per unit, and VAT
				// is not part of the margin.
				if(nabcena == 0){
					nabcena = NumberUtil.round(prodiznos/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				}
				nabiznos = NumberUtil.round(nabcena*kol,2);		
				iznmarze = prodiznos-nabiznos;
				procmarze = prodiznos != 0 ? iznmarze*100/prodiznos : 0;
			SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
			}
				
		// Reaching the end means every check passed and the item figures are ready for upis.
		return true;
	}
	

		

	@Override
	public void onClose() {	
		// Removes this computer's kontrola rows whose REKLAMACIJA is nonzero, limited to the
		// current year when several years are kept.
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("REKLAMACIJA <> ", 0);
		UnosFrame.deleteTab("kontrola");
	}
	

		
}
