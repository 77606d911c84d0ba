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

/**
 * Entry frame for a service work order (radninalog). It holds the header with owner and reclaimed
 * product data, item lines in radninalogs, a balance row, and the booking of undelivered orders
 * into promet documents.
 */
public class RadniNalogServisTriomax extends PrometFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Built once when the class loads, so Opcije.serija and Opcije.viseGodina must already be set;
     * later changes are not seen. Columns 0 and 1 must stay RBR and ARTIKAL, because onItemSelect
     * reads column 0 and the duplinomen check reads column 1. CENA is the net unit price, e.g.
     * (120 - 20) / 4 = 25.000.
     */
    public static final String SQL_LIST = "select RS.RBR as RBR, N.SIFRA AS ARTIKAL,"
	    + (Opcije.serija ? "RS.SERIJA as SERIJA, " : "")
	    + "N.NAZIV  as NAZIV_ARTIKLA, RS.KOL as KOL, RS.MALCEN as NOM_CENA,(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO "
	    + " from radninalogs as RS "
	    + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
	    + " left outer join nomen as N on RS.NOMENID=N.ID "
	    + " where R.SKLAID=?  and R.DOK=? "
	    + (Opcije.viseGodina ? " AND R.GODINA=? " : " ")
	    + " order by RS.RBR desc";

    /**
     * The placeholders are SKLAID, DOK and, with viseGodina, GODINA, filled in that order by
     * podesiSaldo.
     */
    public static final String SQL_SALDO = "select  SUM(RS.IZNMALD) as SALDO, SUM(RS.IZNOSRAB) as RABAT,sum(RS.IZPDV) as PDV  from radninalogs as RS  left outer join radninalog as R on RS.RADNINALOGID=R.ID  where R.SKLAID=? and  R.DOK=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : " ");

    private int sifras = 0, sklaid = 0, dok = 0;
    private double nabcena = 0;
    private String sifpor = "";
    private String nacinnaplate = "";
    private Date datum = null;
    private int brzapisnika = 0;
    private int dolazaksat = 0;
    private int dolazakmin = 0;
    private int odlazaksat = 0;
    private int odlazakmin = 0;
    private String imeprezime = "";
    private int vlasnik = 0;
    private int komtid = 0;
    private int sifrak = 0;
    private int brojDana = 0;
    private int trgovina = 0;
    private String adresa = "";
    private String serija = "";
    private String telefon = "";
    private Date datumkupovine = null;
    private Date datumprijave = null;
    private int kvarpoprijavi = 0;
    private int sifran = 0;
    private String bar = "";
    private int nomenid = 0, nomenid1 = 0;
    private int sifran1 = 0;
    private int porezid = 0;
    private String serijskibroj = "";
    /**
     * Source table for citanje: "radninalog", or "zapisnikrek" only while a claim record is being
     * imported.
     */
    private String tabela = "radninalog";
    private String brgarancije = "";
    private String brracuna = "";
    private String zahtjev = "";
    private int nalazservisera = 0;
    private int rbr = 0;
    private double kol = 0;
    private double malcen = 0;
    private double izpdv = 0;
    private double pdv = 0;
    private double prodiznos = 0;
    protected boolean slogPronadjen = false;
    protected boolean stavkaPronadjena = false;
    protected boolean spoljnaPronadjena = false;
    private DBTableModel mdlSpisak;
    boolean opcKasaFiskal = false;
    boolean opcAkcRabat = false;
    private int radninalogid = 0;
    private double zalihe = 0;
    private double lager_kolrez = 0;
    private String nomenProizvod = "";
    private String nomenNaziv = "";
    private double saldopdv = 0;
    private double saldoosnovica = 0;
    private double zaplacanje = 0;
    private double saldovrednost = 0;
    private int veznoid = 0;
    private String vrsta_skla = "";
    private String jm = "";
    private int kompak = 0;
    private double nabiznos = 0;
    private double procmarze = 0;
    private double iznmarze = 0;
    private double akcRabat = 0;
    private double redRabat = 0;
    private double rabvel = 0;
    double stari_iznosrab = 0;
    private double iznosrab = 0;
    private double prodcena = 0;
    private double velcen = 0;
    private double saldorabat = 0;
    private String oznakaArtikla = "";
    boolean opcija_trigma=false;
    private Date datumResavanja = null;
    private int serviser = 0;
    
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
    private JTextField txtServiser;
    private JTextField txtServiserNatpis;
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
    private JTextField txtSifraZalbe1;
    private JTextField txtSifraTrgovine;
    private JTextField txtSifran;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranNatpis3;
    private JTextField txtTelefon1;
    private JTextField txtTrgovinaNatpis;
    private JTextField txtVlasnik1;
    private JTextField txtVlasnik1Natpis;
    private JTextField txtZalihe;
    private JTextField txtZaplacanje;
    private JButton btnDeleteDok;
    private int godina = 0;

    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    public RadniNalogServisTriomax(Application aApp) {
	super(aApp);
	setTitle("Radni nalog");

	SwingUtil.setFocusTo(txtSifras, true);
	mdlSpisak = new DBTableModel();
	tblSpisak.setModel(mdlSpisak);
	// godina is known only from here on. Browses bound in initComponents received sklaid and
	// godina by value when they were bound, which is why txtBar and txtBrZapisnika are bound again
	// with current values in unosIspravanDo.
	godina = Procedure.godina_preduzeca;

	// Disables the third component of pnlButtons, so it depends on the order of that panel.
	pnlButtons.getComponent(2).setEnabled(false); 

	// Fields with initializers, such as opcija_trigma = false, are assigned only after super(aApp)
	// returns. Any value initComponents set in them from inside the super constructor is therefore
	// overwritten, so both options are read again here.
	opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
	opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
	
	pack();
    }

    protected void initComponents() {
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
	opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

	txtSifras = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
	txtSifras.setDocument(new NumberDocument(3));
	txtSifras.addFocusListener(new ProveraUnosaListener(this));
	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
	txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
	// A second listener on the same field fills in the warehouse type. podesiSaldo and
	// unosIspravanDo test that text for "M" and "Q", so the VAT handling follows what is shown
	// there.
	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

	txtDok = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
	txtDok.setDocument(new NumberDocument(9));
	txtDok.addFocusListener(new ProveraUnosaListener(this));

	txtDatum = SwingUtil.createSelectAllTextField(88, true);
	txtDatum.setDocument(new DateDocument());
	txtDatum.addFocusListener(new ProveraUnosaListener(this));
	txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

	txtNacinNaplate = SwingUtil.createSelectAllTextField(30, true);
	txtNacinNaplate.setDocument(new StringDocument(1));
	txtNacinNaplate.addFocusListener(new ProveraUnosaListener(this));

	txtBrZapisnika = SwingUtil.createSelectAllTextField(60, true);
	txtBrZapisnika.addFocusListener(new ProveraUnosaListener(this));
	txtBrZapisnika.setDocument(new NumberDocument(9));
	KeyListeners.poveziBrowseZapReklamacijeTriomax(txtBrZapisnika,application, sklaid, UnosFrame.potvrda);

	txtBrojDana= SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
	txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
	txtBrojDana.setDocument(new NumberDocument(9));

        txtKomitent = SwingUtil.createSelectAllTextField(40, true);
	txtKomitentNatpis = SwingUtil.createReadOnlyTextField(196);
	txtKomitent.addFocusListener(new ProveraUnosaListener(this));
	txtKomitent.setDocument(new NumberDocument(9));
	txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "komt", "SIFRA", "NAZIV"));
	txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

	txtServiser = SwingUtil.createSelectAllTextField(40, true);
	txtServiser.setDocument(new NumberDocument(3));
	txtServiserNatpis = SwingUtil.createReadOnlyTextField(250);
	txtServiser.addFocusListener(new ProveraUnosaListener(this));
	txtServiser.addFocusListener(new NazivPoKljucuListener(txtServiser, txtServiserNatpis, "serviseri", "SIFRA", "NAZIV"));
	txtServiser.addKeyListener(KeyListeners.browseServiser(txtServiser, application, UnosFrame.potvrda));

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

	txtVlasnik1Natpis = SwingUtil.createSelectAllTextField(221, true);
	txtVlasnik1 = SwingUtil.createSelectAllTextField(40, true);
	txtVlasnik1.setDocument(new NumberDocument(6));
	txtVlasnik1.addFocusListener(new ProveraUnosaListener(this));
	txtVlasnik1.addFocusListener(new NazivPoKljucuListener(txtVlasnik1, txtVlasnik1Natpis, "vlbijeletenike", "SIFRA", "IMEPREZIME"));
	txtVlasnik1.addKeyListener(KeyListeners.browseVlasnikaBlTehnike(txtVlasnik1, application));

	txtVlasnik1Natpis.addFocusListener(new ProveraUnosaListener(this));
	txtVlasnik1Natpis.setDocument(new StringDocument(50));

	txtAdresa1 = SwingUtil.createSelectAllTextField(261, true);
	txtAdresa1.addFocusListener(new ProveraUnosaListener(this));
	txtAdresa1.setDocument(new StringDocument(100));

	txtTelefon1 = SwingUtil.createSelectAllTextField(261, true);
	txtTelefon1.setDocument(new StringDocument(100));
	txtTelefon1.addFocusListener(new ProveraUnosaListener(this));

	txtDatumKupovine1 = SwingUtil.createSelectAllTextField(72, true);
	txtDatumKupovine1.setDocument(new DateDocument());
	txtDatumKupovine1.addFocusListener(new ProveraUnosaListener(this));

	txtDatumPrijave1 = SwingUtil.createSelectAllTextField(72, true);
	txtDatumPrijave1.setDocument(new DateDocument());
	txtDatumPrijave1.addFocusListener(new ProveraUnosaListener(this));

	txtSifraZalbe1 = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
	txtNazivZalbe = SwingUtil.createReadOnlyTextField(220);
	txtSifraZalbe1.setDocument(new NumberDocument(3));
	txtSifraZalbe1.addFocusListener(new ProveraUnosaListener(this));
	txtSifraZalbe1.addFocusListener(new NazivPoKljucuListener(txtSifraZalbe1, txtNazivZalbe, "zalbe", "SIFRA", "NAZIV"));
	txtSifraZalbe1.addKeyListener(KeyListeners.browseZalba(txtSifraZalbe1, application, UnosFrame.potvrda));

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
	txtZalihe = SwingUtil.createReadOnlyTextField(55, JTextField.RIGHT);

	txtBar = SwingUtil.createSelectAllTextField(110, true);
	txtBar.setDocument(new StringDocument(16));
	txtBar.addFocusListener(new CitanjaPoRbrListener(this));
	txtBar.addFocusListener(new ProveraUnosaListener(this));
	// sklaid and godina are passed by value and keep the values they have now.
	KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, UnosFrame.potvrda);

	txtAkcRabat = SwingUtil.createSelectAllTextField(1, true, JTextField.RIGHT);
	txtAkcRabat.setDocument(new NumberDocument(3, 3));
	txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

	txtKol = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
	txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
	txtKol.setDocument(new NumberDocument(9, 3));
	txtKol.addFocusListener(new ProveraUnosaListener(this));

	txtMalcen = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
	txtMalcen.setDocument(new NumberDocument(9, 4));
	txtMalcen.addFocusListener(new ProveraUnosaListener(this));
	
	txtProdcena = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT);
	txtProdcena.setDocument(new NumberDocument(9, 4));
	txtProdcena.addFocusListener(new ProveraUnosaListener(this));

	txtProdiznos = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
	txtProdiznos.setDocument(new NumberDocument(9, 4));
	txtProdiznos.addFocusListener(new ProveraUnosaListener(this));

	// After the action discount field, focus moves to the first button.
	txtAkcRabat.setNextFocusableComponent(pnlButtons.getComponent(0));
	
	txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
	txtSaldorabat = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
	txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
	txtSaldopdv = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
	txtZaplacanje = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);

	btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	btnDeleteDok.setBackground(new Color(97, 168, 255));
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // dugmad za segment saldo
        row.add(btnDeleteDok);
	row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
	// printPressed matches on this label with equalsIgnoreCase.
	if (Dodatak.city())
	    row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje servis", "")));

		// saldo dokumenta
	row.add(SwingUtil.createJLabel("Osnovica: ", 260));
	row.add(txtSaldoosnovica);
	row.add(SwingUtil.createJLabel("PDV: ", 75));
	row.add(txtSaldopdv);
	row.add(SwingUtil.createJLabel("Za pla"+"ća"+"nje: ", 75));
	row.add(txtZaplacanje);

	aContainer.add(row);
    }

        // ****************************************************************************

    private JPanel buildIdPanel() {
	JPanel panel = createGridPane(2, 1);
	JPanel row;

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladi"+"šte: ", 75));
	row.add(txtSifras);
	row.add(txtSifrasNatpis);
	row.add(txtSifrasVrsta);
	row.add(SwingUtil.createJLabel("Br.rad."+"nal:", 72));
	row.add(txtDok);
	row.add(SwingUtil.createJLabel("Datum:", 50));
	row.add(txtDatum);
	// One field, two sets of codes: with city it holds a status (P, Č, D), otherwise a payment
	// code (R, I).
	row.add(SwingUtil.createJLabel(Dodatak.city() ? "Status:" : "Naplata:", 50));
	row.add(txtNacinNaplate);
	panel.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Br.zapisnika:", 75));
	row.add(txtBrZapisnika);
	// txtBrojDana is laid out only with opcija_trigma, but saEkrana still reads it and naEkran
	// still writes it.
	if(opcija_trigma){
	    row.add(SwingUtil.createJLabel("Broj dana:", 65));
	    row.add(txtBrojDana);
	}
	row.add(SwingUtil.createJLabel("Komitent:", 65));
	row.add(txtKomitent);
	row.add(txtKomitentNatpis);
	row.add(SwingUtil.createJLabel("Serviser:", 71));
	row.add(txtServiser);
	row.add(txtServiserNatpis);
	panel.add(row);

	return panel;
    }

    private JPanel buildGeneralPanel() {
        JPanel content = createGridPane(5, 1);
        SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
        SwingUtil.addTitledBorder(content, " Podaci o vlasniku ");
        JPanel row;
        
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vlasnik:", 110));
	row.add(txtVlasnik1);
	row.add(txtVlasnik1Natpis);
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
	row.add(SwingUtil.createJLabel("Kvar po prijavi:", 110));
	row.add(txtSifraZalbe1);
	row.add(txtNazivZalbe);
	content.add(row);

        return content;
    }

    private JPanel buildTaxPanel() {
        JPanel content = createGridPane(5, 1);
        SwingUtil.addEmptyBorder(content, 2, 20, 4, 20);
        SwingUtil.addTitledBorder(content, " Podaci o proizvodu ");
        JPanel row;
        
	row = createFlowPane();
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
	row.add(SwingUtil.createJLabel("Broj ra" + "čuna:", 110));
	row.add(txtBrojRacuna1);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Nalaz servisera:", 110));
	row.add(txtSifraReklamacije1);
	row.add(txtReklamacijaNatpis1);
	content.add(row);

        return content;
    }


    private JPanel buildNotePanel() {
	JPanel panel = createGridPane(2, 1);
	JPanel row;

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Rbr", txtRbr));
	row.add(SwingUtil.createJLabel("Artikal", txtBar));
	row.add(SwingUtil.createJLabel("", txtSifranNatpis));
	row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
	row.add(SwingUtil.createJLabel("Ko" + "lič" + "ina", txtKol));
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
    * Reads the item RADNINALOGID + RBR into the fields; radninalogid must come from an earlier
    * citanje or upis. A missing item zeroes all values. prodiznos is the net amount, e.g. IZNMALD
    * 120 and IZNOSRAB 20 give 100.00.
    */
   public boolean citanjeStavke(){
	// vraca da li je stavka radnog naloga pronadjena

	saEkrana();
	UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
	UnosFrame.dodajUslov("RBR", rbr);
	CursorTableModel rs = UnosFrame.readTab("radninalogs");
	stavkaPronadjena = !rs.isEmpty();
	nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
	serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
	kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
	iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
	akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
	redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : 0;
	rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
	izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
	pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
	malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
	prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD")-rs.getDoubleAtCol("IZNOSRAB"),2) : 0;

	// Turns the stored nomen ID back into the article code shown. With no nomen row, sifran is 0.
	UnosFrame.dodajUslov("ID", nomenid);
	rs = UnosFrame.readTab("nomen");
	sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

	return stavkaPronadjena;
    }


    /**
     * Loads the article, its tax, stock and prices for the code in txtBar. Returns false only
     * when, with city, a priced article has a zero purchase price. Otherwise it returns true, even
     * when some lookups found nothing.
     */
    public boolean citanjeTab2(){
	// cita artikal, poresku tarifu, zalihe i cijene za unijetu sifru

	saEkrana();
	UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
        CursorTableModel rs = UnosFrame.readTab("nomen");
	spoljnaPronadjena = !rs.isEmpty();
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
	nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
	sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
	nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
	kompak = spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0;
	nomenProizvod  = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
	oznakaArtikla  = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        
	// With series tracking, a series that matches exactly one article on the warehouse overrides
	// the article data. With several matches, the data found from the code stays. The parameters
	// are SKLAID, SERIJA, then NOMENID only when it is known.
	if(serija.length()!=0 && Opcije.serija ){
	    ArrayList<Object> params = new ArrayList<Object>();
	    params.add(sklaid);
	    params.add(serija);
	    if (nomenid!=0)
		params.add(nomenid);
	    String sql_serija ="SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK  FROM promet AS P "
		+" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
		+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
		+" WHERE P.SKLAID = ?  AND PS.SERIJA = ? "
		+(nomenid!=0 ? " AND NOMENID=? " : "")
		+"GROUP BY NOMENID ";
	    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
	    boolean result = !t.isEmpty();
	    if(result){
		if(t.getRowCount()==1){
		    // serija jednoznacno odredjuje artikal
		    SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
		    porezid = result ? t.getIntAtCol("POREZID") : 0;
		    nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
		    sifran = result ? t.getIntAtCol("SIFRA") : 0;
		    nomenid = result ? t.getIntAtCol("ID") : 0;
		}
	    }
	}



	UnosFrame.dodajUslov("ID", porezid);
	rs = UnosFrame.readTab("porez");
	spoljnaPronadjena = !rs.isEmpty();
	pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
	sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

	UnosFrame.dodajUslov("SKLAID", sklaid);
	UnosFrame.dodajUslov("NOMENID", nomenid);
	rs = UnosFrame.readTab("lager");
	spoljnaPronadjena = !rs.isEmpty();
	// Stock is inward minus outward, to three decimals: 15.5 - 3.25 = 12.25. lager_kolrez comes
	// from this warehouse only; the linked one adds no reservations.
	zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
	lager_kolrez = spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0;

	// dodaju se zalihe veznog skladista
	if (veznoid!=0) {
	    UnosFrame.dodajUslov("SKLAID", veznoid);
	    UnosFrame.dodajUslov("NOMENID", nomenid);
	    rs = UnosFrame.readTab("lager");
	    spoljnaPronadjena = !rs.isEmpty();
	    SystemOut.println("---------------------------------------zalihe="+zalihe);
	    SystemOut.println("---------------------------------------nomenid="+nomenid);
	    SystemOut.println("---------------------------------------sklaid="+sklaid);
	    zalihe += spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
	}

	dodajUslov("ID", sklaid);
	rs = UnosFrame.readTab("skla");
	vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

	// za city se cijene uzimaju sa veznog skladista ako postoji
	Procedure.cenaNomen(nomenid, Dodatak.city() ? (veznoid!=0 ? veznoid : sklaid ): sklaid, godina, vrsta_skla);
	nabcena = Procedure.pom_nabavna_cena;
	
	malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
	// The difference equals malcen only when nabcena is zero or too small to change it. This
	// rejects a priced article that has no purchase price.
	if( Dodatak.city() && malcen-nabcena==malcen && malcen!=0 ){
	    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nabavna cijena!");
	    SwingUtil.setFocusTo(txtRbr, true);
	    return false;
	}
	spoljnaPronadjena = true;
	return spoljnaPronadjena;
    }


    public void naEkranStavku(){
	txtSifran.setText(stavkaPronadjena ? ""+sifran : "");		
	// potvrda.odreaguj acts as a one-shot switch. When it is false, txtBar keeps its text this
	// time and the switch is set back to true.
	if (potvrda.odreaguj) txtBar.setText(stavkaPronadjena ? ""+sifran : "");		
	else potvrda.odreaguj=true;
	if (Opcije.serija)
	    txtSerija.setText(stavkaPronadjena ? ""+serija : "");		
	txtKol.setText(stavkaPronadjena ? ""+kol : "");
	txtProdiznos.setText(stavkaPronadjena ? ""+prodiznos : "");
	// A stored KOL of 0 shows Infinity or NaN, since double division does not throw.
	txtProdcena.setText(stavkaPronadjena ? ""+NumberUtil.round(prodiznos/kol,3) : "");
	txtMalcen.setText(stavkaPronadjena ? ""+malcen : "");		
	txtAkcRabat.setText(stavkaPronadjena ? ""+akcRabat : "");		
	// Triggers the article read for txtKol, so stock and prices match the loaded item.
	CitanjaPoTab2Listener.odreagujZa(txtKol);
    }


    public void naEkranTab2(){
	// With series tracking, the code found through the series is written back into txtBar.
	if(serija.length()!=0 && Opcije.serija )
	    txtBar.setText(sifran!=0 ? ""+sifran : "");
	txtMalcen.setText(spoljnaPronadjena ? ""+malcen : "");
	txtSifranNatpis.setText(spoljnaPronadjena ? ""+nomenNaziv : "");
	txtSifranKompak.setText(spoljnaPronadjena ? ""+kompak : "");
	txtSifranJedMj.setText(spoljnaPronadjena ? ""+jm : "");
	txtZalihe.setText(spoljnaPronadjena ? ""+zalihe : "");

	txtSifran.setText(spoljnaPronadjena ? ""+sifran : "");
	// Requeries the item list, then recalculates the balance.
	this.onShow();
	podesiSaldo();
    }


    /**
     * Deletes one item by RADNINALOGID + RBR, using the radninalogid from the last citanje or
     * upis.
     */
    public boolean brisanje(){
	UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
	UnosFrame.dodajUslov("RBR", rbr);
	return UnosFrame.deleteTab("radninalogs");
    }


    @Override
    public void deleteDokPressed(Component control) {
        // Reads the header first, so slogPronadjen reflects the current warehouse and number; an
        // unknown document is left alone without a prompt. The local potvrda hides the inherited
        // potvrda.
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) return;
        brisanjeDok();
        posleUspeleAkcije();
        SwingUtil.setFocusTo(txtDok, true);
    }


    @Override
    public boolean brisanjeDok() {
	// brise zaglavlje radnog naloga i sve njegove stavke

	UnosFrame.dodajUslov("SKLAID", sklaid);
	UnosFrame.dodajUslov("DOK", dok);
	if(Opcije.viseGodina) UnosFrame.dodajUslov("GODINA", Procedure.godina_preduzeca);
	// The header ID is read before anything is deleted, because the items are deleted by
	// RADNINALOGID and that can no longer be found once the header row is gone. The local
	// radninalogid hides the field, which keeps its previous value.
	CursorTableModel rs = UnosFrame.readTab("radninalog");
	int radninalogid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

	UnosFrame.dodajUslov("SKLAID", sklaid);
	UnosFrame.dodajUslov("DOK", dok);
	if(Opcije.viseGodina) UnosFrame.dodajUslov("GODINA", Procedure.godina_preduzeca);
	boolean result = UnosFrame.deleteTab("radninalog");

	UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
	// The value returned is that of the items delete; the header delete result is overwritten.
	result = UnosFrame.deleteTab("radninalogs");
	return result;
    }


    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	// Column 0 of SQL_LIST is RBR. In edit mode focus goes to the article field; otherwise the
	// item is read at once.
	txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	if (aEditMode)
	    SwingUtil.setFocusTo(txtBar, true);
	else
	    CitanjaPoRbrListener.odreagujZa(txtBar);
	CitanjaPoTab2Listener.odreagujZa(txtKol);
    }

    @Override
    public void deletePressed(Component aControl) {
	// Reads the item first, so the prompt appears only for an existing RBR.
	citanjeStavke();
	if (!stavkaPronadjena) return;
	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
            "Stavku \"" + rbr + "\"");
	if (!potvrda) return;
	super.deletePressed(aControl);
    }

    @Override
    public void posleUspeleAkcije() {
	// Order matters: requery and balance first. Then spoljnaPronadjena is set false so naEkranTab2
	// clears the article fields, and unosIspravanDo(txtRbr) proposes the next free RBR. The last
	// setFocusTo wins, leaving focus on txtBar.
	mdlSpisak.requery();
	podesiSaldo();
	spoljnaPronadjena = false;
	naEkranTab2();
	unosIspravanDo(txtRbr);
	SwingUtil.setFocusTo(txtRbr, true);
	SwingUtil.setFocusTo(txtBar, true);
    }


    protected boolean upisStranke() {
	 dodajUslov("SIFRA", vlasnik);
	 dodajUpis("IMEPREZIME", imeprezime);
	 dodajUpis("ADRESA", adresa);
	 dodajUpis("TELEFON", telefon);
	 return insertTab("vlbijeletenike");
    }


    @Override
    public boolean citanje() {
	// vraca da li je slog pronadjen (radni nalog ili zapisnik o reklamaciji)
	
	saEkrana();
	this.onShow();
	podesiSaldo();
	
	UnosFrame.dodajUslov("SKLAID", sklaid);
	// With tabela "zapisnikrek" the record is looked up by the claim number brzapisnika instead of
	// dok, under the same SKLAID and, with viseGodina, GODINA.
	UnosFrame.dodajUslov("DOK", tabela.equalsIgnoreCase("radninalog") ? dok : brzapisnika);
	if(Opcije.viseGodina) UnosFrame.dodajUslov("GODINA", Procedure.godina_preduzeca);
	CursorTableModel rs = UnosFrame.readTab(tabela);
	slogPronadjen = !rs.isEmpty();
	// Header-only fields, radninalogid included, are read only from radninalog. Importing from
	// zapisnikrek therefore keeps the date, payment code, times and item link of the order being
	// entered.
	if(tabela.equalsIgnoreCase("radninalog")){
	    datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
	    nacinnaplate = slogPronadjen ? rs.getStringAtCol("NACINNAPLATE") : "";
	    brzapisnika = slogPronadjen ? rs.getIntAtCol("BRZAPISNIKA") : 0;
	    dolazaksat = slogPronadjen ? rs.getIntAtCol("DOLAZAKSAT") : 0;
	    dolazakmin = slogPronadjen ? rs.getIntAtCol("DOLAZAKMIN") : 0;
	    odlazaksat = slogPronadjen ? rs.getIntAtCol("ODLAZAKSAT") : 0;
	    odlazakmin = slogPronadjen ? rs.getIntAtCol("ODLAZAKMIN") : 0;
	    trgovina = slogPronadjen ? rs.getIntAtCol("TRGOVINA") : 0;
	    radninalogid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
	}
	vlasnik= slogPronadjen ? rs.getIntAtCol("VLASNIKBT") : 0;
	imeprezime= slogPronadjen ? rs.getStringAtCol("IMEPREZIME") : "";
	SystemOut.println("Imali me"+vlasnik);
	adresa= slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
	telefon= slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
	datumkupovine = slogPronadjen ? rs.getDateAtCol("DATUMKUPOVINE") : null;
	datumprijave = slogPronadjen ? rs.getDateAtCol("DATZAPISNIKA") : null;
	kvarpoprijavi = slogPronadjen ? rs.getIntAtCol("SIFRAZALBE") : 0;
	nomenid1 = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
	serijskibroj = slogPronadjen ? rs.getStringAtCol("SERIJSKIBROJ") : "";
	brgarancije= slogPronadjen ? rs.getStringAtCol("BRGARANCIJE") : "";
	brracuna= slogPronadjen ? rs.getStringAtCol("BROJPARAGONA") : "";
	nalazservisera = slogPronadjen ? rs.getIntAtCol("SIFRAREKLAM") : 0;
	// ZAHTJEV is read only with verzija "S", while upis writes it only with opcija_trigma.
	if(Opcije.verzija.equalsIgnoreCase("S"))
	    zahtjev = slogPronadjen ? rs.getStringAtCol("ZAHTJEV") : "";
	if(opcija_trigma){
	    brojDana = slogPronadjen ? rs.getIntAtCol("BROJDANA") : 0;
	    // The l suffixes make the product long. For example, 25 days is 2,160,000,000 ms, which is
	    // past Integer.MAX_VALUE (2,147,483,647), so int arithmetic would wrap. brojDana 10 adds
	    // 864,000,000 ms. brojDana is non-zero only when the record was found; when it is 0,
	    // datumResavanja keeps whatever it held before.
	    if(brojDana!=0)
		datumResavanja = new Date(datumprijave.getTime()+((brojDana*24l*3600l*1000l)));
	}
	komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;

	// Turns the stored IDs back into the codes shown; a missing row gives 0.
	UnosFrame.dodajUslov("ID", nomenid1);
	rs = UnosFrame.readTab("nomen");
	sifran1 = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

	UnosFrame.dodajUslov("ID", komtid);
	rs = UnosFrame.readTab("komt");
	sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	return slogPronadjen;
    }

    @Override
    public void podesiSaldo() {
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(sklaid);
        paramssaldo.add(dok);
        if (Opcije.viseGodina)
            paramssaldo.add(Procedure.godina_preduzeca);
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        boolean result = !rs.isEmpty();
	saldovrednost = result ? rs.getDoubleAtCol("SALDO") : 0; // vrednost dokumenta
	saldorabat = result ? rs.getDoubleAtCol("RABAT") : 0; // popust
	saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"),2) : 0;
	// For M and Q the stored sum includes VAT, so VAT is taken out before the discount. Example:
	// SALDO 122.00, PDV 22.00 and RABAT 10.00 give 100.00, a base of 90.00 and 112.00 to pay. For
	// other types the same figures give 122.00, 112.00 and 134.00.
	if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
	saldoosnovica = NumberUtil.round(saldovrednost - saldorabat,2); 
	zaplacanje = NumberUtil.round(saldoosnovica + saldopdv,2); // ukupno za placanje
        
	txtSaldovrednost.setText("" + saldovrednost);
	txtSaldorabat.setText("" + saldorabat);
	txtSaldopdv.setText("" + saldopdv);
	txtSaldoosnovica.setText("" + saldoosnovica);
	txtZaplacanje.setText("" + zaplacanje);
    }


    public void naEkran() {
	// Warehouse and number are overwritten only on a hit, so a miss keeps the key just typed for a
	// new document.
	if (slogPronadjen) {
	    txtSifras.setText(String.valueOf(sifras));
	    txtDok.setText(String.valueOf(dok));
	}
	// brojDana, komitent and serviser are written whether or not the record was found. citanje
	// never reads serviser, so it shows the last screen value.
	txtBrojDana.setText(String.valueOf(brojDana));
	txtKomitent.setText(String.valueOf(sifrak));
	txtServiser.setText(String.valueOf(serviser));
	// On a miss the dates default to today.
	txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
	txtNacinNaplate.setText(slogPronadjen ? nacinnaplate : "");
	txtBrZapisnika.setText(slogPronadjen ? (""+brzapisnika) : "");
	txtDolazakSat.setText(slogPronadjen ? (""+dolazaksat) : "");
	txtDolazakMin.setText(slogPronadjen ? (""+dolazakmin) : "");
	txtOdlazakSat.setText(slogPronadjen ? (""+odlazaksat) : "");
	txtOdlazakMin.setText(slogPronadjen ? (""+odlazakmin) : "");
	txtSifraTrgovine.setText(slogPronadjen ? (""+trgovina) : "");
	txtSifraZalbe1.setText(slogPronadjen ? (""+kvarpoprijavi) : "");
	txtVlasnik1.setText(slogPronadjen ? (""+vlasnik) : "");
	txtVlasnik1Natpis.setText(slogPronadjen ? (""+imeprezime) : "");
	txtAdresa1.setText(slogPronadjen ? (""+adresa) : "");
	txtTelefon1.setText(slogPronadjen ? telefon : "");
	txtDatumKupovine1.setText(slogPronadjen ? Util.formatDate(datumkupovine) : Util.formatDate(new Date()));
	txtDatumPrijave1.setText(slogPronadjen ? Util.formatDate(datumprijave) : Util.formatDate(new Date()));
	txtProizvod1.setText(slogPronadjen ? (""+sifran1) : "");
	txtSerijskiBroj1.setText(slogPronadjen ? serijskibroj : "");
	txtBrojGarancije1.setText(slogPronadjen ? brgarancije : "");
	txtBrojRacuna1.setText(slogPronadjen ? brracuna : "");
	txtSifraReklamacije1.setText(slogPronadjen ? (""+nalazservisera) : "");
	// Fills in the read-only names next to the codes just written.
	NazivPoKljucuListener.odreagujZa(txtProizvod1);
	NazivPoKljucuListener.odreagujZa(txtSifraReklamacije1);
	NazivPoKljucuListener.odreagujZa(txtSifraTrgovine);
	NazivPoKljucuListener.odreagujZa(txtAdresa1);
	NazivPoKljucuListener.odreagujZa(txtSifraZalbe1);
	NazivPoKljucuListener.odreagujZa(txtServiser);

	NazivPoKljucuListener.odreagujZa(txtVlasnik1);
	NazivPoKljucuListener.odreagujZa(txtKomitent);
    }

    /**
     * Copies the screen into the fields; empty or non-numeric numbers become 0. sklaid, komtid,
     * nomenid1, nomenid and radninalogid are not taken from the screen and stay as set elsewhere.
     */
    @Override
    public void saEkrana() {
	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
	sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
	serviser= NumberUtil.strToIntDef(txtServiser.getText().trim(), 0);
	dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
	datum = Util.strToDate(txtDatum.getText().trim());
	nacinnaplate = txtNacinNaplate.getText().trim();
	brzapisnika = NumberUtil.strToIntDef(txtBrZapisnika.getText().trim(), 0);
	dolazaksat = NumberUtil.strToIntDef(txtDolazakSat.getText().trim(), 0);
	dolazakmin = NumberUtil.strToIntDef(txtDolazakMin.getText().trim(), 0);
	odlazaksat = NumberUtil.strToIntDef(txtOdlazakSat.getText().trim(), 0);
	odlazakmin = NumberUtil.strToIntDef(txtOdlazakMin.getText().trim(), 0);
	trgovina = NumberUtil.strToIntDef(txtSifraTrgovine.getText().trim(), 0);
	vlasnik = NumberUtil.strToIntDef(txtVlasnik1.getText().trim(), 0);
	imeprezime = txtVlasnik1Natpis.getText().trim();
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
	// Only input of up to six characters is taken as a numeric article code. Longer input leaves
	// sifran 0 ("1234" gives 1234, "1234567" gives 0), and bar is then passed to
	// Procedure.nadjiNomenId in citanjeTab2. Non-numeric text also gives 0.
	sifran = bar.length()<=6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
	kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);

	malcen = opcKasaFiskal ? NumberUtil.round(
	    NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0), 2) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
    }


    public boolean upis() {
        // upisuje zaglavlje radnog naloga, pa stavku
	boolean result = false;

	// The header is keyed by SKLAID, DOK and, with viseGodina, GODINA. komtid and nomenid1 come
	// from the lookups in unosIspravanDo, not from the screen.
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
	UnosFrame.dodajUpis("SERVISER", serviser);
	UnosFrame.dodajUpis("TRGOVINA", trgovina);
	UnosFrame.dodajUpis("VLASNIKBT", vlasnik);
	UnosFrame.dodajUpis("IMEPREZIME", imeprezime);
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
	if ( !result ) return false;

	UnosFrame.dodajUslov("SKLAID", sklaid);
	UnosFrame.dodajUslov("DOK", dok);
	if(Opcije.viseGodina) dodajUslov("GODINA", Procedure.godina_preduzeca);
	// The header ID is read back with the same key to link the item. A failed lookup stops before
	// the item is written.
	CursorTableModel rs = UnosFrame.findCol("radninalog", "ID");
	result = !rs.isEmpty();
	if ( !result ) return false;
	radninalogid = result ? rs.getIntAtCol("ID") : 0;


	// The item is keyed by RADNINALOGID + RBR; its amounts are the ones unosIspravanDo calculated.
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
	UnosFrame.dodajUpis("IZNMALD", NumberUtil.round(malcen*kol,2));
	UnosFrame.dodajUpis("NABCEN", nabcena);
	UnosFrame.dodajUpis("POREZID", porezid);
	UnosFrame.dodajUpis("PDV", pdv);
	UnosFrame.dodajUpis("IZPDV", izpdv);
	UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);

	result = UnosFrame.insertTab("radninalogs");
	return result;
    }

    protected void layoutComponentsUnos(Container aContainer) {
	JPanel content1 = createBorderPane();
	JPanel row1 = createFlowPane();

	JPanel content = createBorderPane(); // glavni content
	row1.add(buildGeneralPanel());
	row1.add(buildTaxPanel());
	content.add(row1, BorderLayout.NORTH);

	row1 = createFlowPane();
	content.add(row1, BorderLayout.CENTER);

	content1.add(buildIdPanel(), BorderLayout.NORTH);
	content1.add(content, BorderLayout.CENTER);
	content1.add(buildNotePanel(), BorderLayout.SOUTH);
	aContainer.add(content1);
    }


    @Override
    protected void configureTable() {
	// There are no columns until onShow has set a query. The column names are the aliases in
	// SQL_LIST; the optional SERIJA column keeps its default width.
	if (mdlSpisak.getColumnCount()==0) return;
	SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
	SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 95);
	SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 190, 200, 820);
      SwingUtil.setColumn(tblSpisak, "KOL", 60, 65, 120);
      SwingUtil.setColumn(tblSpisak, "NOM_CENA", 85, 90, 160);
      SwingUtil.setColumn(tblSpisak, "CENA", 85, 90, 160);
      SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 160);
	super.configureTable();
    }

    @Override
    public void onShow() {
        // The parameters follow the placeholders of SQL_LIST: SKLAID, DOK, then GODINA only with
        // viseGodina.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);
        if (Opcije.viseGodina)
	    params.add(Procedure.godina_preduzeca);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    public void printPressed(Component aControl) {
		// Uses sifras, dok and brzapisnika as last read from the screen; saEkrana does not run
		// here.
		IzvjestajRadniNalogServisTriomax form = new IzvjestajRadniNalogServisTriomax(application, sifras, dok,brzapisnika);
		application.showFrame(form);
	    }

    /**
     * Books the undelivered work order into promet documents on a warehouse chosen in a dialog,
     * then opens the resulting document.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
	saEkrana();
	if ( aName.equalsIgnoreCase("Knjiženje") ) {

	    boolean result;
	    int brojDokumenta = 0;

	    // Returns without booking when the warehouse dialog is not confirmed.
	    DialogSkladista id = new DialogSkladista(application.getMainFrame(), application, txtBar, potvrda);
	    if (!id.execute()) return;
            int sklaid1 = id.izabranaVrijednostSkla();
        // podaci izabranog skladista
	    dodajUslov("ID", sklaid1);
	    CursorTableModel rs = UnosFrame.readTab("skla");
	    // A PROSCENA of "D" replaces each row's purchase price with the lager average. The local
	    // sifras hides the field and is passed to the form opened at the end.
	    boolean sklaProscena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
	    int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
	    int sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	    	String sklaVrsta = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

	    boolean sklaMaloprodaja 	= sklaVrsta.equalsIgnoreCase("M");
	    boolean sklaVeleprodaja 	= sklaVrsta.equalsIgnoreCase("V");
	    boolean sklaProsjecno 		= sklaVrsta.equalsIgnoreCase("P");     	    

	    int sklaidVP = 0, sklaidMp = 0;
	    // za maloprodaju se roba izdaje sa veleprodajnog skladista sifre 1
	    if (sklaMaloprodaja) {
			// For a retail warehouse, goods leave the company's warehouse with SIFRA 1 (sklaidVP),
			// and the chosen warehouse is the retail one. For any type other than M, V or P, both
			// ids stay 0.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	        dodajUslov("SIFRA", 1);
	        rs = findCol("skla", "ID");
	        sklaidVP = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			sklaidMp = sklaid1;
		} else if (sklaVeleprodaja || sklaProsjecno) {
			sklaidVP = sklaid1;
		}

	        // The document type follows the warehouse type: M gives GR, P gives IP, anything else
	        // RK. The number is the first free one for that type on the warehouse holding the main
	        // document; 0 stops the booking.
	        String vrprom1 = sklaMaloprodaja ? "GR" : ( sklaProsjecno ? "IP" : "RK" );
		brojDokumenta = Procedure.prviSlobodanBroj(godina, (sklaMaloprodaja ? sklaidMp : sklaidVP),vrprom1, 0);
		if (brojDokumenta==0) {
		    SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta nije pronađen!");
		    SwingUtil.setFocusTo(txtRbr, true);
		    return;
		}

	        // Booking is refused when a promet with this type and number already exists on that
	        // warehouse with PRSID 0. The message for that case is in the else branch at the end.
	        dodajUslov("SKLAID", sklaMaloprodaja ? sklaidMp : sklaidVP);
	        if (Opcije.viseGodina)
	            dodajUslov("GODINA", godina);
	        dodajUslov("VRPROM", vrprom1);
	        dodajUslov("DOK", brojDokumenta);
		dodajUslov("PRSID", 0);

	        rs = readTab("promet");
        
		boolean dokPostoji = !rs.isEmpty();

	        if (!dokPostoji) {

		    // Formatting the date and parsing it back drops the time of day, so DPO, DPOR and
		    // VALUTA carry only today's date.
		    Date dpo = Util.strToDate(Util.formatDate(new Date()));
		    int prometid =0, prometidPI = 0, prometidPU = 0,prometidGR = 0, prometidRu = 0;


			// neisporucene stavke radnog naloga
		    ArrayList<Object> params = new ArrayList<Object>();
		    // These three values fill GODINA, SKLAID and DOK of the item query, in that order. The
		    // same list is passed again to the ISPORUCENO update at the end, whose where clause
		    // has the same three placeholders in the same order, so a change here affects both.
		    params.add(Procedure.godina_preduzeca);
		    params.add(sklaid);
		    params.add(dok);

	        // Only orders with ISPORUCENO 'N' are booked. RACUN and OPIS are selected as empty
	        // literals, so the OPIS checks below always see an empty string and no opis row is
	        // written for these items.
	        String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.DOK, PS.NABCEN,PS.IZNFAKT IZND,PS.RAZCEN,P.SKLAID,(N.SIFRA)SIFRAN, PS.IZNRAZD,PS.RABVEL,PS.POREZID,'' RACUN,'' OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKC_RABAT,PS.REDRABAT "
			+" FROM radninalog AS P "
			+" LEFT OUTER JOIN radninalogs AS PS ON P.ID=PS.RADNINALOGID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" WHERE P.GODINA=? AND P.SKLAID=?  and P.DOK=? AND  P.ISPORUCENO='N' ORDER BY RBR";

		    if (Opcije.serija)
			SQL = SQL.replace("PS.REDRABAT ", "PS.REDRABAT,PS.SERIJA,(SELECT MAX(PS3.ROK_TRAJANJA) FROM promets AS PS3 WHERE PS3.NOMENID=PS.NOMENID AND PS3.SERIJA=PS.SERIJA) ROK_TRAJANJA ");
		    CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

		    result = !tm.isEmpty();
		    if ( !result ) {
			SwingUtil.prikaziObavjestenje(this, "Nema stavki za knjiženje!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		    }
        
		    String neproknjizeneStavke = "";

			// Walks the rows from last to first because removeRow(i) below shifts every later row
			// up by one. Going backwards keeps the indices still to be visited valid.
			for (int i = tm.getRowCount()-1; i>=0; i--) {

			// stanje lagera za artikal
				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
				rs = readTab("lager");
				result = !rs.isEmpty();
				double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
				double lager_koliz = result ?  rs.getDoubleAtCol("KOLIZ") : 0;
				double lager_kolrez = result ?  rs.getDoubleAtCol("KOLREZ")  : 0;

				double lager_proscena = 0;
				// Average cost comes from the lager values and is computed only when the net
				// quantity is not zero. Example: VREDNABUL 1000, VREDNABIZ 400, KOLUL 50 and KOLIZ
				// 20 give 600 / 30 = 20.000.
				if (result && rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") != 0)
					lager_proscena = NumberUtil.round((rs.getDoubleAtCol("VREDNABUL")
								- rs.getDoubleAtCol("VREDNABIZ"))
							/ (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")),3);

				// prosjecna nabavna cijena iz lagera
				if (sklaProscena) {
					SystemOut.println("lager_proscena----"+lager_proscena);
					SystemOut.println("lager_proscena----"+NumberUtil.round(lager_proscena*tm.getDoubleAtCol(i, "KOL"),2));
					SystemOut.println("lager_proscena----"+NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD")-tm.getDoubleAtCol(i, "IZND"),2));
					SystemOut.println("lager_proscena----"+NumberUtil.round(tm.getDoubleAtCol(i, "IZNRAZD")*100/tm.getDoubleAtCol(i, "IZND"),3));
					// The four updates must run in this order, because each uses the value written
					// just before it. With an average of 20 and a row of KOL 2 and IZNMALD 50:
					// IZND becomes 40.00, IZNRAZD 10.00 and RAZCEN 25.000. An IZND of 0 makes
					// RAZCEN Infinity or NaN, since double division does not throw.
					tm.setValueAt(lager_proscena, i, "NABCEN");
					tm.setValueAt(NumberUtil.round(lager_proscena*tm.getDoubleAtCol(i, "KOL"),2), i, "IZND");
					tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD")-tm.getDoubleAtCol(i, "IZND"),2), i, "IZNRAZD");
					tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNRAZD")*100/tm.getDoubleAtCol(i, "IZND"),3), i, "RAZCEN");
				}
				if(Opcije.serija)
					{
					ArrayList<Object> paramsZalihe = new ArrayList<Object>();
					paramsZalihe.add(sklaidVP);
					if (Opcije.viseGodina)
						paramsZalihe.add(godina);
					paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
					paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
					paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
					paramsZalihe.add(sklaidVP);
					if (Opcije.viseGodina)
						paramsZalihe.add(godina);
					paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
					paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
					paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));

					String sql_zalihe="SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM "
					    +" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  "
					    +" COALESCE((SELECT SUM(PS2.KOL)  "
					    +" FROM predrac AS P2  LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID  WHERE P2.SKLAID = ?  " + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
					    +" AND PS2.NOMENID = ?  AND P2.VRPROM = 'RZ' "
					    +" AND PS2.SERIJA = ?  AND PS2.ROK_TRAJANJA = ?  GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA  "
					    +" FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
					    +" WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA = ? " : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ?  AND  PS.SERIJA = ?  AND  PS.ROK_TRAJANJA = ? "
					    +" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0";

					CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
					// With series tracking, the lager quantities are replaced by the series
					// balance minus RZ reservations from the query. KOLIZ and KOLREZ are zeroed so
					// the availability check uses that balance alone. The balance stays 0 when the
					// lager read found no row.
					lager_kolul= result ? NumberUtil.round( !pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3) : 0;
					lager_koliz = 0;
					lager_kolrez = 0;
				}

			// dodaje se stanje veznog skladista
					if (veznoid!=0) {
						// The linked warehouse's stock is added to all three quantities, so
						// availability is checked against both warehouses together.
						dodajUslov("SKLAID", veznoid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
						CursorTableModel rs1 = readTab("lager");
						boolean resultVezno = !rs1.isEmpty();

						lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0;
						lager_koliz += resultVezno ?  rs1.getDoubleAtCol("KOLIZ") : 0;
						lager_kolrez += resultVezno ?  rs1.getDoubleAtCol("KOLREZ")  : 0;
					}

						// stavke bez dovoljno zaliha se ne knjize
						if (result && !tm.getStringAtCol(i, "OZNAKA").equals("-")
						 && lager_kolul - lager_koliz - lager_kolrez < tm.getDoubleAtCol(i,"KOL")
						 && Opcije.zal_plus) {
							// A row gets here only when all of these hold: the lager read found a
							// row (result comes from that read; the serija block does not reassign
							// it), OZNAKA is not "-", Opcije.zal_plus is on, and free stock is
							// below the quantity. Example: KOLUL 10, KOLIZ 6 and KOLREZ 2 leave 2,
							// so a row with KOL 3 is listed as unbooked and removed.
							SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---"+tm.getDoubleAtCol(i,"KOL"));
							SystemOut.println("tm.getDoubleAtCol(i, 'KOL_lager')---"+(lager_kolul - lager_koliz - lager_kolrez));

							if (neproknjizeneStavke.length()==0)
							    neproknjizeneStavke+= "Neproknjižene stavke iz rezervacije:\n";
				
							neproknjizeneStavke += tm.getStringAtCol(i, "RBR") + ": " + tm.getStringAtCol(i, "SIFRAN") + " " + tm.getStringAtCol(i, "NAZIV")
									+ "\n";

							tm.removeRow(i);
						}

                    }

                    SystemOut.println("Promet-izv[" + tm.toString() + "]:");
                    SystemOut.println("Promet-izv[" + tm + "]:");
 
                    for (int i = 0; i < tm.getRowCount(); i++) {
                        if (sklaVeleprodaja) {
				// Wholesale takes the price fresh for the VP warehouse and adds VAT on top.
				// Example: malcen 10.00, KOL 3, PDV 17 and nabcena 6.00 give IZNMALD 30.00, IZND
				// 18.00, IZPDV 5.1000, IZNRAZD 6.90 and RAZCEN 38.33, the margin over the purchase
				// amount. A zero sale price gives zero margin without dividing.
				Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");

				double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
				double iznmald = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL"), 2);
				double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
				double nabiznos = NumberUtil.round(nabcena*tm.getDoubleAtCol(i, "KOL"), 2);
				double izpdv = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV") / 100, 4);
				double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
				double razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / nabiznos, 2) : 0;

				SystemOut.println("malcen--[" + malcen + "]:");

				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina)
				    dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", vrprom1);
				dodajUslov("DOK", brojDokumenta);
					dodajUslov("PRSID", 0);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", dpo);
				dodajUpis("KOMTID", 0);
				dodajUpis("POSLOVNAID", 0);

				dodajUpis("RACUN", tm.getStringAtCol(i,"RACUN"));
				dodajUpis("OPIS", tm.getStringAtCol(i,"OPIS"));
				result = insertTab("promet");
                                    
				if ( !result )
                                        return;

                                    // The promet header insert above runs once per row with the
                                    // same key. Its ID is looked up only on the first row and
                                    // reused for every later item of the document.
                                    if (prometid==0) {
                                    	
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina)
					    dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", vrprom1);
					dodajUslov("DOK", brojDokumenta);
					dodajUslov("PRSID", 0);
					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					if ( !result )
                                    return;
					prometid = result ? rs.getIntAtCol("ID") : 0;
				}

				// VP OPIS
				if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
					dodajUslov("PROMETID", prometid);
					dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
					result = insertTab("opis");
				}

				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
				dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));

				if (Opcije.serija) {
				    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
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
				result = insertTab("promets");

				// nivelacija ako se prodajna cijena razlikuje
				Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
 				// malcen is the rounded value of the same price read again here, so the two differ
 				// only when that price has more than two decimals. When they differ and
 				// Opcije.ni_izlaz is on, a leveling is booked with the current price as the old
 				// one and the row's MALCEN as the new one.
 				if ( Opcije.ni_izlaz && malcen!=Procedure.pom_prodajna_cena )
					automatskaNivelacija(tm.getIntAtCol(i, "RBR"), sklaidVP, vrprom1, brojDokumenta, tm.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"), tm.getDoubleAtCol(i, "KOL"), tm.getIntAtCol(i, "POREZID"));
                            }

			    if (sklaMaloprodaja) {

	    		    // With opcija_trigma a transfer is booked first, under the GR document number.
	    		    // PI goes out of the VP warehouse with PRSID pointing to the retail one. PU
	    		    // goes into the retail warehouse with PRSID pointing back.
	    		    if (opcija_trigma){
				// prenos sa veleprodajnog na maloprodajno skladiste (PI/PU)
				int prenos_brojDokumenta = brojDokumenta;

				Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "M");

				double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
				double iznmald = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL"), 2);
				double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
				double nabiznos = NumberUtil.round(nabcena*tm.getDoubleAtCol(i, "KOL"), 2);
				double iznrazd = NumberUtil.round(iznmald - nabiznos, 2);
				// The PI margin is over the purchase amount, rounded to three decimals. A nabiznos
				// of 0 gives Infinity or NaN.
				double razcen = NumberUtil.round(iznrazd*100/nabiznos, 3);

				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina)
				    dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PI");
				dodajUslov("DOK", prenos_brojDokumenta);
				dodajUslov("PRSID", sklaidMp);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", dpo);
				result = insertTab("promet");

				if ( !result )
				    return;

				if (prometidPI==0) {
				    dodajUslov("SKLAID", sklaidVP);
				    if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				    dodajUslov("VRPROM", "PI");
				    dodajUslov("DOK", prenos_brojDokumenta);
					dodajUslov("PRSID", sklaidMp);
				    rs = findCol("promet", "ID");
				    result = !rs.isEmpty();
				    if ( !result )
					return;
			
				    prometidPI = result ? rs.getIntAtCol("ID") : 0;
				 }

				dodajUslov("PROMETID", prometidPI);
				dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
				dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
				if (Opcije.serija) {
				    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
				}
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
				result = insertTab("promets");

                    		//PU
				malcen = NumberUtil.round( (tm.getDoubleAtCol(i, "IZNMALD")-tm.getDoubleAtCol(i, "IZNOSRAB")+tm.getDoubleAtCol(i, "IZPDV"))/tm.getDoubleAtCol(i, "KOL"), 2);
				// The PU price above is the work order's amount after discount plus its VAT, per
				// unit. Example: IZNMALD 100, IZNOSRAB 10, IZPDV 15.30 and KOL 2 give 52.65, then
				// 105.30. The VAT contained at 17% is 105.30 * 17 / 117 = 15.30. With IZND 60 the
				// margin is 30.00 and RAZCEN 50.000.
				iznmald = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL"), 2);
				double izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i, "PDV")), 2);
				iznrazd = NumberUtil.round(iznmald - izpdv - tm.getDoubleAtCol(i, "IZND"), 2);
				razcen = NumberUtil.round(iznrazd * 100 / tm.getDoubleAtCol(i, "IZND"), 3);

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
				result = insertTab("promet");

				if ( !result )
				    return;

				if (prometidPU==0) {
				    dodajUslov("SKLAID", sklaidMp);
				    if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				    dodajUslov("VRPROM", "PU");
				    dodajUslov("DOK", prenos_brojDokumenta);
				    dodajUslov("PRSID", sklaidVP);
				    rs = findCol("promet", "ID");
				    result = !rs.isEmpty();
				    if ( !result )
					return;
				    prometidPU = result ? rs.getIntAtCol("ID") : 0;
				}

				dodajUslov("PROMETID", prometidPU);
				dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
				dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
				if (Opcije.serija) {
				    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
				}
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
				result = insertTab("promets");
	    		    }

				//GR
				Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "M");
				// The GR price comes from the VP warehouse with type "M", and VAT is treated as
				// contained in it: 20.00 at 17% holds 20 * 17 / 117 = 2.9060. The margin here is
				// over the sale amount, not the purchase amount, and nabcena is not rounded.
				double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
				double iznmald = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL"), 2);
				double nabcena = Procedure.pom_nabavna_cena;
				double nabiznos = NumberUtil.round(nabcena*tm.getDoubleAtCol(i, "KOL"), 2);
				double izpdv = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV") / (tm.getDoubleAtCol(i, "PDV") + 100), 4);
				double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
				double razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / iznmald, 2) : 0;
				SystemOut.println("malcen1--[" + malcen + "]:");
				SystemOut.println("malcen1-iznmald-[" + iznmald + "]:");
				SystemOut.println("malcen1-IZNOSRAB-[" + tm.getDoubleAtCol(i, "IZNOSRAB") + "]:");
				SystemOut.println("malcen1-IZPDV-[" + tm.getDoubleAtCol(i, "IZPDV") + "]:");

				// Example with malcen 10.00, KOL 2, PDV 17 and IZNOSRAB 2: (20 - 2 + 3.40) / 2
				// gives 10.70, and IZNMALD becomes 21.40. VAT is 21.40 * 17 / 117 = 3.11. With
				// nabiznos 12.00 the margin is 6.29 and RAZCEN 52.417, now over the purchase
				// amount.
				if (opcija_trigma) {
					// cijena sa PDV-om umanjena za rabat stavke
					malcen = NumberUtil.round(((iznmald - tm.getDoubleAtCol(i, "IZNOSRAB")) + (iznmald * tm.getDoubleAtCol(i, "PDV") / 100)) / tm.getDoubleAtCol(i, "KOL"), 2);
					iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
					izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i, "PDV")), 2);
					iznrazd = NumberUtil.round(iznmald - izpdv - nabiznos, 2);
					razcen = NumberUtil.round(iznrazd * 100 / nabiznos, 3);
				}
				SystemOut.println("malcen2--[" + malcen + "]:");

				dodajUslov("SKLAID", sklaidMp);
				if (Opcije.viseGodina)
				    dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", vrprom1);
				dodajUslov("DOK", brojDokumenta);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", dpo);
				dodajUpis("KNJIZENO", "N");
				// SMJENA 1 and G_R "G" match the shift and type that PrometKasa is opened with
				// after booking.
				dodajUpis("SMJENA", 1);
				dodajUpis("G_R", "G");
				result = insertTab("promet");

				if ( !result )
				    return;

				if (prometidGR==0) {
				    dodajUslov("SKLAID", sklaidMp);
				    if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				    dodajUslov("VRPROM", vrprom1);
				    dodajUslov("DOK", brojDokumenta);
				    dodajUslov("PRSID", 0);
				    rs = findCol("promet", "ID");
				    result = !rs.isEmpty();
				    if ( !result )
					return;
				    prometidGR = result ? rs.getIntAtCol("ID") : 0;
				}

				dodajUslov("PROMETID", prometidGR);
				dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
				dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
				if (Opcije.serija) {
				    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
				}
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
				result = insertTab("promets");
		}



                    // An average-type warehouse books IP with the work order's own MALCEN and
                    // NABCEN, where NABCEN may have been replaced by the lager average above. VAT
                    // is added on top, as for wholesale.
                    if (sklaProsjecno) {
			Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "P");

			double malcen = tm.getDoubleAtCol(i, "MALCEN");
			double iznmald = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL"),2);
			double nabcena = tm.getDoubleAtCol(i, "NABCEN");
			double nabiznos = NumberUtil.round(nabcena*tm.getDoubleAtCol(i, "KOL"),2);
			double izpdv = NumberUtil.round(malcen*tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV") / 100, 4);
			double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
			double razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / nabiznos, 2) : 0;

			SystemOut.println("malcen--[" + malcen + "]:");

			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina)
			    dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom1);
			dodajUslov("DOK", brojDokumenta);
			dodajUslov("PRSID", 0);
			dodajUpis("DPO", dpo);
			dodajUpis("DPOR", dpo);
			dodajUpis("VALUTA", dpo);
			dodajUpis("KOMTID", 0);
			dodajUpis("POSLOVNAID", 0);

			dodajUpis("RACUN", tm.getStringAtCol(i,"RACUN"));
			dodajUpis("OPIS", tm.getStringAtCol(i,"OPIS"));
                                result = insertTab("promet");
                                    
				if ( !result )
                                        return;

	                                if (prometid==0) {
                                    	
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina)
					    dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", vrprom1);
					dodajUslov("DOK", brojDokumenta);
					dodajUslov("PRSID", 0);
					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					if ( !result )
				            return;
					prometid = result ? rs.getIntAtCol("ID") : 0;
				}

				// VP OPIS
				if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
					dodajUslov("PROMETID", prometid);
					dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
					result = insertTab("opis");
				}

				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));

				dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));

				if (Opcije.serija) {
				    dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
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
				result = insertTab("promets");

				// nivelacija ako se prodajna cijena razlikuje
				Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
 				if ( Opcije.ni_izlaz && malcen!=Procedure.pom_prodajna_cena )
					automatskaNivelacija(tm.getIntAtCol(i, "RBR"), sklaidVP, vrprom1, brojDokumenta, tm.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"), tm.getDoubleAtCol(i, "KOL"), tm.getIntAtCol(i, "POREZID"));
		

			    }

				// ulaz reklamirane robe (RU) na skladiste radnog naloga
				if (!sklaProsjecno) {
					// Every booking except the P type also books RU into the work order's own
					// warehouse: the field sklaid, not the chosen one. It copies the work order's
					// values, and the series written is the header serial number serijskibroj, the
					// same for every row.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
					    dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "RU");
					dodajUslov("DOK", brojDokumenta);
					dodajUslov("PRSID", 0);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);
					dodajUpis("KOMTID", 0);
					dodajUpis("POSLOVNAID", 0);

					dodajUpis("RACUN", tm.getStringAtCol(i,"RACUN"));
					dodajUpis("OPIS", tm.getStringAtCol(i,"OPIS"));
					result = insertTab("promet");
                                    
					if ( !result )
                                        return;

	                                if (prometidRu==0) {
		                                dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
						    dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "RU");
						dodajUslov("DOK", brojDokumenta);
						dodajUslov("PRSID", 0);
						rs = findCol("promet", "ID");
						result = !rs.isEmpty();
						if ( !result )
				                    return;
						prometidRu = result ? rs.getIntAtCol("ID") : 0;
					}

					if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
						dodajUslov("PROMETID", prometidRu);
						dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
						result = insertTab("opis");
					}

					dodajUslov("PROMETID", prometidRu);
					dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
					dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
					if (Opcije.serija || opcija_trigma) {
						dodajUpis("SERIJA", serijskibroj);
					}
					dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
					dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
					dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
					dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
					dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
					dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
					dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
					dodajUpis("MALCEN",tm.getDoubleAtCol(i, "MALCEN"));
					dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
					dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
					dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
					dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
					dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
					dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
					dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
					dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = insertTab("promets");

					Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaidVP, godina, "V");
					// cijena se upisuje ako nema zaliha, inace se radi nivelacija
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
					    dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
					rs = readTab("lager");
					double zaliheReklamirane  =  !rs.isEmpty() ?  NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;

					// With no stock of the article on the order's warehouse, the VP price is
					// written directly. Otherwise, with Opcije.nivelacija on and a differing
					// price, a leveling from the row's MALCEN to the VP price is booked first and
					// then the price is written. The old/new argument order is the reverse of the
					// RK and IP calls.
					if (zaliheReklamirane == 0)
						Procedure.upisCena(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V", 0, Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);

					else if (Opcije.nivelacija && tm.getDoubleAtCol(i, "MALCEN")!=Procedure.pom_prodajna_cena){
						automatskaNivelacija(tm.getIntAtCol(i, "RBR"), sklaid, "RU", brojDokumenta, tm.getIntAtCol(i, "NOMENID"), tm.getDoubleAtCol(i, "MALCEN"), Procedure.pom_prodajna_cena,tm.getDoubleAtCol(i, "KOL"), tm.getIntAtCol(i, "POREZID"));
						Procedure.upisCena(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V", 0, Procedure.pom_prodajna_cena, Procedure.pom_nabavna_cena);
					}
				}
				SystemOut.println("for kraj");
			}

				if (neproknjizeneStavke.length() > 0) {
			    JOptionPane.showMessageDialog(this,
							  neproknjizeneStavke,
							  "Obavje"+"šte"+"nje",
							  JOptionPane.WARNING_MESSAGE);
				}

			    // The frame is closed before the follow-up form opens. Wholesale and average types
			    // open PrometIzlaz on the new document; other types open PrometKasa. When every
			    // row was dropped, nothing opens and nothing is marked.
			    this.dispose();
			    if (!tm.isEmpty() && (sklaVeleprodaja || sklaProsjecno)) {
				PrometIzlaz form = new PrometIzlaz(application, sifras, godina, sklaProsjecno ? "IP" : "RK", brojDokumenta);
				application.showFrame(form);
			    } else if (!tm.isEmpty()) {
				PrometKasa form = new PrometKasa(application, 1, dpo, sifras, godina, "G", brojDokumenta);
				application.showFrame(form);
			    }
				if (!tm.isEmpty())
					IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where GODINA=? AND SKLAID=? AND DOK=?  ", params);
			return;

	        } else {
			// The chosen number is already taken on that warehouse, so nothing is booked.
			SwingUtil.prikaziNeispravanUnos(this, "2 Već postoji dokument sa istim brojem -- birajte drugi broj!");
			SwingUtil.setFocusTo(txtRbr, true);
	        }
	    }
    }

    /**
     * Books a leveling (NI) for one item when its price changes. Returns true without writing when
     * the prices are equal or the quantity is 0, and false only when the NI header insert fails.
     * Example: old 12.50, new 13.00 and KOL 4 give MALCEN 0.50 and IZNMALD and IZND 2.00; a price
     * drop gives negative values. VAT fields are written as 0.
     */
    protected boolean automatskaNivelacija(int aRbr, int aSklaid, String aVrprom, int aDok, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid ) {

	Procedure.cenaNomen(aNomenid, aSklaid, godina, "V");
	double ni_stara = aStara;
	SystemOut.println("nivelacije--------1"+aVrprom);
	if ( aMalcen==ni_stara || aKol==0  ) return true;

	double ni_razlika = aMalcen - ni_stara;
	double ni_kol = aKol;
	double ni_nabcen = aMalcen;
	// This starting value never survives. Both branches below assign ni_brojDokumenta, either the
	// NI_DOK already stored on the source document or the first free NI number.
	int ni_brojDokumenta = aVrprom.hashCode() * 1000 + aDok;

	    	dodajUslov("SKLAID", aSklaid);
	    	if (Opcije.viseGodina)
	    	    dodajUslov("GODINA", godina);
    	    	dodajUslov("VRPROM", aVrprom);
	        dodajUslov("DOK", aDok);
		dodajUslov("PRSID", 0);
		CursorTableModel rs = findCol("promet", "NI_DOK");
		// All levelings of one source document share one NI number, which is stored on that
		// document as NI_DOK. The first leveling takes the first free NI number on the warehouse.
		int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
		if (ni_dok!=0) ni_brojDokumenta = ni_dok;
		else {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(aSklaid);
			if (Opcije.viseGodina)
			    paramsDok.add(godina);
			paramsDok.add("NI");
			// The parameters follow the placeholders: SKLAID, then GODINA only with viseGodina,
			// then VRPROM.
			ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), null, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "")+ " AND  VRPROM=? ", paramsDok);
		}
					
		double ni_iznos_razlike = NumberUtil.round(ni_kol*ni_razlika, 2);
		double ni_izpdv = 0;
		double ni_pdv = 0;


	        dodajUslov("SKLAID", aSklaid);
	            if (Opcije.viseGodina)
	                dodajUslov("GODINA", godina);
	            dodajUslov("VRPROM", "NI");
	            dodajUslov("DOK", ni_brojDokumenta);
		    dodajUslov("PRSID", 0);
		    // DPO here is the current date and time, not the date-only dpo of the booking.
		    dodajUpis("DPO", new Date());
		    boolean result = insertTab("promet");
		    if ( !result ) return false;

	        dodajUslov("SKLAID", aSklaid);
	            if (Opcije.viseGodina)
	                dodajUslov("GODINA", godina);
	            dodajUslov("VRPROM", "NI");
	            dodajUslov("DOK", ni_brojDokumenta);
		    dodajUslov("PRSID", 0);
		    rs = findCol("promet", "ID");
		int promid_niv = rs.getIntAtCol("ID");


	       dodajUslov("PROMETID", promid_niv);
	       dodajUslov("RBR", aRbr);
	       dodajUpis("NOMENID", aNomenid);
	       dodajUpis("KOL", ni_kol);
	       dodajUpis("STARA", ni_stara);
	       dodajUpis("NABCEN", ni_nabcen);
	       dodajUpis("MALCEN", ni_razlika);
	       dodajUpis("IZNMALD", ni_iznos_razlike);
	       dodajUpis("IZND", ni_iznos_razlike);
	       dodajUpis("POREZID", aPorezid);
	       dodajUpis("PDV", ni_pdv);
	       dodajUpis("IZPDV", ni_izpdv);
	       result = insertTab("promets");

// novi broj nivelacije se pamti u izvornom dokumentu
if (ni_brojDokumenta != ni_dok) {
		// Writes the new number into NI_DOK of the source header, so the next item of the same
		// document reuses it.
		dodajUslov("SKLAID", aSklaid);
	    if (Opcije.viseGodina)
	    	dodajUslov("GODINA", godina);
	    dodajUslov("VRPROM", aVrprom);
	    dodajUslov("DOK", aDok);
	dodajUslov("PRSID", 0);
	dodajUpis("NI_DOK", ni_brojDokumenta);
	result = insertTab("promet");
}

	return true;
    }


    /**
     * Validates fields in screen order up to aControl. Every check above the matching "aControl ==
     * ..." test runs, so moving a check changes which fields must be valid before it. When
     * aControl matches, that field's own step runs and the method returns true. A null aControl
     * runs all checks but accepts a zero malcen and prodiznos. This method also sets sklaid,
     * veznoid, komtid, nomenid1 and the item amounts that upis writes.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras)
            return true;

        saEkrana();
        if (sifras==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista."); 
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // sklaid is resolved from the warehouse code on every call. saEkrana never sets it, so
        // everything that uses sklaid depends on this lookup having run.
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;

	sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        if (sklaid==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista."); 
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

	if (aControl == txtDok) {
	    ArrayList<Object> paramsDok = new ArrayList<Object>();
	    paramsDok.add(sklaid);
	    if (Opcije.viseGodina)
		paramsDok.add(Procedure.godina_preduzeca);
	    // Proposes the first free DOK for the warehouse and, with viseGodina, the year. The params
	    // follow the placeholders in the where text.
	    PrviSlobodanBrojListener.pronadji(txtDok, "radninalog", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : " "), paramsDok, "REKLAMACIJA");
	    return true;
	}

        if (dok==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
	}

	if ( aControl == txtDatum ) {
	    txtDatum.selectAll();
	    return true;
	}

        if (datum==null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum radnog naloga");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

	if ( aControl == txtNacinNaplate) {
	    if(opcija_trigma)
		{
			// With opcija_trigma, R is filled in as the default.
			txtNacinNaplate.setText("R");
			txtNacinNaplate.selectAll();
		}
	    return true;
	}
	// Payment code rules: opcija_trigma needs R or I. Without city, an empty value is also
	// allowed. With city only P, Č or D pass, and an empty value is rejected.
	if(opcija_trigma && !nacinnaplate.equalsIgnoreCase("R") && !nacinnaplate.equalsIgnoreCase("I"))
	{
	    SwingUtil.prikaziNeispravanUnos(this," Unesite R za za radne naloge "
					    +"koji će biti naplaćeni od kupaca ili I za koje ide interna faktura! ");
		SwingUtil.setFocusTo(txtNacinNaplate, true);
	    return false;
	}
	if( !Dodatak.city()){
	    if(nacinnaplate.length()>0 && !nacinnaplate.equalsIgnoreCase("R") && !nacinnaplate.equalsIgnoreCase("I"))
		{
		    SwingUtil.prikaziNeispravanUnos(this," Unesite R za za radne naloge "
						    +"koji će biti naplaćeni od kupaca ili I za koje ide interna faktura! ");
		    SwingUtil.setFocusTo(txtNacinNaplate, true);
		    return false;
		}
	} else if (!nacinnaplate.equalsIgnoreCase("P") && !nacinnaplate.equalsIgnoreCase("Č") && !nacinnaplate.equalsIgnoreCase("D") ) {
	    SwingUtil.prikaziNeispravanUnos(this," Unesite oznaku "
		+"P - popravljeno, Č - čeka se dio, D - dostavljeno(poslato kupcu). ");
	    SwingUtil.setFocusTo(txtNacinNaplate, true);
	    return false;
	}

	if ( aControl == txtBrZapisnika) {
	    // Binds the claim browse again with the sklaid just resolved.
	    KeyListeners.poveziBrowseZapReklamacije(txtBrZapisnika,application, sklaid, UnosFrame.potvrda);
	    txtBrZapisnika.selectAll();
	    return true;
	}
	// podaci se preuzimaju iz zapisnika o reklamaciji
	if( opcija_trigma &&  aControl == txtBrojDana){
	    if(brzapisnika!=0){
		// tabela switches citanje to the claim record for one call and must be set back to
		// "radninalog". Left as "zapisnikrek", every later citanje would look up brzapisnika
		// instead of dok. With opcija_trigma the import runs on txtBrojDana and again on
		// txtKomitent.
		tabela = "zapisnikrek";
		citanje();
		naEkran();
		tabela = "radninalog";
	    }
	    return true;
	}
	if(aControl == txtKomitent){
	    if(brzapisnika!=0){
		tabela = "zapisnikrek";
		citanje();
		naEkran();
		tabela = "radninalog";
	    }
	    return true;
	}
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifrak);
	rs = UnosFrame.findCol("komt", "ID");
	// komtid is resolved here, not in saEkrana. Code 0 is allowed and needs no name.
	komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (txtKomitentNatpis.getText().length() == 0 && sifrak!=0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }
	//********************************************************************************
	if (aControl == txtServiser) {
        return true;
    }
	//********************************************************************************

	// vlasnik
	if (aControl == txtVlasnik1) {
	    return true;
	}

	if ( aControl == txtVlasnik1Natpis) {
	    // With an owner code, the owner is loaded and name, address and phone on screen are
	    // overwritten. An unknown code turns into 0, and then the next free owner code is proposed
	    // with empty fields.
	    if (vlasnik!=0) {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", vlasnik);
	    	rs = readTab("vlbijeletenike");
	    	boolean klijentPronadjen = !rs.isEmpty();
	    	vlasnik = klijentPronadjen ? rs.getIntAtCol("SIFRA") : 0;
	    	imeprezime = klijentPronadjen ? rs.getStringAtCol("IMEPREZIME") : "";
		adresa = klijentPronadjen ? rs.getStringAtCol("ADRESA") : "";
	    	telefon = klijentPronadjen ? rs.getStringAtCol("TELEFON") : "";
	    	txtVlasnik1.setText(klijentPronadjen ? ""+vlasnik : "");
	    	txtVlasnik1Natpis.setText(klijentPronadjen ? imeprezime : "");
	    	txtAdresa1.setText(klijentPronadjen ? adresa : "");
	    	txtTelefon1.setText(klijentPronadjen ? telefon : "");
	    }
	    if (vlasnik==0) {
		// " where 1=1" with no parameters searches the whole owner table.
		PrviSlobodanBrojListener.pronadji(txtVlasnik1, "VLBIJELETENIKE", "SIFRA", " where 1=1", null);
		vlasnik = NumberUtil.strToIntDef(txtVlasnik1.getText().trim(), 0);
		imeprezime = ""; adresa = ""; telefon="";
		txtVlasnik1.setText(vlasnik+""); txtVlasnik1Natpis.setText(imeprezime);txtAdresa1.setText(adresa);txtTelefon1.setText(telefon);
	    }
	    return true;
	}
	// Name, address and phone are required. Purchase date, report date and reported fault are not.
	if (imeprezime.equalsIgnoreCase(""))
		    {
		    SwingUtil.prikaziNeispravanUnos(this, "Unesite ime i prezime");
		    SwingUtil.setFocusTo(txtVlasnik1Natpis, true);
		    return false;
		    }

	// adresa
	if (aControl == txtAdresa1) {
	    return true;
	}
	if (adresa.length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu!"); 
            SwingUtil.setFocusTo(txtAdresa1, true);
            return false;
        }

	// telefon
	if (aControl == txtTelefon1) {
	    return true;
	}
	if (telefon.length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite telefon!"); 
            SwingUtil.setFocusTo(txtTelefon1, true);
            return false;
        }

	// datum kupovine
	if ( aControl == txtDatumKupovine1) {
	    return true;
	}
	// datum prijave
	if ( aControl == txtDatumPrijave1) {
	    return true;
	}
	// kvar po prijavi
	if ( aControl == txtSifraZalbe1) {
	    return true;
	}

	// reklamirani proizvod
	if ( aControl == txtProizvod1) {
	    return true;
	}
        if (sifran1==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru reklamiranog prizvoda je neophodno unijeti.");
            SwingUtil.setFocusTo(txtProizvod1, true);
            return false;
        }
	
	// serijski broj
	if ( aControl == txtSerijskiBroj1) {
	    txtSerijskiBroj1.selectAll();
	    // nomenid1, which upis writes, is resolved from sifran1 only here or read by citanje. If
	    // this field is never reached it keeps its old value.
	    UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    UnosFrame.dodajUslov("SIFRA", sifran1);
	    rs = UnosFrame.findCol("nomen", "ID");
	    nomenid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	    return true;
	}
	
	
	
	// garancija
	if ( aControl == txtBrojGarancije1) {
	    return true;
	}
        
	// paragon
	if ( aControl == txtBrojRacuna1) {
	    return true;
	}

	// nalaz
	if ( aControl == txtSifraReklamacije1) {
	    return true;
	}

	//rbr
        if ( aControl == txtRbr) {
            txtRbr.selectAll();
            // Proposes the next free RBR within the current work order. radninalogid is the one
            // from the last citanje or upis, and is 0 for an order not yet stored.
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(radninalogid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "RADNINALOGS", "RBR", " where RADNINALOGID=?  ", paramsRbr);
            return true;
        }
        if (rbr==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

	// sifra artikla
	if ( aControl == txtBar ) {
	    txtBar.selectAll();                 
	    // With city, the article browse uses the linked warehouse, matching citanjeTab2, which
	    // takes prices there.
	    int veznoID=0;
	    if(Dodatak.city()){
		dodajUslov("ID", sklaid);
		rs = UnosFrame.readTab("skla");
		veznoID = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
	    }
	    KeyListeners.poveziBrowseArtikal(txtBar, application, Dodatak.city() ? veznoID : sklaid, godina, UnosFrame.potvrda);

	    return true;
	}
		// uz opciju serija artikal se moze odrediti i preko serije
	if ( (!Opcije.serija && txtBar.getText().length() == 0) 
	  || (Opcije.serija && txtBar.getText().length() == 0 && aControl!=txtSerija ) ) {
	    // An empty article code is an error, except with series tracking while at txtSerija, where
	    // the article can come from the series.
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
	    SwingUtil.setFocusTo(txtBar, true);
	    return false;
	}

	// bar ispravnost
        if (txtBar.getText().length() > 0 && sifran==0) {
		// saEkrana ran at the top of this method, so sifran is the value just parsed from txtBar.
		// A code longer than six characters, or a non-numeric one, gives 0 here and is rejected.
		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla."); 
		SwingUtil.setFocusTo(txtBar, true);
		return false;
        }

	// porez
	if ( (!Opcije.serija && sifpor.length()==0) 
	  || (Opcije.serija && ( aControl==txtSerija 
	    ? ( txtBar.getText().length()!=0 && sifpor.length()==0 ) 
	    : sifpor.length()==0 ) ) ) {
	    // sifpor is set by citanjeTab2 from the article's tax. At txtSerija with an empty code
	    // this check is skipped.
	    SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
	    SwingUtil.setFocusTo(txtBar, true);
	    return false;
	}

	// izbor serije sa zalihama na skladistu
	if ( aControl==txtSerija ) {
	    // Removes any earlier binding so only one browse stays attached. The list shows series
	    // with a non-zero balance: KOL summed for the first group of VRPROM codes minus KOL for
	    // the second, with PS.KOL-PS.KOL standing for zero on other codes.
	    BrowseListener.razvezi(txtSerija); // za svaki slučaj
	    BrowseListener.povezi(txtSerija,"PROMET AS P",
					"PS.SERIJA",
					new String[]{"PS.SERIJA","N.NAZIV","N.SIFRA"},
					new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
					+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+" WHERE P.SKLAID=",sklaid," GROUP BY PS.SERIJA,PS.NOMENID "
	    +" HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))"
	    +"-SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"},
					application, null);
	    return true;
	}

	//kolicina
	if ( aControl == txtKol ) {
	    txtKol.selectAll();
	    // With Opcije.duplinomen, an article already in the list (column 1, ARTIKAL) needs
	    // confirmation. Declining sends focus back to the article field.
	    if(Opcije.duplinomen){
		      for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
		          if (sifran == (Integer)mdlSpisak.getValueAt(i, 1)) {
		          boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + sifran + " \" "+ " već postoji u dokumentu !");
		          if ( !potvrda ) {
		              SwingUtil.setFocusTo(txtBar, true);
		              return false;
		           }
		           break;
		          }
		      }
		return true;

	    }


	    return true;
	}

	
	// A kol of 0 is rejected; negative quantities pass.
	if (kol==0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
	    SwingUtil.setFocusTo(txtKol, true);
	    return false;
	}

	// malcen
	if ( aControl == txtMalcen ) {
	    txtMalcen.selectAll();

	    // This is only a warning: declining moves focus to kol, but the method still returns true.
	    // Example: zalihe 5, rezervisano 2 and kol 4 warn, because 3 < 4. Articles with OZNAKA "-"
	    // or PROIZVOD "U" are never checked.
	    if ( zalihe - lager_kolrez < kol && Opcije.zal_plus && !oznakaArtikla.equals("-") && !nomenProizvod.equalsIgnoreCase("U") ) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikla "
				+ sifran + "-" + nomenNaziv
                + " ima na zalihama "+zalihe+" ,rezervisano je " + lager_kolrez);
				if ( !potvrda ) {
                    SwingUtil.setFocusTo(txtKol, true);
                }
	            }
	    return true;
	}

	if (malcen==0 && aControl!=null) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+ Nazivi.cijenu(false) +".");
	    // For ovlascenje 3, focus goes to the quantity instead of the price.
	    SwingUtil.setFocusTo(Procedure.ovlascenje==3?txtKol:txtMalcen, true);
	    return false;
	}

	//AKC_RABAT
	if ( aControl == txtAkcRabat ) {
	    txtAkcRabat.selectAll();

	    if ( Procedure.ovlascenje == 3 && zalihe - lager_kolrez < kol && Opcije.zal_plus && !oznakaArtikla.equals("-") && !nomenProizvod.equalsIgnoreCase("U") ) {
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikla "+ sifran + "-" + nomenNaziv+ " ima na zalihama "+zalihe+" ,rezervisano je " + lager_kolrez);
		if ( !potvrda )
		     SwingUtil.setFocusTo(txtKol, true);
	    }

	    // Shows the undiscounted figures, e.g. malcen 12.50 and kol 4 give 50.00. The discount is
	    // applied below.
	    txtProdcena.setText(malcen+"");
	    prodiznos = NumberUtil.round(malcen*kol, 2);
	    txtProdiznos.setText(prodiznos+"");
	    return true;
	}

	if (prodiznos==0 && aControl!=null) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
	    SwingUtil.setFocusTo(Procedure.ovlascenje==3?txtKol:txtMalcen, true);
	    return false;
	}

	// RABAT
	if ( opcAkcRabat ) {
	    // The regular discount comes first, then the action discount on what remains. Example:
	    // malcen 10, kol 5, redRabat 10 and akcRabat 5 give 5.00 and (50 - 5) * 5% = 2.25, a total
	    // of 7.25 and rabvel 14.50.
	    double iznosRedRabat = NumberUtil.round(malcen*kol*redRabat/100,2);
	    double iznosAkcRabat = NumberUtil.round((malcen*kol-iznosRedRabat)*akcRabat/100,2);
	    stari_iznosrab = iznosRedRabat+iznosAkcRabat;
	    iznosrab = iznosRedRabat+iznosAkcRabat;
	}
	if ( rabvel !=0 && !opcAkcRabat)
	    stari_iznosrab = NumberUtil.round(malcen*kol*rabvel/100,2);
	// rabvel is recomputed as a percentage of malcen*kol whenever the discount amount no longer
	// matches it, so iznosrab is the value that is kept.
	if ( iznosrab != stari_iznosrab || opcAkcRabat )
	    rabvel = NumberUtil.round(iznosrab*100/(malcen*kol),2);

	// Continuing the example: 50 - 7.25 = 42.75, and the unit price is 8.55.
	prodiznos = NumberUtil.round(malcen*kol - iznosrab, 2);
	prodcena = NumberUtil.round(prodiznos/kol, 2);
	txtProdiznos.setText(prodiznos+"");
	txtProdcena.setText(prodcena+"");

SystemOut.println("MALPROM-update: pdv pred ... " + Procedure.pdv_preduzeca);
SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);

	if (Procedure.pdv_preduzeca) { // dokument sa PDVom
	    if (!("M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText())) && velcen==0) {
		// For non-retail warehouse types, VAT is added on top: 42.75 at 17% gives 7.2675, kept to
		// four decimals.
		izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
		    SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
		SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
	    } else {
		// For M and Q the price includes VAT: 42.75 * 17 / 117 = 6.21. With Opcije.rabat_cena it
		// is taken from the undiscounted 50.00, giving 7.26.
		if (Opcije.rabat_cena)
		    izpdv = NumberUtil.round(malcen*kol * pdv / (pdv+100), 2);
		else izpdv = NumberUtil.round(prodiznos * pdv / (pdv+100), 2);
		    SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
	    }
	} else {
	    // Without company VAT the rate itself is cleared, and only citanjeTab2 sets pdv again.
	    izpdv = 0;
	    pdv = 0;
	}

	if (!("M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText()))) {
	    // When no purchase price is known, it is derived from the sale amount. It gets five
	    // decimals only when both the option and the warehouse's average-cost flag are set,
	    // otherwise three.
	    if (nabcena==0) nabcena = NumberUtil.round(prodiznos / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
	    nabiznos = NumberUtil.round( nabcena * kol, 2);

	    iznmarze = prodiznos - nabiznos;
	    procmarze = prodiznos != 0 ? iznmarze * 100 / prodiznos : 0;
	    SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
	} else {
	    // For M and Q the derived purchase price excludes VAT: (42.75 - 6.21) / 5 = 7.308. The
	    // margin is over the sale amount.
	    if (nabcena==0) nabcena = NumberUtil.round( (prodiznos-izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
	    nabiznos = NumberUtil.round(nabcena * kol,2);

	    iznmarze = prodiznos - nabiznos-izpdv;
	    procmarze = prodiznos != 0 ? iznmarze * 100 / prodiznos : 0;
	    SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
	}
	
	return true;
    }


    @Override
    public void onClose() {
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        // Removes this workstation's kontrola rows, where SIFKOR is the computer name, whose
        // REKLAMACIJA is not 0; with viseGodina, only for the current year.
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("REKLAMACIJA <> ", 0);
        this.deleteTab("kontrola");
    }

}
