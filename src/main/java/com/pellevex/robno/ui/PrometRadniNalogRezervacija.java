/*
 * Provides a Swing entry form for "RZ" (material reservation) documents. The document header goes
 * in predrac and its items in predracs. Every entry field carries a ProveraUnosaListener bound to
 * this form. unosIspravanDo checks every field up to the control passed in, and it also proposes
 * numbers and computes prices, rebate, VAT and margin into the fields. saEkrana copies the screen
 * into fields. citanje, citanjeTab2 and citanjeStavke load the header, the article and an existing
 * item from the database, and the naEkran methods put them back on screen. upis, brisanje and
 * brisanjeDok write or remove rows. onShow and podesiSaldo refresh the item list and the totals.
 * printPressed handles the scanner import, renumbering, rebate entry and booking buttons.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class PrometRadniNalogRezervacija extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;
    /**
     * Item list for the table. CENA is the net unit price, (IZNMALD - IZNOSRAB) / KOL rounded to 3
     * places, and UKUPNO is the same net amount rounded to 2. For example, IZNMALD 200 with rebate
     * 29 and KOL 2 gives CENA 85.5 and UKUPNO 171. The serial column and the GODINA filter appear
     * only when their options are on. The placeholders must be bound in the order sklaid,
     * [godina], vrprom, dok, prsid, which is what onShow does.
     */
    public static final String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL," + (Opcije.serija ? "PS.SERIJA as SERIJA, " : "") + "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.IZNOSRAB as RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO " + " from predracs as PS " + " left outer join predrac as P on PS.PREDRACID=P.ID " + " left outer join nomen as N on PS.NOMENID=N.ID " + " where P.SKLAID=? "
		    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

    /**
     * Totals over all items of one document: gross value, rebate and VAT. It uses the same
     * placeholder order as SQL_LIST, and podesiSaldo binds them that way.
     */
    public static final String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT,sum(PS.IZPDV) as PDV "
	    + " from predracs as PS "
	    + " left outer join predrac as P on PS.PREDRACID=P.ID "
	    + " where P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? ";
    // Upit za tabelu u Frame-u radni nalog, racun, ponuda (zove se unutar metode ---->onShow)

    //Polja za Master
    private int sifras = 0;
    private String vrprom = "";
    private int brojDana = 0;
    private int dok = 0;
    private int kompak = 0;
    private java.util.Date dpo = null;
    private java.util.Date valuta = null;
    private String racun = "";
    private String jm = "";
    private int sifrak = 0;
    private int vozilo = 0;
    private boolean pdvDN = true;
    private double iznosrab = 0;
    private double pdv = 0;
    private double iznd = 0;
    private double izpdv = 0;

    //Polja za Detail
    private int rbr = 0;
    /**
     * Incoming, outgoing and reserved stock quantities read from lager. The booking check in
     * printPressed uses them to compute the free stock.
     */
    private double lager_kolul = 0;
    private double lager_koliz = 0;
    private double lager_kolrez = 0;
    private int godina = 0;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    /**
     * Free stock of the current article: KOLUL - KOLIZ in this warehouse, plus the same difference
     * in the linked warehouse when veznoid is non-zero.
     */
    private double zalihe = 0;
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private double prodcena = 0;
    private String sifpor = "";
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

    /**
     * Rebate amount derived from the percentages. When the user changes the amount shown in
     * txtIznosrab, it no longer equals this value, and unosIspravanDo then recomputes the
     * percentage from the typed amount.
     */
    double stari_iznosrab = 0;

    // Upis
    private int sklaid = 0;
    /**
     * ID of the linked warehouse, read from the skla row. citanjeTab2 adds that warehouse's stock
     * to zalihe when it is non-zero.
     */
    private int veznoid = 0;
    private int prsid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int poslovnaid = 0;
    private String opis = "";
    private double akcRabat = 0;
    private double redRabat = 0;
    private String oznakaArtikla = "";

    private javax.swing.JTextField txtOpis;

    private javax.swing.JTextField txtAkcRabat;
    //Command 2
    private javax.swing.JTextField txtSifras;
    private javax.swing.JTextField txtSifrasNatpis;
    private javax.swing.JTextField txtSifrasVrsta;
    private javax.swing.JTextField txtVrprom;
    private javax.swing.JTextField txtVrpromNatpis;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtDpo;
    private javax.swing.JTextField txtBrDana;
    private javax.swing.JTextField txtValuta;
    private javax.swing.JTextField txtRacun;
    private javax.swing.JTextField txtSifrak;
    private javax.swing.JTextField txtSifrakNatpis;
    private javax.swing.JTextField txtVozilo;
    private javax.swing.JTextField txtVoziloNatpis;
    private javax.swing.JTextField txtPdvDN;
    private javax.swing.JTextField txtIznosrab;
    /**
     * Zero-width field placed after txtIznosrab in the layout. Validating up to it saves the item
     * once a manually entered rebate amount has been accepted.
     */
    private javax.swing.JTextField txtRadiFokusa;
    private javax.swing.JTextField txtPdv;
    private javax.swing.JTextField txtIzPdv;
    //Tab 2
    private javax.swing.JTextField txtRbr;
    private javax.swing.JTextField txtSifran;
    private javax.swing.JTextField txtSerija;
    private javax.swing.JTextField txtSifranNatpis;
    private javax.swing.JTextField txtSifranJedMj;
    private javax.swing.JTextField txtSifranKompak;
    private javax.swing.JTextField txtKol;
    private javax.swing.JTextField txtMalcen;
    private javax.swing.JTextField txtRabvel;
    private javax.swing.JTextField txtProdcena;
    private javax.swing.JTextField txtProdiznos;
    private javax.swing.JTextField txtZalihe;
    private javax.swing.JTextField txtZalihe_rez;
    private javax.swing.JTextField txtSaldovrednost;
    private javax.swing.JTextField txtSaldorabat;
    private javax.swing.JTextField txtSaldopdv;
    private javax.swing.JTextField txtSaldoosnovica;
    private javax.swing.JTextField txtZaplacanje;
    private javax.swing.JTextField txtBar;
    private javax.swing.JButton btnDeleteDok;

    private javax.swing.JLabel labelSerijski;
    private javax.swing.JLabel labelPrazan;
    private javax.swing.JLabel labelPrazan1;

    private DBTableModel mdlSpisak;

    /**
     * Set from the AKCIJSKI_RABAT option. When on, txtRabvel holds the regular rebate percentage
     * (redRabat) and the action rebate is stacked on top of it. When off, txtRabvel holds rabvel
     * directly.
     */
    boolean opcAkcRabat = false;

    /**
     * Decides whether prices are rounded to 2 decimals. unosIspravanDo resets it per warehouse.
     * The Init copy keeps the option value, so the flag can be turned back on after a warehouse
     * that switched it off.
     */
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    public PrometRadniNalogRezervacija(Application aApp) {
	// The fields used below are created in initComponents, and labelSerijski and the empty labels
	// in layoutComponentsUnos. They must therefore exist by the time super returns.
	super(aApp, 280);
	setTitle(" Radni nalog- rezervacija materijala ");

	godina = Procedure.godina_preduzeca;
	mdlSpisak = new DBTableModel();
	this.getTable().setModel(mdlSpisak);

	opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

	// With serial numbers off, the serial field and its label are hidden. With them on, the spacer
	// labels are hidden instead, which keeps the item row widths balanced.
	if (!Opcije.serija) {
	    txtSerija.setVisible(false);
	    labelSerijski.setVisible(false);
	} else {
	    labelPrazan.setVisible(false);
	    labelPrazan1.setVisible(false);
	}

	if (Opcije.scanpal) {
	    pnlButtons.add(this.createButton(new IzvStampaPodatakaAction(this, "SCAN-PAL", "")));
	}

	// Field initializers run after super returns and reset these flags to false, so the values set
	// in initComponents are read again here.
	opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
	opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

	// This form only handles reservations. The document type is fixed to RZ and its field is not
	// editable.
	txtVrprom.setText("RZ");

	pack();
	SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Builds every entry field with its length and format limits, its lookup listeners (name by
     * key, browse on keys) and a ProveraUnosaListener. Those listeners make leaving a field run
     * the unosIspravanDo chain.
     */
    protected void initComponents() {
	opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
	opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

	//////Master Komponente//////
	// Unos Master Komponenti
	txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
	txtSifras.setDocument(new NumberDocument(3));
	txtSifras.addFocusListener(new ProveraUnosaListener(this));
	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
	// Fills the read-only warehouse name from SKLA by SIFRA when focus leaves the code field. The
	// next listener fills the warehouse kind the same way, and that kind (M, Q, V) later steers
	// VAT and margin.
	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
	// The warehouse browse is limited to rows whose SIFRAP equals the company code.
	txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

	txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

	txtVrprom = SwingUtil.createSelectAllTextField(25, true);
	txtVrprom.setDocument(new StringDocument(2));
	txtVrprom.addFocusListener(new ProveraUnosaListener(this));
	txtVrprom.setEditable(false);
	txtVrpromNatpis = SwingUtil.createReadOnlyTextField(140);
	txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
	txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

	txtDok = SwingUtil.createSelectAllTextField(53, true, SwingConstants.RIGHT);
	txtDok.addFocusListener(new ProveraUnosaListener(this));
	txtDok.setDocument(new NumberDocument(9));

	txtDpo = SwingUtil.createSelectAllTextField(68, true);
	txtDpo.setDocument(new DateDocument());
	txtDpo.addFocusListener(new ProveraUnosaListener(this));
	// Leaving the date field loads the whole document for the keys typed so far.
	txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));//NAPUNI FORMU SA PODACIMA ZA USLOV SIFRA

	txtBrDana = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
	txtBrDana.setDocument(new NumberDocument(3));
	txtBrDana.addFocusListener(new ProveraUnosaListener(this));

	txtValuta = SwingUtil.createSelectAllTextField(68, true);
	txtValuta.setDocument(new DateDocument());
	txtValuta.addFocusListener(new ProveraUnosaListener(this));

	txtRacun = SwingUtil.createSelectAllTextField(80, true);
	txtRacun.setDocument(new StringDocument(10));
	txtRacun.addFocusListener(new ProveraUnosaListener(this));

	txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	txtSifrak.setDocument(new NumberDocument(6));
	txtSifrak.addFocusListener(new ProveraUnosaListener(this));
	txtSifrakNatpis = SwingUtil.createReadOnlyTextField(235);
	txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
	txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

	txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	txtVozilo.setDocument(new NumberDocument(6));
	txtVozilo.addFocusListener(new ProveraUnosaListener(this));
	txtVoziloNatpis = SwingUtil.createReadOnlyTextField(219);
	txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
	txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

	txtOpis = SwingUtil.createSelectAllTextField(627, true, SwingConstants.LEFT);
	txtOpis.addFocusListener(new ProveraUnosaListener(this));
	txtOpis.setDocument(new StringDocument(60));

	txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
	txtPdvDN.setDocument(new DaNeDocument());
	txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

	txtIznosrab = SwingUtil.createSelectAllTextField(60, true);
	// The rebate amount is skipped in the tab order until unosIspravanDo enables it to let the
	// user adjust a computed rebate.
	txtIznosrab.setFocusable(false);
	txtIznosrab.setDocument(new NumberDocument(8, 2));
	txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

	txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
	txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

	txtPdv = SwingUtil.createReadOnlyTextField(80);
	txtIzPdv = SwingUtil.createReadOnlyTextField(80);

	///Tab 2 Kompoennte//////

	ArrayList<JTextField> paramsRbr = new ArrayList<JTextField>();
	paramsRbr.add(txtSifras);
	paramsRbr.add(txtVrprom);
	paramsRbr.add(txtDok);

	txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
	txtRbr.addFocusListener(new ProveraUnosaListener(this));
	txtRbr.setDocument(new NumberDocument(3));

	txtBar = SwingUtil.createSelectAllTextField(98, true, SwingConstants.RIGHT);
	txtBar.addFocusListener(new ProveraUnosaListener(this));
	txtBar.setDocument(new StringDocument(16));
	// Leaving the article field reads the item by its line number and the article data. The browse
	// helper receives sklaid and godina as they stand at this point, and it is bound again with
	// current values when the article field is validated.
	txtBar.addFocusListener(new CitanjaPoRbrListener(this));
	txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
	KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

	txtSifran = SwingUtil.createReadOnlyTextField(55);
	txtSifranNatpis = SwingUtil.createReadOnlyTextField(303);

	txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
	txtSifranKompak = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
	txtZalihe = SwingUtil.createReadOnlyTextField(90, SwingConstants.RIGHT);

	txtSerija = SwingUtil.createSelectAllTextField(100, true);
	txtSerija.setDocument(new StringDocument(20));
	txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
	txtSerija.addFocusListener(new ProveraUnosaListener(this));
	KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);

	txtZalihe_rez = SwingUtil.createReadOnlyTextField(90, SwingConstants.RIGHT);

	txtKol = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
	txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
	txtKol.addFocusListener(new ProveraUnosaListener(this));
	txtKol.setDocument(new NumberDocument(9, 3));
	txtMalcen = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
	txtMalcen.setDocument(new NumberDocument(8, 3));
	txtMalcen.addFocusListener(new ProveraUnosaListener(this));
	// The price can only be edited by users whose kor_ovlascenje is not 3. Those users jump over
	// it.
	txtMalcen.setFocusable(Procedure.kor_ovlascenje != 3);

	txtAkcRabat = SwingUtil.createSelectAllTextField(58, true, SwingConstants.RIGHT);
	txtAkcRabat.setDocument(new NumberDocument(3, 3));
	txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

	txtRabvel = SwingUtil.createSelectAllTextField(58, true, SwingConstants.RIGHT);
	txtRabvel.setDocument(new NumberDocument(10, 2));
	txtRabvel.addFocusListener(new ProveraUnosaListener(this));
	// Focus goes from the rebate field straight to the first button, skipping the read-only price
	// and amount fields.
	txtRabvel.setNextFocusableComponent(this.pnlButtons.getComponent(0));

	txtProdcena = SwingUtil.createReadOnlyTextField(Opcije.serija ? 106 : 110, SwingConstants.RIGHT);

	txtProdiznos = SwingUtil.createReadOnlyTextField(Opcije.serija ? 115 : 130, SwingConstants.RIGHT);

	txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
	txtSaldorabat = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
	txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
	txtSaldopdv = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
	txtZaplacanje = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);

	this.btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	btnDeleteDok.setBackground(new java.awt.Color(97, 168, 255));
    }

    /**
     * Lays out the header rows (warehouse, type, number; dates and order number; partner and
     * vehicle; VAT flag, reservation, rebate, tax; description). Below them come a label row and a
     * field row for the item, and a read-only row with the article code, name, unit, stock and
     * package.
     */
    protected void layoutComponentsUnos(Container aContainer) {
	JPanel content = createGridPane(0, 1);

	// Pravim red
	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladi" + '\u0161' + "te: ", 75));
	row.add(txtSifras);

	row.add(txtSifrasNatpis);
	row.add(txtSifrasVrsta);

	row.add(SwingUtil.createJLabel("Vrprom:", 70));
	row.add(txtVrprom);

	row.add(txtVrpromNatpis);

	row.add(SwingUtil.createJLabel("Rez.:", 50));
	row.add(txtDok);
	// dodajem red
	content.add(row);

	//Polazni red za upis master slogova

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Datum:", 75));
	row.add(txtDpo);
	row.add(SwingUtil.createJLabel("Valuta:", 119));
	row.add(txtBrDana);

	row.add(txtValuta);

	row.add(SwingUtil.createJLabel("Br. naloga:", 70));
	row.add(txtRacun);
	// dodajem red
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Komitent:", 75));
	row.add(txtSifrak);

	row.add(txtSifrakNatpis);

	row.add(SwingUtil.createJLabel("Vozilo:", 70));
	row.add(txtVozilo);

	row.add(txtVoziloNatpis);
	// dodajem red
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Pdv(D/N):", 75));
	row.add(txtPdvDN);

	row.add(SwingUtil.createJLabel("Rezervisano:", 170));
	row.add(txtZalihe_rez);

	row.add(SwingUtil.createJLabel("Rabat:", 70));
	row.add(txtIznosrab);
	row.add(txtRadiFokusa);

	row.add(SwingUtil.createJLabel("Porez:", 33));
	row.add(txtPdv);

	row.add(SwingUtil.createJLabel("%:", 11));
	row.add(txtIzPdv);

	// dodajem red
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Opis:", 75));
	row.add(txtOpis);

	// dodajem red
	content.add(row);
	//Dio Detalja Master dokumenta

	//Red za nazive widgeta sa detailom master dokumenta

	row = createFlowPane();
	labelPrazan = SwingUtil.createJLabel("", 20);
	row.add(labelPrazan);

	row.add(SwingUtil.createJLabel("Rbr", txtRbr));
	row.add(SwingUtil.createJLabel("Artikal", txtBar));
	labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija);
	row.add(labelSerijski);
	row.add(SwingUtil.createJLabel("Koli" + '\u010D' + "ina", txtKol));
	row.add(SwingUtil.createJLabel("Nomen cena", txtMalcen));
	row.add(SwingUtil.createJLabel("Akc Rab %", txtAkcRabat));
	row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
	row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(false), txtProdcena));
	row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));

	// dodajem red
	content.add(row);

	//Red za polja za det Master doc.
	row = createFlowPane();
	labelPrazan1 = SwingUtil.createJLabel("", 20);
	row.add(labelPrazan1);

	row.add(txtRbr);
	row.add(txtBar);
	row.add(txtSerija);
	row.add(txtKol);
	row.add(txtMalcen);
	row.add(txtAkcRabat);
	row.add(txtRabvel);
	row.add(txtProdcena);
	row.add(txtProdiznos);
	// dodajem red
	content.add(row);

	//Red za ispis podata detalja dokumenta tipa sifra i natpis artikla+JM Artikla i stanje na zalihama

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("" + '\u0160' + "ifra:"));

	row.add(txtSifran);
	row.add(txtSifranNatpis);
	row.add(txtSifranJedMj);

	row.add(SwingUtil.createJLabel("Zalihe", 128));
	row.add(txtZalihe);
	row.add(txtSifranKompak);
	// dodajem red
	content.add(row);

	aContainer.add(content);
    }

    /**
     * Saldo strip: the booking, document delete, renumber and rebate buttons, followed by the
     * total value, rebate, base, VAT and amount payable.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
	// Pravim red_zdvojeni iz page 2 za stampanje dokumenta, upis rabata, vrijednost osnovica i pdv stavke
	JPanel row = createFlowPane();
	row.add(createGridLabTxt(this.createButton(new IzvStampaPodatakaAction(this, "Knji" + '\u017E' + "enje", "")), this.btnDeleteDok));
	row.add(createGridLabTxt(this.createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "")), this.createButton(new IzvStampaPodatakaAction(this, "Rabat upis", ""))));
	row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
	row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
	row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
	row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
	row.add(createGridLabTxt(SwingUtil.createJLabel("Za pla" + '\u0107' + "anje:"), txtZaplacanje));
	aContainer.add(row);
    }

//citanje i ispisi
    public void onShow() {
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(sklaid);
	if (Opcije.viseGodina) {
	    params.add(godina);
	}
	params.add(vrprom);
	params.add(dok);
	params.add(prsid);
	mdlSpisak.setQuery(SQL_LIST, params);
	configureTable();
    }

    /**
     * Column widths can only be set once the query has produced columns. On an empty model, the
     * method returns before touching the base class setup.
     */
    protected void configureTable() {
	if (mdlSpisak.getColumnCount() == 0) {
	    return;
	}
	SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
	SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
	SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 190, 200, 220);
	SwingUtil.setColumn(tblSpisak, "KOL", 60, 65, 70);
	SwingUtil.setColumn(tblSpisak, "NOM_CENA", 80, 90, 100);
	SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 65);
	SwingUtil.setColumn(tblSpisak, "CENA", 80, 90, 100);
	SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 90, 100);
	super.configureTable();
    }
//saEkrana
    public void saEkrana() {
	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
	rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
	valuta = Util.strToDate(txtValuta.getText().trim());
	dpo = Util.strToDate(txtDpo.getText().trim());
	bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
	vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
	vrprom = txtVrprom.getText().trim();
	racun = txtRacun.getText().trim();
	if (Opcije.serija) {
	    serija = txtSerija.getText().trim();
	}
	pdvDN = "D".equals(txtPdvDN.getText());
	kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
	// With fiscal rounding on, the typed price is rounded to 2 decimals, for example 12.345
	// becomes 12.35 (subject to the rounding rule of NumberUtil.round).
	malcen = opcKasaFiskal
	    ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0), 2)
	    : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);

	akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
	// The rebate field feeds redRabat or rabvel depending on the action-rebate option, so only one
	// of them is refreshed from the screen.
	if (opcAkcRabat) {
	    redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
	} else {
	    rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
	}
	iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
	vrsta_skla = txtSifrasVrsta.getText().trim();
	opis = txtOpis.getText().trim();

    }
    //naEkran

    public void naEkran() {
	if (slogPronadjen) {
	    txtSifras.setText(String.valueOf(sifras));
	    txtSifras.setText(String.valueOf(sifras));
	    txtVrprom.setText(vrprom);

	    txtDok.setText(String.valueOf(dok));
	}

	SystemOut.println("naEkran + dok " + dok);
	SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
	txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
	txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
	txtRacun.setText(slogPronadjen ? racun : "");
	txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
	txtVozilo.setText(slogPronadjen ? vozilo + "" : "");
	txtPdvDN.setText("D");
	txtOpis.setText(slogPronadjen ? opis : "");

	NazivPoKljucuListener.odreagujZa(txtSifrak);
    }
//unosIspravnaDo

    public boolean unosIspravanDo(Component aControl) {
	if (aControl == txtSifras) {
	    return true;
	}
	saEkrana();
	if (sifras == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite " + '\u0161' + "ifru skladi" + '\u0161' + "ta.");
	    SwingUtil.setFocusTo(txtSifras, true);
	    return false;
	}
	if (txtSifrasNatpis.getText().length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite ispravnu sifru skladista.");
	    SwingUtil.setFocusTo(txtSifras, true);
	    return false;
	}

	if (aControl == txtVrprom) {
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", this.sifras);

	    CursorTableModel rs = readTab("skla");
	    // Resolves the warehouse code to its ID and its linked warehouse. A missing row leaves
	    // both at 0.
	    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	    veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
	    String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
	    // Fiscal rounding stays on only for retail (V) warehouses whose OZNAKA is F or empty. For
	    // example, OZNAKA F and kind V keep the option value, while kind M turns it off.
	    if ((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase(""))
		    && vrsta_skla.equalsIgnoreCase("V")) {
		opcKasaFiskal = opcKasaFiskalInit;
	    } else {
		opcKasaFiskal = false;
	    }

	    txtVrprom.setText("RZ");

	    ArrayList<Object> paramsDok = new ArrayList<Object>();

	    paramsDok.add(sklaid);
	    if (Opcije.viseGodina) {
		paramsDok.add(godina);
	    }
	    paramsDok.add(txtVrprom.getText().trim());
	    paramsDok.add(prsid);

	    // Proposes the first free document number in PREDRAC for this warehouse, year, type and
	    // prsid.
	    PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  AND  PRSID=? ", paramsDok);

	    return true;
	}
	if (vrprom.length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
	    SwingUtil.setFocusTo(txtVrprom, true);
	    return false;
	}
	if (txtVrpromNatpis.getText().length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite ispravnu vrstu " + Nazivi.promjene(false)
		    + " IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT !");
	    SwingUtil.setFocusTo(txtVrprom, true);
	    return false;
	}

	if (aControl == txtDok) {
	    ArrayList<Object> paramsDok = new ArrayList<Object>();
	    paramsDok.add(sklaid);
	    if (Opcije.viseGodina) {
		paramsDok.add(godina);
	    }
	    paramsDok.add(txtVrprom.getText().trim());
	    paramsDok.add(prsid);
	    PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  AND  PRSID=? ", paramsDok);
	    return true;
	}

	if (dok == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite broj dokumenta.");
	    SwingUtil.setFocusTo(txtDok, true);
	    return false;
	}
	if (aControl == txtDpo) {
	    return true;
	}
	if (dpo == null) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite datum fakt.");
	    SwingUtil.setFocusTo(txtDpo, true);
	    return false;
	}

	if (aControl == txtBrDana) {
	    return true;
	}
	brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
	if (brojDana != 0) {
	    // The payment date is the document date plus the entered number of days. For example,
	    // 01.03 plus 30 days gives 31.03. With 0 days the typed payment date is kept.
	    valuta = new java.util.Date(dpo.getTime() + ((long) brojDana * 24 * 3600 * 1000));
	    txtValuta.setText(Util.formatDate(valuta));
	}
	if (aControl == txtValuta) {
	    return true;
	}
	if (valuta == null) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite datum valute.");
	    SwingUtil.setFocusTo(txtValuta, true);
	    return false;
	}
	if (aControl == txtRacun) {
	    // For a new document, proposes an order number. It takes the first free RACUN among IZ
	    // records in PROMET, then checks that no RZ predrac already uses it. If one does, it
	    // derives a new candidate from PREDRAC (rows with PRSID 0, minus 1) and tries again with
	    // the IZ parameters. The loop ends when a candidate is unused. For an existing document
	    // the stored number is kept.
	    if (!slogPronadjen) {
		CursorTableModel rs;
		ArrayList<Object> paramsDok = new ArrayList<Object>();
		paramsDok.add(sklaid);
		if (Opcije.viseGodina) {
		    paramsDok.add(godina);
		}
		paramsDok.add("IZ");
		paramsDok.add(prsid);

		boolean nemaDok = false;
		Integer minDok = 0;
		// ponavlja dok ne nadje broj naloga koji jos nije zauzet u rezervacijama
		for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {

		    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtRacun, "PROMET", "(0+RACUN)", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  AND  PRSID=? ", paramsDok);
		    dodajUslov("SKLAID", sklaid);
		    if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		    }
		    dodajUslov("VRPROM", "RZ");
		    dodajUslov("(0+RACUN)", minDok);
		    dodajUslov("PRSID", prsid);

		    rs = readTab("predrac");
		    nemaDok = rs.isEmpty();

		    if (!nemaDok) {

			paramsDok.clear();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
			    paramsDok.add(godina);
			}
			paramsDok.add("RZ");
			paramsDok.add(0);

			minDok = PrviSlobodanBrojListener.pronadji(minDok, txtRacun, "PREDRAC", "(0+RACUN)", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  AND  PRSID=?  ", paramsDok) - 1;

			paramsDok.clear();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina) {
			    paramsDok.add(godina);
			}
			paramsDok.add("IZ");
			paramsDok.add(prsid);

		    }
		}
		return true;
	    } else {
		return true;
	    }
	}
	if (racun.length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite broj naloga!");
	    SwingUtil.setFocusTo(txtRacun, true);
	    return false;
	}
	if (aControl == txtSifrak) {
	    return true;
	}
	if (sifrak == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite " + '\u0161' + "ifru komitenta.");
	    SwingUtil.setFocusTo(txtSifrak, true);
	    return false;
	}
	if (aControl == txtVozilo) {
	    // Resolves the partner code to its ID. The company filter is added only when partners are
	    // kept per company.
	    if (Opcije.komtpred) {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    }
	    dodajUslov("SIFRA", sifrak);
	    CursorTableModel rs = readTab("komt");
	    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	    SystemOut.println("komtid-" + sifrak);
	    return true;
	}

	// A vehicle is optional, but a non-zero code must have resolved to a name.
	if (vozilo != 0) {
	    if (txtVoziloNatpis.getText().length() == 0) {
		SwingUtil.prikaziNeispravanUnos(this,
			"Unesite ispravnu " + '\u0161' + "ifru vozila.");
		SwingUtil.setFocusTo(txtVozilo, true);
		return false;
	    }
	}
	if (aControl == txtPdvDN) {
	    return true;
	}

	if (aControl == txtIznosrab) {
	    return true;
	}

	if (aControl == txtRadiFokusa) {
	    // Reaching the focus stop after a manually edited rebate saves the item, then removes the
	    // rebate field from the tab order again.
	    if (txtIznosrab.isFocusable()) {
		SystemOut.println("txtIznosrab + length: " + txtIznosrab.getText().length());
		savePressed(null);
		txtIznosrab.setFocusable(false);
		return true;
	    }
	    return true;
	}

	if (aControl == txtOpis) {
	    return true;
	}

	if (aControl == txtRbr) {
	    // Proposes the next free line number within the current document.
	    ArrayList<Object> paramsRbr = new ArrayList<Object>();
	    paramsRbr.add(predracid);
	    PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", paramsRbr);
	    return true;
	}
	if (rbr == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite redni broj.");
	    SwingUtil.setFocusTo(txtRbr, true);
	    return false;
	}
	if (aControl == txtBar) {
	    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
	    return true;
	}
	// An article code is always required without serial numbers. With them, it may be empty only
	// while validating the serial field, because a serial can identify the article.
	if (((!Opcije.serija) && txtBar.getText().length() == 0) || ((Opcije.serija) && txtBar.getText().length() == 0 && aControl != txtSerija)) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite " + '\u0161' + "ifru artikla.");
	    SwingUtil.setFocusTo(txtBar, true);
	    return false;
	}

	// A typed code that did not resolve to an article leaves sifran at 0 and is rejected.
	if ((txtBar.getText().length() > 0 && sifran == 0)) {
	    SystemOut.println("---------------------------------------TREĆE   SIFPOR=" + sifpor);
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite ispravnu " + '\u0161' + "ifru artikla.");
	    SwingUtil.setFocusTo(txtBar, true);
	    return false;
	}

	// Requires a tax rate for the article. In serial mode, while the serial field is being
	// validated, the check applies only when an article code has been typed.
	if (((!Opcije.serija) && sifpor.length() == 0) || ((Opcije.serija) && ((aControl == txtSerija) ? (txtBar.getText().length() != 0 && sifpor.length() == 0) : (sifpor.length() == 0)))) {
	    SystemOut.println("---------------------------------------DRUGO");
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Nemate poresku tarifu za ovaj artikal!");
	    SwingUtil.setFocusTo(txtBar, true);
	    return false;
	}

	if (aControl == txtSerija) {
	    SystemOut.println("-----------------------------SKLAID=" + sklaid);
	    KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
	    return true;
	}

	if (aControl == txtKol) {
	    // With the duplicate check option, an article already in the list (table column 1, the
	    // article code) needs confirmation. Declining sends focus back to the article.
	    if (Opcije.duplinomen) {
		for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
		    if (sifran == (Integer) mdlSpisak.getValueAt(i, 1)) {

			Boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + sifran + " \"  ve" + '\u0107' + " postoji u dokumentu !");
			if (!potvrda) {
			    SwingUtil.setFocusTo(txtBar, true);
			    return false;
			}
			return true;

		    }
		}
		return true;
	    } else {
		return true;
	    }
	}
	// Quantity 0 is accepted only for type FR.
	if (kol == 0 && !vrprom.equalsIgnoreCase("FR")) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite koli" + '\u010D' + "inu.");
	    SwingUtil.setFocusTo(txtKol, true);
	    return false;
	}

	if (aControl == txtMalcen) {
	    // Warns when free stock minus reserved stock is below the quantity, for example zalihe 10,
	    // reserved 8, kol 5. Articles marked "-" and services (PROIZVOD U) are exempt, and the
	    // warning only applies with the zal_plus option. Declining only moves focus back to
	    // quantity, and the method still returns true.
	    if ((vrprom.equalsIgnoreCase("RZ")) && zalihe - lager_kolrez < kol && (!oznakaArtikla.equals("-")) && (Opcije.zal_plus) && (!nomenProizvod.equalsIgnoreCase("U"))) {
		Boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
			"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
		if (!potvrda) {
		    SwingUtil.setFocusTo(txtKol, true);
		}

	    }

	    return true;
	}

	if (malcen == 0 && aControl != null) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
	    // When ovlascenje is 3, focus goes to quantity instead of price.
	    SwingUtil.setFocusTo(Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
	    return false;
	}

	if (aControl == txtAkcRabat) {
	    // Repeats the stock warning here for ovlascenje 3, then shows price and amount before any
	    // rebate. For example, 12.5 x 3 gives 37.5.
	    if ((Procedure.ovlascenje == 3) && (vrprom.equalsIgnoreCase("RZ")) && zalihe - lager_kolrez < kol && (!oznakaArtikla.equals("-")) && (Opcije.zal_plus) && (!nomenProizvod.equalsIgnoreCase("U"))) {
		Boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
			"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
		if (!potvrda) {
		    SwingUtil.setFocusTo(txtKol, true);
		}

	    }

	    txtProdcena.setText(String.valueOf(malcen));
	    prodiznos = NumberUtil.round(malcen * kol, 2);
	    txtProdiznos.setText(String.valueOf(prodiznos));

	    return true;
	}

	if (prodiznos == 0 && aControl != null) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
	    SwingUtil.setFocusTo(Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
	    return false;
	}

	if (aControl == txtRabvel) {
	    return true;
	}

	// Stacked rebate: the regular percentage is taken on the gross amount, and the action
	// percentage on what remains. For example, 100 x 2 with 10% gives 20, then (200 - 20) x 5%
	// gives 9, for a total of 29.
	if (opcAkcRabat) {
	    double iznosRedRabat = NumberUtil.round(malcen * kol * redRabat / 100, 2);
	    double iznosAkcRabat = NumberUtil.round((malcen * kol - iznosRedRabat) * akcRabat / 100, 2);
	    stari_iznosrab = iznosRedRabat + iznosAkcRabat;
	    iznosrab = iznosRedRabat + iznosAkcRabat;
	}

	if (rabvel != 0 && !opcAkcRabat) {
	    stari_iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
	}

	// The first time a rebate percentage exists, the computed amount is put into the rebate field
	// and that field is made focusable. Returning false keeps the user there to confirm or change
	// it. The save is then triggered through the focus stop field.
	if (!(rabvel == 0 && redRabat == 0) && !txtIznosrab.isFocusable()) {
	    txtIznosrab.setFocusable(true);
	    txtIznosrab.setText(stari_iznosrab + "");
	    SwingUtil.setFocusTo(txtIznosrab, true);
	    return false;
	}

	// When the amount was changed by hand, or action rebate is on, the percentage is derived back
	// from the amount. For example, 29 x 100 / 200 gives 14.5.
	if ((iznosrab != stari_iznosrab) || opcAkcRabat) {
	    rabvel = NumberUtil.round(iznosrab * 100 / (malcen * kol), 2);
	}

	// Net amount and unit price after rebate. For example, 200 - 29 = 171, and 171 / 2 = 85.5.
	prodiznos = NumberUtil.round(malcen * kol - iznosrab, 2);
	prodcena = NumberUtil.round(prodiznos / kol, 2);

	txtProdiznos.setText(String.valueOf(prodiznos));
	txtProdcena.setText(String.valueOf(prodcena));

	SystemOut.println("MALPROM-update: pdv pred ... " + Procedure.pdv_preduzeca);
	SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);

	// Outside M and Q warehouses, and when velcen is 0, VAT is added on top of the net amount: 171
	// x 20% = 34.2. Otherwise it is taken out of a gross amount: 171 x 20 / 120 = 28.5. With
	// rabat_cena it is taken from the amount before rebate. A company without VAT or a D/N flag of
	// N zeroes both rate and amount.
	if (Procedure.pdv_preduzeca) {
	    if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()) && velcen == 0) {
		izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
		SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
		SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
	    } else {
		if (Opcije.rabat_cena) {
		    izpdv = NumberUtil.round(malcen * kol * pdv / (pdv + 100), 2);
		} else {
		    izpdv = NumberUtil.round(prodiznos * pdv / (pdv + 100), 2);
		}

		SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
	    }
	} else {
	    izpdv = 0;
	    pdv = 0;
	}

	SystemOut.println("MALPROM-update: izpdv ... " + izpdv);
	if (!pdvDN) {
	    izpdv = 0;
	    pdv = 0;
	}

	// Margin. A missing purchase price defaults to the sale price per unit, net of VAT for M and
	// Q. For example, nabcena 60 x 2 = 120, 171 - 120 = 51, which is about 29.8%. M and Q also
	// subtract the VAT from the margin.
	if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
	    if (nabcena == 0) {
		nabcena = NumberUtil.round(prodiznos / kol, 3);
	    }
	    nabiznos = NumberUtil.round(nabcena * kol, 2);
	    iznmarze = prodiznos - nabiznos;
	    procmarze = prodiznos != 0 ? iznmarze * 100 / prodiznos : 0;
	    SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
	} else {
	    if (nabcena == 0) {
		nabcena = NumberUtil.round((prodiznos - izpdv) / kol, 3);
	    }
	    nabiznos = NumberUtil.round(nabcena * kol, 2);
	    iznmarze = prodiznos - nabiznos - izpdv;
	    procmarze = prodiznos != 0 ? iznmarze * 100 / prodiznos : 0;
	    SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
	}

	return true;
    }

//deletePressed
    public void deletePressed(Component aControl) {
	citanjeStavke();
	if (!stavkaPronadjena) {
	    return;
	}
	Boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
	if (!potvrda) {
	    return;
	}
	super.deletePressed(aControl);
    }

//printPressed
    public void printPressed(Component aControl) {
	// The parameter list built here is not passed on. The report form receives the keys directly.
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(Procedure.sifra_preduzeca);
	params.add(sifras);
	if (Opcije.viseGodina) {
	    params.add(godina);
	}
	params.add(vrprom);
	params.add(dok);

	IzvjestajRacuni form = new IzvjestajRacuni(application, " predrac ", sifras, godina, vrprom, dok, 0, 0);
	application.showFrame(form);
	posleUspeleAkcije();
    }

    /**
     * Reads the screen, refreshes the list and totals, then loads the header for warehouse, year,
     * type, number and prsid. An empty result resets the header fields, and predracid becomes 0.
     * The partner code is then looked up from the stored partner ID.
     */
    public boolean citanje() {
	saEkrana();
	onShow();
	podesiSaldo();
	dodajUslov("SKLAID", sklaid);
	if (Opcije.viseGodina) {
	    dodajUslov("GODINA", godina);
	}
	dodajUslov("VRPROM", vrprom);
	dodajUslov("DOK", dok);
	dodajUslov("PRSID", prsid);
	CursorTableModel rs = readTab("predrac");
	slogPronadjen = !rs.isEmpty();

	valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
	dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
	racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
	komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
	predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
	vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
	pdvDN = slogPronadjen ? rs.getBoolEunAtCol("RACUN") : false;
	opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

	dodajUslov("ID", komtid);
	rs = findCol("komt", "SIFRA");
	sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	SystemOut.println("Citanje + pdvDN " + pdvDN);
	return slogPronadjen;
    }

    /**
     * Writes the header, then fetches its ID and writes the current item keyed by that ID and rbr.
     * A failed header write or a missing header ID stops before the item. Null dates are stored as
     * 01.01.0001.
     */
    public boolean upis() {
	boolean result = false;
	dodajUslov("SKLAID", sklaid);
	if (Opcije.viseGodina) {
	    dodajUslov("GODINA", godina);
	}
	dodajUslov("VRPROM", vrprom);
	dodajUslov("DOK", dok);
	dodajUslov("PRSID", prsid);
	dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
	dodajUpis("DPOR", dpo == null ? Util.strToDate("01.01.0001") : dpo);
	dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
	dodajUpis("KOMTID", komtid);
	dodajUpis("VOZILO", vozilo);
	dodajUpis("RACUN", racun);
	dodajUpis("OPIS", opis);
	result = insertTab("predrac");
	if (!result) {
	    return false;
	}

	dodajUslov("SKLAID", sklaid);
	if (Opcije.viseGodina) {
	    dodajUslov("GODINA", godina);
	}
	dodajUslov("VRPROM", vrprom);
	dodajUslov("DOK", dok);
	dodajUslov("PRSID", prsid);
	CursorTableModel rs = findCol("predrac", "ID");

	result = !rs.isEmpty();
	if (!result) {
	    return false;
	}

	predracid = result ? rs.getIntAtCol("ID") : 0;
	dodajUslov("PREDRACID", predracid);
	dodajUslov("RBR", rbr);
	dodajUpis("SERIJA", serija);
	dodajUpis("NOMENID", nomenid);
	dodajUpis("KOL", kol);
	dodajUpis("FAKTCEN", nabcena);
	dodajUpis("IZNFAKT", nabiznos);
	dodajUpis("RABVEL", rabvel);
	dodajUpis("AKC_RABAT", akcRabat);
	dodajUpis("REDRABAT", redRabat);
	dodajUpis("IZNOSRAB", iznosrab);
	dodajUpis("RAZCEN", procmarze);
	dodajUpis("IZNRAZD", iznmarze);
	dodajUpis("MALCEN", malcen);
	// IZNMALD holds the gross amount before rebate, and IZNOSRAB the rebate separately. The list
	// and total queries subtract them.
	dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
	dodajUpis("NABCEN", nabcena);
	dodajUpis("IZND", iznd);
	dodajUpis("POREZID", porezid);
	dodajUpis("PDV", pdv);
	dodajUpis("IZPDV", izpdv);
	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	result = insertTab("predracs");
	return result;
    }
//brisanje

    public boolean brisanje() {
	// Deletion proceeds only when the stock check in mode B passes. It then sends SIFKOR for the
	// row through insertTab and removes the row with deleteTab.
	boolean result = false;
	result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
	if (!result) {
	    SwingUtil.setFocusTo(txtRbr, true);
	    SwingUtil.setFocusTo(txtBar, true);
	    return false;
	}
	dodajUslov("PREDRACID", predracid);
	dodajUslov("RBR", rbr);
	dodajUpis("SIFKOR", Procedure.kor_javna);
	result = insertTab("predracs");
	dodajUslov("PREDRACID", predracid);
	dodajUslov("RBR", rbr);
	result = deleteTab("predracs");
	return result;
    }

    /**
     * After a save or delete it refreshes the list and totals and clears the article panel. It
     * proposes the next line number through the unosIspravanDo branch for txtRbr, then focuses the
     * article field.
     */
    public void posleUspeleAkcije() {
	mdlSpisak.requery();
	podesiSaldo();
	spoljnaPronadjena = false;
	naEkranTab2();
	unosIspravanDo(txtRbr);
	SwingUtil.setFocusTo(txtRbr, true);
	SwingUtil.setFocusTo(txtBar, true);
    }

    /**
     * A selected row puts its RBR (column 0) into the line number field. Edit mode moves to the
     * article, while browsing triggers the read by line number. Either way the article data
     * listener on the quantity field runs afterwards.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	if (aEditMode) {
	    SwingUtil.setFocusTo(txtBar, true);
	} else {
	    CitanjaPoRbrListener.odreagujZa(txtBar);
	}
	CitanjaPoTab2Listener.odreagujZa(txtKol);
    }

    /**
     * Loads one item by document ID and line number. The stored amount is shown net: IZNMALD -
     * IZNOSRAB. The article code is then read back from nomen by the item's NOMENID.
     */
    public boolean citanjeStavke() {
	saEkrana();
	dodajUslov("PREDRACID", predracid);
	dodajUslov("RBR", rbr);
	CursorTableModel rs = readTab("predracs");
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
	prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;

	dodajUslov("ID", nomenid);
	rs = readTab("nomen");
	sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	return stavkaPronadjena;
    }

    /**
     * Loads the article for the typed code, its tax rate, its stock and its prices. Stock is KOLUL
     * - KOLIZ, for example 50 - 12 = 38, plus the linked warehouse's difference. Prices come from
     * Procedure.cenaNomen through its pom_ fields. The method always returns true, even when the
     * article was not found.
     */
    public boolean citanjeTab2() {
	saEkrana();
	dodajUslov("ID", Procedure.nadjiNomenId(this.bar));
	CursorTableModel rs = readTab("nomen");
	spoljnaPronadjena = !rs.isEmpty();

	jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
	porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
	nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
	sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
	nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
	kompak = spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0;
	nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
	oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";

	// In serial mode, a typed serial overrides the article data when exactly one article has stock
	// records with that serial in this warehouse. A typed article narrows the search. Several
	// matches leave the article data as read.
	if (serija.length() != 0) {
	    if (Opcije.serija) {

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina) {
		    params.add(godina);
		}
		params.add(serija);
		if (nomenid != 0) {
		    params.add(nomenid);
		}

		String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "
			+ " FROM promet AS P "
			+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+ " WHERE P.SKLAID = ? "
			+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND PS.SERIJA = ? "
			+ (nomenid != 0 ? " AND NOMENID=? " : "")
			+ "GROUP BY NOMENID ";

		CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
		boolean result = !t.isEmpty();

		if (result && t.getRowCount() == 1) {
		    SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
		    jm = result ? t.getStringAtCol("JM") : "";
		    porezid = result ? t.getIntAtCol("POREZID") : 0;
		    nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
		    sifran = result ? t.getIntAtCol("SIFRA") : 0;
		    nomenid = result ? t.getIntAtCol("ID") : 0;
		    kompak = result ? t.getIntAtCol("KOMPAK") : 0;
		}
	    }
	}

	dodajUslov("ID", porezid);
	rs = readTab("porez");
	spoljnaPronadjena = !rs.isEmpty();
	pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
	sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
	dodajUslov("SKLAID", sklaid);
	if (Opcije.viseGodina) {
	    dodajUslov("GODINA", godina);
	}
	dodajUslov("NOMENID", nomenid);
	rs = readTab("lager");
	spoljnaPronadjena = !rs.isEmpty();
	zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
	lager_kolrez = spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0;

	if (veznoid != 0) {
	    dodajUslov("SKLAID", veznoid);
	    if (Opcije.viseGodina) {
		dodajUslov("GODINA", godina);
	    }
	    dodajUslov("NOMENID", nomenid);
	    rs = readTab("lager");
	    spoljnaPronadjena = !rs.isEmpty();
	    SystemOut.println("---------------------------------------zalihe=" + zalihe);
	    SystemOut.println("---------------------------------------nomenid=" + nomenid);
	    SystemOut.println("---------------------------------------sklaid=" + sklaid);

	    zalihe += spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
	}
	Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
	nabcena = Procedure.pom_nabavna_cena;
	malcen = opcKasaFiskal
	    ? NumberUtil.round(Procedure.pom_prodajna_cena, 2)
	    : Procedure.pom_prodajna_cena;
	spoljnaPronadjena = true;
	return spoljnaPronadjena;
    }

    public void naEkranStavku() {
	txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
	//Ako naknadno tokom query-a nije promijenjen bar
	if (potvrda.odreaguj) {
	    txtBar.setText(stavkaPronadjena ? sifran + "" : "");
	} else {
	    potvrda.odreaguj = true;
	}
	if (Opcije.serija) {
	    txtSerija.setText(stavkaPronadjena ? serija + "" : "");
	}
	txtKol.setText(stavkaPronadjena ? kol + "" : "");
	txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");
	// Unit price shown as net amount over quantity, rounded to 3 places.
	txtProdcena.setText(stavkaPronadjena ? NumberUtil.round(prodiznos / kol, 3) + "" : "");
	txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");

	// The rebate field shows the regular percentage or the flat one, matching how saEkrana reads
	// it back.
	txtRabvel.setText(stavkaPronadjena ? ((opcAkcRabat) ? redRabat + "" : rabvel + "") : "");
	txtAkcRabat.setText(stavkaPronadjena ? akcRabat + "" : "");

	txtIznosrab.setText(stavkaPronadjena ? iznosrab + "" : "");
	txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
	txtIzPdv.setText(stavkaPronadjena ? izpdv + "" : "");
	CitanjaPoTab2Listener.odreagujZa(txtKol);
    }

    public void naEkranTab2() {
	// In serial mode the article field is replaced by the code found through the serial.
	if (serija.length() != 0) {
	    if (Opcije.serija) {
		txtBar.setText(sifran != 0 ? sifran + "" : "");

	    }
	}

	txtMalcen.setText(spoljnaPronadjena ? malcen + "" : "");
	txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
	txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
	txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
	txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
	txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
	txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
	txtZalihe_rez.setText(spoljnaPronadjena ? lager_kolrez + "" : "");
	onShow();

	podesiSaldo();
    }

    /**
     * Deletes every item of the current document whose stock check in mode B passes. Rows that
     * fail are kept. The returned value comes from the last row processed. A document without
     * items returns false.
     */
    public boolean brisanjeDok() {
	boolean result = false;
	int rbrW = 0;
	dodajUslov("PREDRACID", predracid);

	CursorTableModel rs = readTab("predracs");
	result = !rs.isEmpty();

	if (!result) {
	    return false;
	}

	Vector<String> kolone = new Vector<String>();
	kolone.add("RBR");
	kolone.add("NABCEN");
	CursorTableModel pom_brisi = new CursorTableModel(kolone);

	for (int i = 0; i < (rs.getRowCount()); i++) {

	    result = !rs.isEmpty();
	    rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;

	    int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
	    double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
	    double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
	    double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
	    double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
	    result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
	    if (result) {
		Vector<Object> red = new Vector<Object>();
		red.add(rbrW);
		red.add(nabcenW);
		pom_brisi.addRow(red);
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbrW);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab("predracs");
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbrW);
		result = deleteTab("predracs");
	    }
	}

	return result;
    }

    /**
     * Loads the header first, because deletion needs predracid. It stops when the document does
     * not exist or the user declines.
     */
    public void deleteDokPressed(Component control) {
	citanje();

	if (!slogPronadjen) {
	    return;
	}
	Boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
	if (!potvrda) {
	    return;
	}
	super.deleteDokPressed(control);
	SwingUtil.setFocusTo(txtDok, true);
    }

    /**
     * Totals from SQL_SALDO. For M and Q warehouses the stored value includes VAT, so it is taken
     * off first. Base is value minus rebate, and payable is base plus VAT. For example, 200 - 29 =
     * 171, and 171 + 34.2 = 205.2.
     */
    public void podesiSaldo() {

	ArrayList<Object> paramssaldo = new ArrayList<Object>();
	paramssaldo.add(sklaid);
	if (Opcije.viseGodina) {
	    paramssaldo.add(godina);
	}
	paramssaldo.add(vrprom);
	paramssaldo.add(dok);
	paramssaldo.add(prsid);
	CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);

	boolean result = !rs.isEmpty();
	saldovrednost = result ? rs.getDoubleAtCol("SALDO") : 0;
	saldorabat = result ? rs.getDoubleAtCol("RABAT") : 0;
	saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"), 2) : 0;

	if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
	    saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
	}
	saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
	zaplacanje = NumberUtil.round((saldoosnovica + saldopdv), 2);

	txtSaldovrednost.setText(saldovrednost + "");
	txtSaldorabat.setText(saldorabat + "");
	txtSaldopdv.setText(saldopdv + "");
	txtSaldoosnovica.setText(saldoosnovica + "");
	txtZaplacanje.setText(zaplacanje + "");
    }

    /**
     * Handles the named buttons: SCAN-PAL imports a scanner file, the renumber button renumbers
     * lines, Rabat upis opens the rebate form, and any other name books the document after a stock
     * check.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
	saEkrana();
	if (aName.equalsIgnoreCase("SCAN-PAL")) {
	    final boolean opcija_Chiper = Opcija.ukljuceno(Opcija.SCANPAL);
	    String Lokacija_fajla = "";
	    Lokacija_fajla = "./temp.txt";

	    String filename = new File(Lokacija_fajla).getAbsolutePath();

	    final File fileTemp = new File(filename);
	    // The old output file is removed first, so the file's existence signals a new read.
	    if (fileTemp.exists()) {
		fileTemp.delete();
	    }
	    try {
		Runtime rt = Runtime.getRuntime();
		String importexe = new File("./232_read.exe").getAbsolutePath();

		if (opcija_Chiper) {

		    // The external reader is started with one of two argument strings chosen by the
		    // SCANPAL option. Only the first includes the current line number. Failures to start
		    // it are ignored, and polling still runs.
		    rt.exec(importexe + " temp.txt,2," + rbr + ",1,1,1,1,1,0,1,0,2,2");
		} else {
		    rt.exec(importexe + " temp.txt,1,1,1,1,1,0,0");
		}

	    } catch (Exception e) {
	    }

	    Component component = this;
	    final Timer timer = new javax.swing.Timer(5000, null);
	    final int sec = (int) new Date().getTime();
	    // svakih 5 sekundi provjerava da li je citac napravio fajl, odustaje nakon 5 minuta
	    ActionListener traziOdgovor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

		    int secNow = (int) new Date().getTime();
		    if (secNow - sec > 5 * 60 * 1000) {
			timer.stop();
		    }

		    if (fileTemp.exists()) {

			timer.stop();
			String filename1 = "./scanpal.txt";
			String filenamenovi = new File(filename1).getAbsolutePath();

			// The file is copied to scanpal.txt and parsed from there. Each line is split on
			// commas into the six columns listed.
			CopyFile.copyFile(filename, filenamenovi);
//setovanje kurzora
			Vector<String> kolone = new Vector<String>();
			kolone.add("SIFRAK");
			kolone.add("KOMT_NAZIV");
			kolone.add("PRAZNO");
			kolone.add("SIFRAN");
			kolone.add("CENA");
			kolone.add("KOL");
			CursorTableModel scanpal = new CursorTableModel(kolone);
			FileRead.readFile(scanpal, filenamenovi, ",");

			CursorTableModel scanpal_greska = new CursorTableModel(kolone);

			int VarSifran = 0;

			int redoviDupli = 0;
			for (int i = 0; i < scanpal.getRowCount(); i++) {

			    SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---" + scanpal.getStringAtCol(i, "SIFRAN"));

			    scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");

			    String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
			    // Apostrophes are stripped. A quantity without a point and longer than 4
			    // characters gets a point after its first two digits, for example 12345 becomes
			    // 12.345.
			    if (!(kol.contains(".")) && (kol.length() > 4)) {
				kol = kol.substring(0, 2) + "." + kol.substring(2);
			    }
			    scanpal.setValueAt(kol, i, "KOL");

			    VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));

			    if (VarSifran == 0) {
				scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
			    }
			}

			// Codes without an article are listed in a report. The user may stop, in which case
			// nothing is written, or continue with only the known ones.
			if (!scanpal_greska.isEmpty()) {
			    new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
			    boolean potvrda = SwingUtil.izmjenaPotvrdjena(component, "Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
			    if (!potvrda) {
				txtDpo.requestFocus();
				return;
			    }
			}

			double izpdvw = 0;
			double pdvw = 0;
			int VarRBr = 0;

			ArrayList<Object> paramsscanpal = new ArrayList<Object>();
			paramsscanpal.add(predracid);
			String sqlscanpal = "SELECT MAX(RBR) as RBR FROM predracs AS PS WHERE PREDRACID=? ";
			CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
			boolean result = !c_maxrbr.isEmpty();

			// New lines are numbered after the highest existing line number of the document.
			VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;

			for (int j = 0; j < scanpal.getRowCount(); j++) {

			    VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j, "SIFRAN"));
			    if (VarSifran != 0) {

				CursorTableModel rs;

				dodajUslov("ID", VarSifran);
				rs = readTab("nomen");
				int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

				dodajUslov("ID", porezid);
				rs = readTab("porez");
				spoljnaPronadjena = !rs.isEmpty();
				pdvw = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;

				// VAT per scanned line. For example, price 10 x 3 at 20% gives 6.00 outside M and
				// Q, and 5.00 in M and Q, where it is taken out of the gross amount.
				if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
				    izpdvw = NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL") * pdvw / 100, 2);
				} else {
				    izpdvw = NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL") * pdvw / (pdvw + 100), 2);
				}

				result = false;
				// The header is sent through insertTab again for each scanned line, and its ID is
				// then read back for the item.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
				    dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				dodajUpis("KOMTID", komtid);
				dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
				dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
				dodajUpis("RACUN", racun);
				dodajUpis("POSLOVNAID", poslovnaid);
				result = insertTab("predrac");
				if (result) {
				    dodajUslov("SKLAID", sklaid);
				    if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				    }
				    dodajUslov("VRPROM", vrprom);
				    dodajUslov("DOK", dok);
				    dodajUslov("PRSID", prsid);
				    rs = findCol("predrac", "ID");

				    result = !rs.isEmpty();
				    if (result) {
					predracid = result ? rs.getIntAtCol("ID") : 0;
					dodajUslov("PREDRACID", predracid);
					dodajUslov("NOMENID", VarSifran);
					CursorTableModel provjerasume = readTab("predracs");
					result = !provjerasume.isEmpty();
					double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0;
					// An article already in the document keeps its line number, gets the scanned
					// quantity added, and is counted as a duplicate. A new article takes the next
					// line number.
					double varKol = NumberUtil.round(sumkol + scanpal.getDoubleAtCol(j, "KOL"), 3);
					if (!result) {
					    VarRBr++;
					}

					int pomRbr = result ? provjerasume.getIntAtCol("RBR") : VarRBr;
					if (result) {
					    redoviDupli++;
					}

					dodajUslov("PREDRACID", predracid);
					dodajUslov("RBR", pomRbr);
					dodajUpis("NOMENID", VarSifran);
					dodajUpis("KOL", varKol);
					dodajUpis("NABCEN", scanpal.getDoubleAtCol(j, "CENA"));
					dodajUpis("IZND", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));
					dodajUpis("MALCEN", scanpal.getDoubleAtCol(j, "CENA"));
					dodajUpis("IZNMALD", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));
					dodajUpis("RABVEL", 0);
					dodajUpis("IZNOSRAB", 0);
					dodajUpis("RAZCEN", 0);
					dodajUpis("IZNRAZD", 0);
					dodajUpis("POREZID", porezid);
					dodajUpis("IZNFAKT", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));
					dodajUpis("PDV", pdvw);
					dodajUpis("IZPDV", izpdvw);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = insertTab("predracs");
				    }
				}
			    }
			}
			// The summary counts scanned rows, unknown codes, duplicates, and the last line number
			// used.
			SwingUtil.prikaziObavjestenje(component, "Prepis je obavljen!"
				+ "\nOčitanih artikala: " + scanpal.getRowCount() + "." + '\n'
				+ "Nepoznatih artikala: " + scanpal_greska.getRowCount() + "." + '\n'
				+ "Duplih artikala: " + redoviDupli + "." + '\n'
				+ "Ukupno učitano: " + VarRBr + "." + '\n');

			posleUspeleAkcije();

		    }//if fajl postoji
		}//akcija
	    };//akcija
	    timer.addActionListener(traziOdgovor);
	    timer.start();
	} else if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
	    // Row i, counting from 0, gets number i + 1.
	    Boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
	    if (!potvrda) {
		SwingUtil.setFocusTo(txtRbr, true);
		return;
	    }
	    dodajUslov("PREDRACID", predracid);
	    CursorTableModel rs = this.readTab("predracs");
	    // Renumbering reads the items in the order readTab returns them and writes i + 1 over each
	    // row's old RBR.
	    for (int i = 0; i < rs.getRowCount(); i++) {
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(predracid);
		paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
		IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS", "RBR", " where PREDRACID=? AND RBR=?", paramsUpdate);
	    }

	    // For type PU, the matching PI document with the same number is renumbered the same way.
	    if (vrprom.equalsIgnoreCase("PU")) {
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
		    dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);
		rs = findCol("predrac", "ID");
		boolean result = !rs.isEmpty();
		int predracid1 = result ? rs.getIntAtCol("PREDRACID") : 0;

		dodajUslov("PREDRACID", predracid1);
		rs = readTab("predracs");
		for (int i = 0; i < rs.getRowCount(); i++) {
		    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		    paramsUpdate.add(predracid1);
		    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
		    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS", "RBR", " where PREDRACID=? AND RBR=?", paramsUpdate);
		}
	    }

	    onShow();
	    podesiSaldo();
	} else if (aName.equalsIgnoreCase("Rabat upis")) {
	    Rabat_upis form = new Rabat_upis(application, " predracs ", sifras, vrprom, rbr, dok, prs, predracid, txtRbr, txtDpo);
	    application.showFrame(form);
	    return;
	} else {
	    ArrayList<Object> params = new ArrayList<Object>();
	    params.add(sklaid);
	    if (Opcije.viseGodina) {
		params.add(godina);
	    }
	    params.add(vrprom);
	    params.add(dok);
	    params.add(prsid);

	    // Booking check. Items are grouped per article with their summed quantity. For each
	    // non-service article, lager must exist for the item's warehouse, and the summed quantity
	    // must not exceed KOLUL - KOLIZ - KOLREZ. For example, 100 - 40 - 50 leaves 10, so 12 is
	    // rejected. The first failure shows a message and stops booking.
	    String SQL = "SELECT PS.RBR,(N.SIFRA)SIFRAN,N.NAZIV,N.PROIZVOD,PS.KOL,(PS.MALCEN)NOMCEN,PS.RABVEL,PS.MALCEN,PS.IZNMALD,PS.IZNOSRAB,(PC.SKLAID)SIFRAS,PC.VRPROM,PC.DOK,PC.DPO,(PC.KOMTID)SIFRAK,(PC.POSLOVNAID)POSLOVNA,PS.NABCEN,PS.IZND,PS.RAZCEN,PS.IZNRAZD,(PS.POREZID)SIFPOR,PS.NOMENID,PS.IZPDV,PS.AKCIZA,SUM(PS.KOL)SUM_KOL"
		    + " FROM predrac AS PC "
		    + " LEFT OUTER JOIN predracs AS PS ON PC.ID=PS.PREDRACID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
		    + " WHERE PC.SKLAID=? " + (Opcije.viseGodina ? " AND PC.GODINA=? " : "") + "  AND PC.VRPROM=? AND PC.DOK=? AND PC.PRSID=?"
		    + " GROUP BY PS.NOMENID";

	    CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

	    for (int i = 0; i < tm.getRowCount(); i++) {

		dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
		if (Opcije.viseGodina) {
		    dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
		CursorTableModel rs = readTab("lager");
		boolean result = !rs.isEmpty();
		lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
		lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
		lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
		if (tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) {
		    SystemOut.println("***USLUGA*/***");

		} else {
		    if (!result) {
			SwingUtil.prikaziNeispravanUnos(this,
				"Uopste ne postoje kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		    } else if (tm.getDoubleAtCol(i, "SUM_KOL") > lager_kolul - lager_koliz - lager_kolrez) {
			SwingUtil.prikaziNeispravanUnos(this,
				"Ne postoje dovoljne kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		    }

		}

	    }

	    dodajUslov("SKLAID", sklaid);
	    if (Opcije.viseGodina) {
		dodajUslov("GODINA", godina);
	    }
	    dodajUslov("VRPROM", vrprom);
	    dodajUslov("DOK", dok);
	    dodajUslov("PRSID", prsid);
	    // Booking opens only for a header that exists for these keys. Otherwise the user is told
	    // to load the document first.
	    CursorTableModel rs = readTab("predrac");
	    if (!rs.isEmpty()) {
		PromPredracKnjizenje form = new PromPredracKnjizenje(application, this.sifras, godina, vrprom, dok, prs, dpo, valuta, racun, 0, sifrak, brojDana, "", (double) 0);
		application.showFrame(form);
	    } else {
		SwingUtil.prikaziNeispravanUnos(this,
			"Ne postoji predračun za knjiženje ! Pozovite predračun pa tek onda pokrenite knjiženje !");
		SwingUtil.setFocusTo(this.txtVrprom, true);
	    }
	}
    }
}
