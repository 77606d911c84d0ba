/*
 * Swing screen for supplier complaint records: a header row in reklamacija_dob keyed by company
 * code and DOK, item rows in reklamacija_dobs keyed by REKLAMACIJAID and RBR, and per-item lot
 * rows and attached files. citanje loads the header, citanjeStavke loads an item with its receipt
 * line, and citanjeTab2 loads the article, lot and file now on screen. unosIspravanDo validates
 * fields in screen order up to a given control. All share instance fields that saEkrana refills
 * from the text fields. Each readTab, findCol, insertTab or deleteTab takes the conditions queued
 * just before it with dodajUslov and dodajUpis.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ReklamacijeZaArtikle extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;
	/**
	 * Row ID of the item's warehouse in skla. unosIspravanDo resolves it from the code sifras when
	 * the input reaches txtRbrLot, and upis stores it as SKLAID.
	 */
	private int sklaid=0;
	/**
	 * Row ID of the header, the key that items, lots and files point to. It is set by citanje, or
	 * by upis right after a new header is written, and saEkrana never touches it. It stays 0 until
	 * one of those runs.
	 */
	private int reklamacijaid=0;
	/**
	 * ID of the predrac receipt list the item refers to. It is parsed from the hidden txtPredracid
	 * and, together with psrbr, keys every read of the receipt line in predracs.
	 */
	private int predracid=0;
	private int psrbr =0;
	/**
	 * Warehouse code typed in txtSifras, as opposed to sklaid, which is the row ID. unosIspravanDo
	 * later requires saMagacina to equal it.
	 */
	private int sifras = 0;
	private String jm="";
	private double kompak=0;

	/**
	 * Article key text from txtBar. saEkrana stores "0" when the field is empty, so
	 * Procedure.nadjiNomenId in citanjeTab2 always receives a non-empty value.
	 */
	private String bar="";
	/**
	 * Article code (nomen.SIFRA). unosIspravanDo rejects the item when txtBar holds text but this
	 * is still 0, since 0 means no article was resolved.
	 */
	private int sifran;
	private String nomenNaziv="";
	private int komtid;
	private int nomenid;

	/**
	 * Document number of the header, looked up together with the company code. A value of 0 fails
	 * validation before any other field is checked.
	 */
	private int dok =0;
	private Date datum=null;
	private String nazivReklamacije="";
	private int brojPrijemnogLista=0;
	private String vrstaArtikla="";
	private int komt=0;
	private int grupaReklamacije=0;
	/**
	 * grupaReklamacije and podgrupaReklamacije hold the codes typed on screen.
	 * podgrupaReklamacijeid holds the subgroup row ID, which is the value stored as PODGRREKLID.
	 * Validation rejects a nonzero subgroup code whose ID is still 0.
	 */
	private int podgrupaReklamacije =0;
	private int podgrupaReklamacijeid=0;
	private String brojRacuna="";
	/**
	 * Ordered quantity of the receipt line (predracs.KOL). It is the upper bound for lot
	 * quantities checked at txtRadiFokusa, and the minuend of razlikaKol.
	 */
	private double kolZaPrijemIzPLista=0;
	/**
	 * Received quantity of the receipt line (predracs.KOLPRIJEM). razlikaKol is
	 * kolZaPrijemIzPLista minus this, rounded to two decimals.
	 */
	private double primljenaKol=0;
	private double jedCenBezPdv=0;
	private double ukVredBezPdv=0;
	private int brPorudzbenice=0;
	private String opis="";
	private double razlikaKol=0;
	/**
	 * Total claimed quantity. onShow2 writes the sum of the listed lot quantities into
	 * txtUkKolZaRek, and saEkrana reads it back here.
	 */
	private double ukKolZaRek=0;
	private double ukVredZaRek=0;
	private int rbrLot =0;
	private String nazivLot="";
	private double kolicinaLot=0;
	/**
	 * Quantity of the current lot as it was stored when citanjeTab2 read it. Editing an existing
	 * lot is therefore checked by its change only, in kolicinaLot - kolicinaLotStavka +
	 * ukKolZaRek.
	 */
	private double kolicinaLotStavka=0;
	/**
	 * Read from the item's INFODANE and OPIS columns. When opisDaNe is false and opisDN is not
	 * empty, upis mails the user recorded as SIFKORRES on the header.
	 */
	private boolean opisDaNe=true;
	private String opisDN="";

	private int godina=0;
	private int rbr=0;
	/**
	 * Set to true only as the last step of the five-argument constructor.
	 */
	boolean  drugiKonstruktor = false;

	String lokacijaNaServeru="";
	private String lokacijaFajl="";
	String lokacijaDatoteke="";

	/**
	 * Line number of an attached file within the current item, stored as RBR_LOK. saEkrana takes
	 * the final value from txtRbrReklamacija.
	 */
	private int rbrReklamacija=0;
	/**
	 * Path and title of the attached file currently selected. They are filled by citanjeTab2 from
	 * reklamacija_lokacija_zapisnik.
	 */
	private String lokacija="";
	private String naziv="";
	/**
	 * Number of the internal-transfer announcement. citanjeStavke finds the transfer documents in
	 * promet whose OPIS is "NRR-" followed by this number.
	 */
	private int brNajave=0;
	/**
	 * saMagacina and naMagacin are the source and target warehouse codes for the internal
	 * transfer. prsidInterni and sklaidInterni are their skla row IDs, resolved in unosIspravanDo
	 * and stored with the item.
	 */
	private int saMagacina=0;
	private int naMagacin=0;
	private int prsidInterni=0;
	private int sklaidInterni=0;
	/**
	 * True when the header was last read with CHECK_MAIL 0 or was not found at all. The closing
	 * action sends its notification mails only while this is true.
	 */
	boolean trebaMail=false;

	/**
	 * Mirror of checkInternoReseno, stored as INT_RESENO with the value "D" or "N".
	 */
	boolean internoReseno = false;

	/**
	 * Date of the last item write. upis always stores the current time in POS_DATUM_IZMENE,
	 * whatever this field holds.
	 */
	private Date datumPoslednjeIzmene = null;


	private JTextField txtBrNajave;
	private JTextField txtSaMagacina;
	private JTextField txtSaMagacinaNatpis;
	private JTextField txtNaMagacin;
	private JTextField txtNaMagacinNatpis;
	private JTextField txtSaMagacinaDok;
	private JTextField txtNaMagacinDok;
	private JTextField txtDatumInternogSaMagacina;

	private JTextField txtDatumInternogNaMagacin;

	private JPanel panelReklamacija;

	private JTextField txtDok;
	private JTextField txtDatum;
	private JTextField txtDatumPoslednjeIzmene;
	private JTextField txtNazivReklamacije;
	private JTextField txtBrojPrijemnogLista;
	private JTextField txtVrstArtikla;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	private JTextField txtGrupaReklamacije;
	private JTextField txtGrupaReklamacijeNatpis;
	private JTextField txtPodgrupaReklamacije;
	private JTextField txtPodgrupaReklamacijeNatpis;
	private JTextField txtBrRacuna;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtRazlikaKol;
	private JTextField txtUkKolZaRek;
	private JTextField txtUkVredZaRek;
	private JTextField txtKolZaPrijemIzPLista;

	private JTextField txtRbr;
	private JTextField txtPrimljenaKol;

	private JTextField txtJedCenBezPdv;
	private JTextField txtUkVredBezPdv;
	private JTextField txtZaposleni1;
	private JTextField txtZaposleni1Natpis;
	private JTextField txtRadnoMestoZaposlenog1;
	private JTextField txtSektor1;
	private JTextField txtSluzba1;
	private JTextField txtOdjeljenje1;
	private JTextField txtBrPorudzbenice;
	private JTextField txtZaposleni2Natpis;
	private JTextField txtRadnoMestoZaposlenog2;
	private JTextField txtSektor2;
	private JTextField txtSluzba2;
	private JTextField txtOdjeljenje2;
	private JTextField txtPredracid;
	private JTextField txtPsrbr;

	private JTextArea txtOpis;
	private JTextField txtOpisNeusaglasenosti;



	private JTextField txtRbrLot;
	private JTextField txtNazivLot;
	private JTextField txtKolicinaLot;
	private JTextField txtRadiFokusa;
	/**
	 * Selected when the header has CHECK_MAIL 1. While it is selected, most inputs are read-only,
	 * the file and lot delete actions return early, and deleteDokPressed refuses to delete the
	 * document.
	 */
	private JCheckBox checkZatvaranjeZapisnika;
	private JCheckBox checkInternoReseno;
	/**
	 * Cursors behind the lot list (tblSpisak2) and the file list (tblSpisak1). onShow2 and onShow1
	 * replace them with fresh query results on every refresh.
	 */
	CursorTableModel kursorZaListuLot = new CursorTableModel();
	CursorTableModel kursorZaListuLok = new CursorTableModel();

	/**
	 * Items of the current document as loaded by onShow. Column 6 is the hidden GRUPA code, which
	 * unosIspravanDo compares to keep a single complaint group per document.
	 */
	CursorTableModel kursor_zaListu;

	private JTextField txtRbrReklamacija;
	private JTextField txtNaziv;
	private JTextField txtLokacija;

	private DBTableModel mdlSpisak;
	CursorTableModel pom_kartica = new CursorTableModel();


	/**
	 * Creates an empty screen. The items cursor is created here because configureTable tests its
	 * column count before the first onShow has run.
	 */
	public ReklamacijeZaArtikle(Application aApp)
	{
		super(aApp);

		setTitle("Zapisnik reklamacije");
		kursor_zaListu = new CursorTableModel();
		pack();

	}

	/**
	 * Opens the screen on a given document, supplier code, item number and article code. The text
	 * fields are used right after super(aApp) without being created here, so they are built inside
	 * the super constructor. Fields declared with initializers, such as dok=0 or file=null, are
	 * assigned again after super returns, so component fields must keep having no initializer.
	 */
	public ReklamacijeZaArtikle(Application aApp, int aDok, int aSifrak, int aRbr, int aArtikal)

	{

		super(aApp);

		setTitle("Zapisnik reklamacije");

		potvrda.odreaguj = false;
		mdlSpisak = new DBTableModel();
		
		getTable().setModel(mdlSpisak);


		// The arguments go into the shared fields and into the matching inputs. txtBar receives
		// the article code, the same value naEkranStavku later shows there.
		dok = aDok;
		komt = aSifrak;
		rbr = aRbr;
		sifran = aArtikal;

		txtDok.setText("" + dok);
		txtKomt.setText("" + komt);
		txtRbr.setText("" + rbr);
		txtBar.setText("" + sifran);

		// Hands txtDatum, txtKomt and txtBar to the odreagujZa methods of the listener types
		// registered on those fields in initComponents, so their reads run without user input.
		SviPodaciZaSifruListener.odreagujZa(txtDatum);
		NazivPoKljucuListener.odreagujZa(txtKomt);
		NazivPoKljucuListener.odreagujZa(txtBar);


		pack();
		SwingUtil.setFocusTo(txtKomt, true);

		txtDok.setText(dok + "");


		CitanjaPoRbrListener.odreagujZa(txtBar);
		SwingUtil.setFocusTo(txtBar, true);

		//*********
		txtRbr.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtBar.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtBrRacuna.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtPrimljenaKol.setEditable(!checkZatvaranjeZapisnika.isSelected());

		txtBrNajave.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtSaMagacina.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtNaMagacin.setEditable(!checkZatvaranjeZapisnika.isSelected());

		txtGrupaReklamacije.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtPodgrupaReklamacije.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtSifras.setEditable(!checkZatvaranjeZapisnika.isSelected());

		txtRbrLot.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtNazivLot.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtKolicinaLot.setEditable(!checkZatvaranjeZapisnika.isSelected());

		// Once the checkbox is selected it is disabled, so the closing cannot be undone from the
		// screen.
		checkZatvaranjeZapisnika.setEnabled(!checkZatvaranjeZapisnika.isSelected());

		txtRbr.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtOpis.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtRbrReklamacija.setEditable(!checkZatvaranjeZapisnika.isSelected());




		drugiKonstruktor = true;

	}


	/**
	 * Builds every input with its document limits and listeners. Most editable fields get a
	 * ProveraUnosaListener bound to this screen, and read-only fields are only filled by the read
	 * methods. It runs inside the super constructor, as the second constructor shows.
	 */
	protected void initComponents() {

		tblSpisak=getTable(580, 90); 

		txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT); //x,y,v
		txtDok.setDocument(new NumberDocument(3));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		// The focus listener runs the PrviSlobodanBrojListener lookup over column DOK of table
		// REKLAMACIJA_DOB, with the shared potvrda object.
		txtDok.addFocusListener(
				new PrviSlobodanBrojListener(
						txtDok, 
						null, 
						"REKLAMACIJA_DOB", 
						"DOK",
						true,
						potvrda));
		KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application, potvrda);

		txtDatum = SwingUtil.createSelectAllTextField(80, true); //x,y
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(
				new SviPodaciZaSifruListener(this));

		txtNazivReklamacije = SwingUtil.createSelectAllTextField(240, true, SwingConstants.LEFT);
		txtNazivReklamacije.setDocument(new StringDocument(100));
		txtNazivReklamacije.addFocusListener(new ProveraUnosaListener(this));


		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(7));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(266);

		// Puts komt.NAZIV for the typed SIFRA into txtKomtNatpis. unosIspravanDo treats an empty
		// label as "no supplier with this code", so validation depends on this listener having
		// run.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, 
				txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtZaposleni1 = SwingUtil.createReadOnlyTextField(30);
		txtZaposleni1Natpis = SwingUtil.createReadOnlyTextField(135);
		txtRadnoMestoZaposlenog1 = SwingUtil.createReadOnlyTextField(182);
		txtSektor1  = SwingUtil.createReadOnlyTextField(95);
		txtSluzba1  = SwingUtil.createReadOnlyTextField(127);
		txtOdjeljenje1  = SwingUtil.createReadOnlyTextField(127);

		txtRbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT); //x,y,v
		txtRbr.setDocument(new NumberDocument(5));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtPredracid = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPredracid.setDocument(new NumberDocument(11));
		txtPredracid.addFocusListener(new ProveraUnosaListener(this));

		txtPsrbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPsrbr.setDocument(new NumberDocument(5));
		txtPsrbr.addFocusListener(new ProveraUnosaListener(this));

		txtVrstArtikla = SwingUtil.createReadOnlyTextField(170);

		txtBrojPrijemnogLista = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);


		txtBar = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		// The item read is reached through this listener, which takes the whole screen.
		// onItemSelect fires the same listener type on txtBar after copying a row's RBR into
		// txtRbr.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// sklaid and godina are still 0 at this point, because no record has been read while the
		// components are being built.
		KeyListeners.poveziBrowseArtikal(txtBar,  // pokretac browsea
				application,         // obavezno za connection
				sklaid,              // sifra skladista
				godina,              // dodatno, za sada ostavi 0
				potvrda);            // obavezno

		//aktivira listenere za polje sifra
		//ne pokazuje browse ukoliko je polje kompletirano
		if(txtBar.isEditable()) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,potvrda);
		}
		else {
			BrowseListener.razvezi(txtBar);
		}

		txtSifran = SwingUtil.createReadOnlyTextField(220);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(255);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(35);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(50);

		txtGrupaReklamacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupaReklamacije.setDocument(new NumberDocument(7));
		txtGrupaReklamacije.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaReklamacijeNatpis = SwingUtil.createReadOnlyTextField(266);

		// Same label pattern as the supplier field: REKLAMACIJE_GRUPA.NAZIV for the typed SIFRA.
		// Validation later rejects the group when the label stays empty.
		txtGrupaReklamacije.addFocusListener(new NazivPoKljucuListener(txtGrupaReklamacije, 
				txtGrupaReklamacijeNatpis, "REKLAMACIJE_GRUPA", "SIFRA", "NAZIV"));
		txtGrupaReklamacije.addKeyListener(KeyListeners.browseGrupaReklamacije(txtGrupaReklamacije, application));

		txtPodgrupaReklamacije= SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPodgrupaReklamacije.setDocument(new NumberDocument(7));
		txtPodgrupaReklamacije.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaReklamacijeNatpis = SwingUtil.createReadOnlyTextField(266);
		txtPodgrupaReklamacije.addFocusListener(new NazivPoKljucuListener(txtPodgrupaReklamacije, 
				txtPodgrupaReklamacijeNatpis, "REKLAMACIJE_PODGRUPA", "SIFRA", "NAZIV"));
		//aktivira listenere za polje sifra
		//ne pokazuje browse ukoliko je polje kompletirano
		txtPodgrupaReklamacije.addKeyListener(new BrowseListener(
				txtPodgrupaReklamacije, 
				"REKLAMACIJE_PODGRUPA", 
				"SIFRA", 
				"NAZIV", 
				application,  // obavezno za connection
				"registar.reklamacije.podgrupa"));



		txtBrRacuna= SwingUtil.createSelectAllTextField(70, true);
		// The invoice field, the lot name and the file title all use CitanjaPoTab2Listener, the
		// route to citanjeTab2, which reads the article, the lot and the file together.
		txtBrRacuna.addFocusListener(new CitanjaPoTab2Listener(this));
		txtBrRacuna.addFocusListener(new ProveraUnosaListener(this));
		txtBrRacuna.setDocument(new StringDocument(130));

		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(7));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(173);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, 
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtRbrLot = SwingUtil.createSelectAllTextField(30, true);
		txtRbrLot.addFocusListener(new ProveraUnosaListener(this));
		txtRbrLot.setDocument(new NumberDocument(3));

		txtNazivLot = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
		txtNazivLot.addFocusListener(new ProveraUnosaListener(this));
		txtNazivLot.setDocument(new StringDocument(500));
		txtNazivLot.addFocusListener(new CitanjaPoTab2Listener(this));

		txtKolicinaLot = SwingUtil.createSelectAllTextField(60, true);
		txtKolicinaLot.addFocusListener(new ProveraUnosaListener(this));
		txtKolicinaLot.setDocument(new NumberDocument(10, 5));

		// Zero-width field placed right after txtKolicinaLot in the lot row.
		// unosIspravanDo(txtRadiFokusa) is the point where lot quantities are checked and the
		// derived difference and value are computed.
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextFieldShadow(0, true,SwingConstants.LEFT, pozadina,2,pozadina, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		// Quantities, price and value are read-only here. They come from predracs in citanjeStavke
		// and in the txtBrRacuna branch of unosIspravanDo.
		txtPrimljenaKol = SwingUtil.createReadOnlyTextField(60);
		txtKolZaPrijemIzPLista = SwingUtil.createReadOnlyTextField(60);

		txtJedCenBezPdv = SwingUtil.createReadOnlyTextField(60);
		txtUkVredBezPdv = SwingUtil.createReadOnlyTextField(85);
		txtRazlikaKol = SwingUtil.createReadOnlyTextField(60); 
		txtUkKolZaRek = SwingUtil.createReadOnlyTextField(60); 
		txtUkVredZaRek = SwingUtil.createReadOnlyTextField(60);
		
		
		txtBrPorudzbenice = SwingUtil.createReadOnlyTextField(50);
		txtZaposleni2Natpis = SwingUtil.createReadOnlyTextField(190);
		txtRadnoMestoZaposlenog2 = SwingUtil.createReadOnlyTextField(190);
		txtSektor2  = SwingUtil.createReadOnlyTextField(190);
		txtSluzba2  = SwingUtil.createReadOnlyTextField(190);
		txtOdjeljenje2  = SwingUtil.createReadOnlyTextField(190);

		txtRbrReklamacija = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtRbrReklamacija.setDocument(new NumberDocument(5));
		txtRbrReklamacija.addFocusListener(new ProveraUnosaListener(this));

		txtNaziv = SwingUtil.createSelectAllTextField(220, true, SwingConstants.LEFT);
		txtNaziv.addFocusListener(new CitanjaPoTab2Listener(this));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(1000));

		txtLokacija = SwingUtil.createSelectAllTextField(270, true);

		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		txtOpisNeusaglasenosti = SwingUtil.createReadOnlyTextField(480); 


		//***************** INTERNO REŠAVANJE REKLAMACIJE
		txtBrNajave = SwingUtil.createSelectAllTextField(60, true); //x,y
		txtBrNajave.addFocusListener(new ProveraUnosaListener(this));
		txtBrNajave.setDocument(new NumberDocument(11));

		// Source warehouse of the internal transfer. It gets a warehouse browse, a name label, and
		// a second lookup of skla.ID for the same code.
		txtSaMagacina = SwingUtil.createSelectAllTextField(60, true);
		txtSaMagacina.addFocusListener(new ProveraUnosaListener(this));
		txtSaMagacina.setDocument(new NumberDocument(11));
		txtSaMagacinaNatpis = SwingUtil.createReadOnlyTextField(235);

		txtSaMagacina.addKeyListener(KeyListeners.browseSkla(txtSaMagacina, application));
		txtSaMagacina.addFocusListener(new NazivPoKljucuListener(txtSaMagacina, 
				txtSaMagacinaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSaMagacina.addFocusListener(new NazivPoKljucuListener(txtSaMagacina, 
				prsidInterni,"skla", "SIFRA", "ID"));

		txtNaMagacin = SwingUtil.createSelectAllTextField(60, true);
		txtNaMagacin.addFocusListener(new ProveraUnosaListener(this));
		txtNaMagacin.setDocument(new NumberDocument(11));
		txtNaMagacinNatpis = SwingUtil.createReadOnlyTextField(235);

		txtNaMagacin.addKeyListener(KeyListeners.browseSkla(txtNaMagacin, application));
		txtNaMagacin.addFocusListener(new NazivPoKljucuListener(txtNaMagacin, txtNaMagacinNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtNaMagacin.addFocusListener(new NazivPoKljucuListener(txtNaMagacin, sklaidInterni,"skla", "SIFRA", "ID"));
		// Tab from the target warehouse moves to the first component of the button row.
		txtNaMagacin.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaMagacinaDok = SwingUtil.createReadOnlyTextField(50);
		txtNaMagacinDok = SwingUtil.createReadOnlyTextField(50);
		txtDatumInternogSaMagacina = SwingUtil.createReadOnlyTextField(70);
		txtDatumInternogSaMagacina.setDocument(new DateDocument());
		txtDatumInternogNaMagacin = SwingUtil.createReadOnlyTextField(70);
		txtDatumInternogNaMagacin.setDocument(new DateDocument());


		// The document delete button. Its action reaches deleteDokPressed, which checks the header
		// and the closing state first.
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97,168,255));

		txtDatumPoslednjeIzmene = SwingUtil.createReadOnlyTextField(70);

		checkZatvaranjeZapisnika = SwingUtil.createJCheckBox("Zatvaranje zapisnika",false);
		// Both checkboxes report to this screen as their action listener.
		checkZatvaranjeZapisnika.addActionListener(this);

		checkInternoReseno = SwingUtil.createJCheckBox("Interno rešeno", 2);
		checkInternoReseno.addActionListener(this);
	}

	private JButton btnDeleteDok;

	File file=null;

	/**
	 * File panel: line number and title of an attached file and a choose button, above the file
	 * list tblSpisak1. The button's action name "izbor" is the case handled first in
	 * printPressed(Component, String, String).
	 */
	private JPanel buildLokacijaPanel() {
		JPanel contentIstok = createBorderPane();
		
		
		JPanel polja = createGridPane(0,1);
		JPanel mreza = createGridPane(0,1);

	
		SwingUtil.addTitledBorder(contentIstok,"UNOS FAJLOVA ZA REKLAMACIJU");//ovo se prikazuje u ramu ispod 
		

	
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:",45));
		row.add(txtRbrReklamacija);

		polja.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:",45));
		row.add(txtNaziv);
		row.add(SwingUtil.createJLabel("Izbor fajla:",65));
		row.add(createButton(new IconDoAction(
				this,
				"", 
				"izbor", 
				"osnova/open16.png")));
		row.add(SwingUtil.createJLabel("",0));
		
	

		polja.add(row);


		row = createFlowPane();

	
		contentIstok.add(
				SwingUtil.wrapInScrollPane((getTable1(190, 110)), 
						true, 
						true), 
				BorderLayout.CENTER);
		
		contentIstok.setFocusable(false);
	
		mreza.add(row);

		contentIstok.add(polja, BorderLayout.NORTH);
		contentIstok.add(mreza, BorderLayout.SOUTH);
		
		return contentIstok;
	}


	/**
	 * Header panel, in four rows: document, date, title and supplier; the signed-in user's work
	 * data; item number, article, article group and invoice; then receipt list, complaint group
	 * and subgroup. unosIspravanDo checks the editable fields in this same order.
	 */
	private JPanel buildPrviPanel() {
		JPanel polja = createGridPane(0,1);


		SwingUtil.addTitledBorder(polja,"OPŠTI PODACI O REKLAMACIJI ARTIKLA ");

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:",70));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum:",75));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Naziv rekl.:",95));
		row.add(txtNazivReklamacije);
		row.add(SwingUtil.createJLabel("Komt:",55));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		polja.add(row);



		row= createFlowPane();
		row.add(SwingUtil.createJLabel("Zaposleni:",70));
		row.add(txtZaposleni1Natpis);
		row.add(SwingUtil.createJLabel("Radno "+Nazivi.mjesto(true),83));
		row.add(txtRadnoMestoZaposlenog1);
		row.add(SwingUtil.createJLabel("Sektor:",45));
		row.add(txtSektor1);
		row.add(SwingUtil.createJLabel("Služba:",55));
		row.add(txtSluzba1);
		row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true)+"",61));
		row.add(txtOdjeljenje1);
		polja.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:",70));
		row.add(txtRbr);
		row.add(SwingUtil.createJLabel("Artikal:",74));	
		row.add(txtBar);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		row.add(SwingUtil.createJLabel("Grupa artikla:",81));	
		row.add(txtVrstArtikla);
		row.add(SwingUtil.createJLabel("Br. računa:",75));	
		row.add(txtBrRacuna);
		polja.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br. pr. lista:",70));	
		row.add(txtBrojPrijemnogLista);
		row.add(SwingUtil.createJLabel("Grupa rekl.:",74));
		row.add(txtGrupaReklamacije);
		row.add(txtGrupaReklamacijeNatpis);
		row.add(SwingUtil.createJLabel("Podgrupa rekl.:",156));
		row.add(txtPodgrupaReklamacije);
		row.add(txtPodgrupaReklamacijeNatpis);
		polja.add(row);

		return polja;
	}

	/**
	 * Item panel: warehouse, then the lot input row with the hidden focus field, the lot table,
	 * and read-only quantity, price and value fields at the bottom.
	 */
	private JPanel buildTreciPanel() {
		JPanel poljag = createGridPane(0,1);
		JPanel poljad = createGridPane(0,1);
		JPanel content = createBorderPane();
		JPanel mreza = createBorderPane();

		SwingUtil.addTitledBorder(content,"PODACI O REKLAMIRANOM ARTIKLU");

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:",85));
		row.add(txtSifras);     
		row.add(txtSifrasNatpis);
		poljag.add(row);         

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:",85));
		row.add(txtRbrLot);
		row.add(SwingUtil.createJLabel("Lot br.:",30));
		row.add(txtNazivLot);
		row.add(SwingUtil.createJLabel("Kol:",22));
		row.add(txtKolicinaLot);
		row.add(txtRadiFokusa);

		poljag.add(row);  


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("",85));
		row.add(
				SwingUtil.wrapInScrollPane(getTable2(205, 35), 
						true, 
						true), 
				BorderLayout.EAST);
		getTable2(190, 60).setFocusable(false);
		mreza.add(row); 


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Primljena kol.:",85));
		row.add(txtPrimljenaKol); 
		poljad.add(row);     

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false)+" bez pdv:",85));
		row.add(txtJedCenBezPdv);
		row.add(SwingUtil.createJLabel("Kol. za prijem:",101));
		row.add(txtKolZaPrijemIzPLista);
		poljad.add(row);    

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vred. bez pdv:",85));
		row.add(txtUkVredBezPdv);
		row.add(SwingUtil.createJLabel("Razlika kol:",77));
		row.add(txtRazlikaKol);
		poljad.add(row); 


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Uk. kol. za rekl.:",85));
		row.add(txtUkKolZaRek);
		row.add(SwingUtil.createJLabel("Uk. vred. za rekl.:",100));
		row.add(txtUkVredZaRek);
		poljad.add(row);  

		content.add(poljag, BorderLayout.NORTH);
		content.add(mreza, BorderLayout.CENTER);
		content.add(poljad, BorderLayout.SOUTH);

		return content;
	}


	/**
	 * Read-only panel for the purchase order number and the person responsible for it. It is
	 * filled by citanjeStavke and by unosIspravanDo when the input reaches txtBrRacuna. The empty
	 * first and last rows only add spacing.
	 */
	private JPanel buildCetvrtiPanel() {
		JPanel polja = createGridPane(0,1);
		panelReklamacija = createBorderPane();

		SwingUtil.addTitledBorder(polja,"ODGOVORNOST ZA NABAVKU ARTIKLA ILI USLUGE");

		JPanel row = createFlowPane();
		polja.add(row);     

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porudžbenica:",82));
		row.add(txtBrPorudzbenice);
		polja.add(row);

		row= createFlowPane();
		row.add(SwingUtil.createJLabel("Odg lice:",82));
		row.add(txtZaposleni2Natpis);
		polja.add(row);

		row= createFlowPane();
		row.add(SwingUtil.createJLabel("Radno "+Nazivi.mjesto(true),82));
		row.add(txtRadnoMestoZaposlenog2);
		polja.add(row);

		row= createFlowPane();
		row.add(SwingUtil.createJLabel("Sektor:",82));
		row.add(txtSektor2);
		polja.add(row);

		row= createFlowPane();
		row.add(SwingUtil.createJLabel("Služba:",82));
		row.add(txtSluzba2);
		polja.add(row);

		row= createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true),82));
		row.add(txtOdjeljenje2);
		polja.add(row);

		row = createFlowPane();
		polja.add(row);

		return polja;
	}


	/**
	 * Complaint description area, above the read-only nonconformity text that citanjeStavke reads
	 * from the item's OPIS column.
	 */
	private JPanel buildOpisPanel() {
		JPanel opis = createBorderPane();
		JPanel polja = createBorderPane();

		SwingUtil.addTitledBorder(polja,"OPIS: (CTRL+TAB za dalje)");

		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 480,
				45), 
				BorderLayout.WEST);
		polja.add(row);

		JPanel opisN = createGridPane(0,1);
		JPanel row1 = createFlowPane();
		row1.add(SwingUtil.createJLabel("Opis neusaglašenosti:",82));
		opisN.add(row1);

		row1 = createFlowPane();
		row1.add(txtOpisNeusaglasenosti);
		opisN.add(row1);


		opis.add(polja, BorderLayout.NORTH);
		opis.add(opisN, BorderLayout.SOUTH);

		return opis;
	}

	/**
	 * Internal-transfer panel: announcement number, the interno reseno checkbox, and source and
	 * target warehouses. Each warehouse row shows the promet document number and date that
	 * citanjeStavke finds for the announcement.
	 */
	private JPanel buildReklamacijaPanel() {
		JPanel polja = createGridPane(0,1);
		panelReklamacija = createBorderPane();

		SwingUtil.addTitledBorder(panelReklamacija,"NAJAVA ZA INTERNI PRENOS ROBE");

		

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br. najave:",82));
		row.add(txtBrNajave);
		row.add(SwingUtil.createJLabel(" ",250));
		row.add(checkInternoReseno);
		polja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sa magacina:",82));
		row.add(txtSaMagacina);
		row.add(txtSaMagacinaNatpis);
		row.add(txtSaMagacinaDok);
		row.add(txtDatumInternogSaMagacina);
		polja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Na magacin:",82));
		row.add(txtNaMagacin);
		row.add(txtNaMagacinNatpis);
		row.add(txtNaMagacinDok);
		row.add(txtDatumInternogNaMagacin);
		polja.add(row);

		panelReklamacija.add(polja);

		return panelReklamacija;
	}





	/**
	 * Stacks the header panel on top, then the item, responsibility and file panels side by side,
	 * and the description and transfer panels at the bottom.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel content1 = createBorderPane();

		JPanel row1 = createFlowPane();
		JPanel content = createBorderPane();
		JPanel reklamacija = createBorderPane();
		

		row1.add(buildPrviPanel());
		content.add(row1, BorderLayout.NORTH);

		row1 = createFlowPane();
		row1.add(buildTreciPanel());
		row1.add(buildCetvrtiPanel());

		row1.add(buildLokacijaPanel());

		content.add(row1, BorderLayout.CENTER);



		JPanel row = createFlowPane();
		row.add(buildOpisPanel(), BorderLayout.WEST);
		row.add(buildReklamacijaPanel(), BorderLayout.EAST);

		reklamacija.add(row);


		content1.add(content,BorderLayout.CENTER);
		content1.add(reklamacija, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	@Override
	protected void configureTable() {
		// Column settings are applied only once onShow has loaded a cursor with columns. GRUPA
		// gets width 0, which hides it on screen but keeps it at index 6 for the group check in
		// unosIspravanDo.
		if (kursor_zaListu.getColumnCount()!= 0) {

			tblSpisak.setName("tblSpisak");

			SwingUtil.setColumn(tblSpisak, "RBR", 20,30,40);
			SwingUtil.setColumn(tblSpisak, "DATUM", 30,50,70);
			SwingUtil.setColumn(tblSpisak, "NAZIV_REKLAMACIJE", "NAZIV REKLAMACIJE", 80,100,120); //kako je nazvan u SELECT listi
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 80,120,140);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 140,170,200);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", "SKLADIŠTE", 40,60,160);
			SwingUtil.setColumn(tblSpisak, "GRUPA", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "GRUPA_REKLAMACIJE", "GRUPA REKLAMACIJE", 100,130,160);
			SwingUtil.setColumn(tblSpisak, "PODGRUPA_REKLAMACIJE", "PODGRUPA REKLAMACIJE", 100,130,160);


			super.configureTable();
		} 
	}

	@Override
	protected void configureTable1() {
		// Called from onShow1 after each reload. It puts the new file cursor into tblSpisak1
		// before setting RBR, NAZIV and LOKACIJA widths.
		if (kursorZaListuLok.getColumnCount()!= 0) {

			tblSpisak1.setModel(kursorZaListuLok);

			tblSpisak1.setName("tblSpisak1");

			SwingUtil.setColumn(tblSpisak1, "RBR", 30,40,50);
			SwingUtil.setColumn(tblSpisak1, "NAZIV", 50,70,90);
			SwingUtil.setColumn(tblSpisak1, "LOKACIJA", 230,240,260);

			super.configureTable1();
		} 
	}

	@Override
	protected void configureTable2() {
		// Called from onShow2. It puts the new lot cursor into tblSpisak2, showing RBR_LOT as RBR
		// and NAZIV as LOT BROJ.
		if (kursorZaListuLot.getColumnCount()!= 0) {

			Map<String, Object> paramsMap = new HashMap();
			paramsMap.put("ukKolZaRek", ukKolZaRek);
			
			tblSpisak2.setModel(kursorZaListuLot);

			tblSpisak2.setName("tblSpisak2");

			SwingUtil.setColumn(tblSpisak2, "RBR_LOT","RBR", 25,30,40);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", "LOT BROJ", 80,100,120);
			SwingUtil.setColumn(tblSpisak2, "KOL", 60,70,90);
			


			super.configureTable2();
		} 
	}

	@Override
	public void onShow()
	{
		// Lists every item of the current document, newest RBR first. LEFT joins keep an item
		// visible even when its supplier, warehouse, article or group row is missing. The column
		// order (RBR, DATUM, ..., GRUPA at index 6) is relied on by onItemSelect and
		// unosIspravanDo.
		String SQL_LIST =" SELECT RDS.RBR AS RBR, RD.DATKREIR AS 'DATUM', RD.NAZIVREK AS 'NAZIV_REKLAMACIJE', K.NAZIV AS 'KOMITENT', " + 
				"N.NAZIV AS 'ARTIKAL', S.NAZIV AS 'SKLADISTE', " + 
				"RG.SIFRA AS 'GRUPA', RG.NAZIV AS 'GRUPA_REKLAMACIJE', PRG.NAZIV AS 'PODGRUPA_REKLAMACIJE' " + 
				" from reklamacija_dobs as RDS " + 
				"LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID " + 
				"LEFT OUTER JOIN komt AS K ON RD.KOMTID=K.ID " +
				"LEFT OUTER JOIN skla AS S ON RDS.SKLAID=S.ID " +   
				"LEFT OUTER JOIN nomen AS N ON RDS.NOMENID=N.ID " +
				"LEFT OUTER JOIN reklamacije_grupa AS RG ON RDS.GRUPAREKL=RG.SIFRA " +
				"LEFT OUTER JOIN reklamacije_podgrupa AS PRG ON RDS.PODGRREKLID=PRG.ID " +
				"where RD.SIFRAP=? and RD.DOK=? " +
				"order by  RDS.RBR desc";

		// Parameters follow the two placeholders in order: company code first, then dok.
		ArrayList<Object> params = new ArrayList();
		params.add(Procedure.sifra_preduzeca);
		params.add(dok);

		kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, params); //uzima podatke
		tblSpisak.setModel(kursor_zaListu); //pravi sliku sa podacima
		configureTable();  //prepravlja širine kolona


		// Also refreshes the file and lot lists for the current item.
		onShow1();
		onShow2();
	} 

	/**
	 * Reloads the files attached to the item (reklamacijaid, rbr), ordered by RBR_LOK. Before any
	 * header is read both keys are 0.
	 */
	public void onShow1()
	{
		ArrayList<Object> params = new ArrayList();
		params.add(reklamacijaid);
		params.add(rbr);

		String SQL_LIST_LOK =" select LRZ.RBR_LOK as 'RBR', LRZ.NAZIV AS 'NAZIV', LRZ.LOKACIJA AS 'LOKACIJA' " + 
				" from reklamacija_lokacija_zapisnik as LRZ " + 
				" WHERE LRZ.REKLAMACIJAID=? AND LRZ.RBR_REK=? " +
				"order by LRZ.RBR_LOK";

		kursorZaListuLok = DataCollector.vratiKursorZa(SQL_LIST_LOK, params);
		configureTable1();
	} 

	/**
	 * Reloads the lots of the current item and recomputes the claimed total from them.
	 */
	public void onShow2()
	{
		ArrayList<Object> params = new ArrayList();
		params.add(reklamacijaid);
		params.add(rbr);

		String SQL_LIST_LOT =" SELECT RL.RBR_LOT AS 'RBR_LOT', RL.NAZIV AS 'NAZIV', RL.KOLICINA AS 'KOL' " + 
				" from reklamacija_lotbr as RL " + 
				" LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RL.REKLAMACIJAID" + 
				" WHERE RL.REKLAMACIJAID=? AND RL.RBR_REKL=? " +
				" order by RL.RBR_LOT";

		kursorZaListuLot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
		
		// Sums the KOL column of the new cursor. For lots of 3.5 and 2.25 the total is 5.75,
		// rounded to two decimals, trimmed and written into txtUkKolZaRek.
		Map<String,Double> saldoKolicineLot = Procedure.vratiSaldoZaKolone(kursorZaListuLot, new String[]{"KOL"});
		txtUkKolZaRek.setText(NumberUtil.formatNumber(NumberUtil.round(saldoKolicineLot.get("KOL").doubleValue(),2)).trim());
		
		configureTable2();
	} 

	/**
	 * Reads the item (reklamacijaid, rbr) and everything shown with it: codes for the stored IDs,
	 * the receipt line, the person responsible for the purchase order, and the transfer documents.
	 * Returns whether the item exists. reklamacijaid is not taken from the screen, so citanje must
	 * have run for the current document.
	 */
	public boolean citanjeStavke() {

		saEkrana();

		SystemOut.println("CITANJESTAVKEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE1111111111 "+ "pocetak metode");

		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR", rbr);

		CursorTableModel rs = readTab("reklamacija_dobs");

		// Every field below falls back to 0, "" or null when the item is missing, so a later
		// naEkranStavku clears the screen.
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;


		predracid =  stavkaPronadjena? rs.getIntAtCol("PREDRACID") : 0;         
		psrbr =      stavkaPronadjena? rs.getIntAtCol("PREDRACSRBR") : 0;   
		brojRacuna =  stavkaPronadjena? rs.getStringAtCol("BRRAC") : "";
		ukKolZaRek = stavkaPronadjena? rs.getDoubleAtCol("UKKOLZAREK") : 0;
		opis =       stavkaPronadjena? rs.getStringAtCol("OPISREKL") : "";

		grupaReklamacije =               stavkaPronadjena? rs.getIntAtCol("GRUPAREKL") : 0;
		podgrupaReklamacijeid =          stavkaPronadjena? rs.getIntAtCol("PODGRREKLID") : 0;
		sklaid =                         stavkaPronadjena? rs.getIntAtCol("SKLAID") : 0;
		razlikaKol =                     stavkaPronadjena? rs.getDoubleAtCol("RAZLIKA_KOL") : 0;

		ukVredZaRek =                    stavkaPronadjena? rs.getDoubleAtCol("UK_VRED_ZA_REKL") : 0;
		brNajave =                       stavkaPronadjena? rs.getIntAtCol("BRNAJAVE") : 0;
		prsidInterni =                   stavkaPronadjena? rs.getIntAtCol("PRSIDINTERNI") : 0;
		sklaidInterni =                  stavkaPronadjena? rs.getIntAtCol("SKLAIDINTERNI") : 0;

		datumPoslednjeIzmene = stavkaPronadjena?rs.getDateAtCol("POS_DATUM_IZMENE"):null;

		internoReseno = stavkaPronadjena?rs.getBoolEunAtCol("INT_RESENO"):false;
		opisDaNe = stavkaPronadjena?rs.getBoolEunAtCol("INFODANE"):false;
		opisDN = stavkaPronadjena?rs.getStringAtCol("OPIS"):"";

		SystemOut.print(opisDaNe+" citanje stavkeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
		SystemOut.print(opisDN+" citanje stavkee222222222222222222222222222222");


		//******* ZA ID UZMI SIFRU
		dodajUslov("ID", podgrupaReklamacijeid); 
		//daje samo sifra
		rs = findCol("reklamacije_podgrupa", "SIFRA");
		podgrupaReklamacije = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;


		dodajUslov("ID", sklaid); 
		rs = readTab("skla");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;


		dodajUslov("ID", nomenid); 
		rs = readTab("nomen");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", predracid);
		rs = readTab("predrac");
		brojPrijemnogLista = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;


		// The two transfer warehouses are stored as skla IDs and shown as codes.
		dodajUslov("ID", prsidInterni); 
		rs = readTab("skla");

		saMagacina = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;


		dodajUslov("ID", sklaidInterni); 
		rs = readTab("skla");

		naMagacin = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;


		//READ IZ TABELE PREDRACS		
		dodajUslov("PREDRACID", predracid); 
		dodajUslov("RBR", psrbr); 
		rs = readTab("predracs");
		primljenaKol=                  !rs.isEmpty()? rs.getDoubleAtCol("KOLPRIJEM") : 0;
		kolZaPrijemIzPLista =          !rs.isEmpty()? rs.getDoubleAtCol("KOL")   : 0;
		jedCenBezPdv =                 !rs.isEmpty()? rs.getDoubleAtCol("MALCEN")   : 0;
		ukVredBezPdv =                 !rs.isEmpty()? rs.getDoubleAtCol("IZNMALD") : 0;
		brPorudzbenice =               !rs.isEmpty()? rs.getIntAtCol("BROJ_PORUDZBENICE") : 0;

		SystemOut.println("$$$$$$$$$$$$$$$$$$$  "+predracid+" "+jedCenBezPdv);

		// The responsible person is the SIFKOR of the latest (by DPO) PO document that has this
		// order number and contains the same article. Without an order number it stays 0.
		int sifkorPorudzbenica=0;
		if(brPorudzbenice!=0) 
		{
			ArrayList<Object> params = new ArrayList();
			params.add(brPorudzbenice);
			params.add(nomenid);

			String SQL_ZAPOSLENI2 =" SELECT PS.SIFKOR " + 
					" from predracs  as PS " +
					" LEFT OUTER JOIN predrac AS P ON P.ID=PS.PREDRACID" + 
					" WHERE P.VRPROM = 'PO' AND  P.DOK=? AND PS.NOMENID = ?" + 
					" order by P.DPO desc limit 1";
			CursorTableModel zap2 = DataCollector.vratiKursorZa(SQL_ZAPOSLENI2, params);
			sifkorPorudzbenica= !zap2.isEmpty()? zap2.getIntAtCol("SIFKOR"): 0;
		}

		//*************ZAPOSLENI 2
		dodajUslov("JAVNA", sifkorPorudzbenica);
		rs = readTab("korisnik");
		int personalniBroj2= !rs.isEmpty()? rs.getIntAtCol("PERSONALNI_BROJ"): 0;
		txtZaposleni2Natpis.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", personalniBroj2);
		rs = readTab("baza_plate_piramida_230703.radnici");
		boolean result2 = !rs.isEmpty();
		int radnomestoid2 = result2 ? rs.getIntAtCol("RADNOMESTOID") : 0;
		int orgid2 = result2 ? rs.getIntAtCol("ORGID") : 0;
		int sluzbaid2 = result2 ? rs.getIntAtCol("SLUZBAID") : 0;
		int odjeljenjeid2 = result2 ? rs.getIntAtCol("ODJELJENJEID") : 0;

		//do toga za naziv radnog mesta
		dodajUslov("ID", radnomestoid2);
		rs = readTab("baza_plate_piramida_230703.radnomesto");
		result2 = !rs.isEmpty();
		txtRadnoMestoZaposlenog2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

		//za sektor
		dodajUslov("ID", orgid2);
		rs = readTab("baza_plate_piramida_230703.org");
		result2 = !rs.isEmpty();
		txtSektor2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

		//za sluzbu
		dodajUslov("ID", sluzbaid2);
		rs = readTab("baza_plate_piramida_230703.sluzba");
		result2 = !rs.isEmpty();
		txtSluzba2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

		//za OdjeLjenje
		dodajUslov("ID", odjeljenjeid2);
		rs = readTab("baza_plate_piramida_230703.odjeljenje");
		result2 = !rs.isEmpty();
		txtOdjeljenje2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");




		// slogPronadjen comes from the last citanje, so the header must be read before this
		// method. Transfer documents are searched only when there is an announcement number and a
		// source warehouse. Otherwise their fields are blanked.
		if(slogPronadjen && brNajave != 0 && saMagacina != 0) 
		{

			//******* ZA NALAZJENJE DOK MAGACINA SA KOGA SE PREBACUJE
			dodajUslov("SKLAID", prsidInterni);
			dodajUslov("VRPROM", "IT");
			dodajUslov("OPIS", "NRR-"+brNajave);
			CursorTableModel rs1 = readTab("promet");

			int dokPrometa = !rs1.isEmpty()? rs1.getIntAtCol("DOK"): 0;
			Date dpoPrometa = !rs1.isEmpty()? rs1.getDateAtCol("DPO"): null;

			txtSaMagacinaDok.setText(!rs1.isEmpty()? dokPrometa+"": "");
			txtDatumInternogSaMagacina.setText(!rs1.isEmpty()? Util.formatDate(dpoPrometa): "");


			//******* ZA NALAZJENJE DOK MAGACINA NA KOJI SE PREBACUJE
			dodajUslov("SKLAID", sklaidInterni);
			dodajUslov("VRPROM", "IK");
			dodajUslov("OPIS", "NRR-"+brNajave);
			CursorTableModel rs2 = readTab("promet");

			int dokPrometa1 = !rs2.isEmpty()? rs2.getIntAtCol("DOK"): 0;
			Date dpoPrometa1 = !rs2.isEmpty()? rs2.getDateAtCol("DPO"): null;

			txtNaMagacinDok.setText(!rs2.isEmpty()? dokPrometa1+"": "");
			txtDatumInternogNaMagacin.setText(!rs2.isEmpty()? Util.formatDate(dpoPrometa1): "");

		}
		else
		{
			txtSaMagacinaDok.setText("");
			txtDatumInternogSaMagacina.setText("");
			txtNaMagacinDok.setText("");
			txtDatumInternogNaMagacin.setText("");
		}

		// Refreshes the file and lot lists so they belong to the item just read.
		onShow1();
		onShow2();


		return stavkaPronadjena;
	}

	/**
	 * Reads the header for the company code and dok, and fills the signed-in user's work data.
	 * Returns whether the header exists. It sets reklamacijaid, which the item, lot and file
	 * methods all depend on.
	 */
	@Override
	public boolean citanje() {

		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DOK", dok);

		CursorTableModel rs = readTab("reklamacija_dob");

		slogPronadjen = !rs.isEmpty();

		reklamacijaid =    slogPronadjen ?  rs.getIntAtCol("ID") : 0;
		komtid =    slogPronadjen ?  rs.getIntAtCol("KOMTID") : 0;
		datum =            slogPronadjen ? rs.getDateAtCol("DATKREIR") : null;
		nazivReklamacije =          slogPronadjen? rs.getStringAtCol("NAZIVREK") : "";
		//jedan da sprecava da se ista promeni
		checkZatvaranjeZapisnika.setSelected(slogPronadjen? rs.getIntAtCol("CHECK_MAIL")==1 : false);

		// A missing header counts as not yet notified, so closing a record read this way would
		// send the mails.
		trebaMail = slogPronadjen? rs.getIntAtCol("CHECK_MAIL")==0 : true;

		SystemOut.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+
				(slogPronadjen? rs.getIntAtCol("CHECK_MAIL"): "Nema sloga")+"  "+trebaMail);

		//1a.naziv komt na osnovu SIFRE
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		//***ZAPOSLENI1
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		rs = readTab("korisnik");
		int personalniBroj= !rs.isEmpty()? rs.getIntAtCol("PERSONALNI_BROJ"): 0;
		txtZaposleni1Natpis.setText(!rs.isEmpty()? rs.getStringAtCol("IME"): "");

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", personalniBroj);
		rs = readTab("baza_plate_piramida_230703.radnici");
		int radnomestoid = !rs.isEmpty()? rs.getIntAtCol("RADNOMESTOID"): 0;
		int orgid=!rs.isEmpty()? rs.getIntAtCol("ORGID"): 0;
		int sluzbaid = !rs.isEmpty()? rs.getIntAtCol("SLUZBAID"): 0;
		int odjeljenjeid = !rs.isEmpty()? rs.getIntAtCol("ODJELJENJEID"): 0;


		//do toga za naziv radnog mesta
		dodajUslov("ID", radnomestoid);
		rs = readTab("baza_plate_piramida_230703.radnomesto");
		txtRadnoMestoZaposlenog1.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");

		//za sektor
		dodajUslov("ID", orgid);
		rs = readTab("baza_plate_piramida_230703.org");
		txtSektor1.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");

		//za sluzbu
		dodajUslov("ID", sluzbaid);
		rs = readTab("baza_plate_piramida_230703.sluzba");
		txtSluzba1.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");

		//za Odjeljenje
		dodajUslov("ID", odjeljenjeid);
		rs = readTab("baza_plate_piramida_230703.odjeljenje");
		txtOdjeljenje1.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");


		return slogPronadjen;
	}

	/**
	 * Reads what the user picked on screen: the article for bar with its unit, KOMPAK and group
	 * name, the lot (reklamacijaid, rbr, rbrLot), and the file (reklamacijaid, rbr,
	 * rbrReklamacija). Returns only whether the article was found.
	 */
	public boolean citanjeTab2() {

		saEkrana();	

		// Procedure.nadjiNomenId turns the typed article key into a nomen ID. bar is "0" when the
		// field was empty.
		dodajUslov("ID", Procedure.nadjiNomenId(bar));

		CursorTableModel rs = readTab("nomen");

		spoljnaPronadjena = !rs.isEmpty();
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran =                      spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid =                     spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		jm =                          spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		kompak =                      spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
		int grupaid =                          spoljnaPronadjena ? rs.getIntAtCol("GRUPAID") : 0;


		//********* vrsta artikla
		dodajUslov("ID", grupaid);
		rs = readTab("grupa");

		boolean result = !rs.isEmpty();
		vrstaArtikla = result?rs.getStringAtCol("NAZIV") : "";


		// The lot table uses the column RBR_REKL for the item number, while the file table below
		// uses RBR_REK.
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr);
		dodajUslov("RBR_LOT", rbrLot);

		rs = readTab("reklamacija_lotbr");

		boolean result1 = !rs.isEmpty();
		nazivLot = result1 ? rs.getStringAtCol("NAZIV") : "";
		kolicinaLot =   result1 ? rs.getDoubleAtCol("KOLICINA") : 0;
		// Keeps the stored lot quantity so the txtRadiFokusa check measures only the change made
		// on screen.
		kolicinaLotStavka = kolicinaLot;

		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REK", rbr);
		dodajUslov("RBR_LOK", rbrReklamacija);

		rs = readTab("reklamacija_lokacija_zapisnik");

		result1 = !rs.isEmpty();
		naziv = result1 ? rs.getStringAtCol("NAZIV") : "";
		lokacija =   result1 ? rs.getStringAtCol("LOKACIJA") : "";



		return spoljnaPronadjena;
	}

	/**
	 * Copies the item fields to the screen, or blanks them when stavkaPronadjena is false; naEkran
	 * sets it false to clear the item area. txtBar and txtSifran both receive the article code.
	 */
	public void naEkranStavku() {

		txtSifran.setText(stavkaPronadjena ? sifran + "" : "" + "");
		txtBar.setText(stavkaPronadjena ? sifran + "" : "" + "");

		txtPredracid.setText(stavkaPronadjena ? predracid + "" : "" + "");
		txtPsrbr.setText(stavkaPronadjena ? psrbr + "" : "" + "");
		txtBrojPrijemnogLista.setText(stavkaPronadjena ? brojPrijemnogLista + "" : "" + "");
		txtBrRacuna.setText(stavkaPronadjena ? brojRacuna + "" : "" + "");
		txtUkKolZaRek.setText(stavkaPronadjena ? ukKolZaRek + "" : "" + "");
		txtOpis.setText(stavkaPronadjena ? opis + "" : "" + "");
		txtOpisNeusaglasenosti.setText(stavkaPronadjena ? opisDN + "" : "" + "");
		txtGrupaReklamacije.setText(stavkaPronadjena ? grupaReklamacije + "" : "" + "");
		txtPodgrupaReklamacije.setText(stavkaPronadjena ? podgrupaReklamacije+"" : "" + "");
		txtSifras.setText(stavkaPronadjena? sifras+"" : ""+"");
		txtPrimljenaKol.setText(stavkaPronadjena?primljenaKol+"" : "" +"");
		txtKolZaPrijemIzPLista.setText(stavkaPronadjena ? kolZaPrijemIzPLista +"" : "" + "");
		txtRazlikaKol.setText(stavkaPronadjena ? razlikaKol+"" : "" + "");
		txtUkVredBezPdv.setText(stavkaPronadjena ? ukVredBezPdv +"" : "" + "");
		txtJedCenBezPdv.setText(stavkaPronadjena ? jedCenBezPdv +"" : "" + "");
		txtUkVredZaRek.setText(stavkaPronadjena ? ukVredZaRek +"" : "" + "");
		txtBrPorudzbenice.setText(stavkaPronadjena? brPorudzbenice+"" : "");
		checkInternoReseno.setSelected(stavkaPronadjena? internoReseno : false);

		txtBrNajave.setText(stavkaPronadjena? brNajave+"" : "");
		txtSaMagacina.setText(stavkaPronadjena? saMagacina+"" : "");
		txtNaMagacin.setText(stavkaPronadjena? naMagacin+"" : "");
		txtDatumPoslednjeIzmene.setText(stavkaPronadjena ? Util.formatDate(datumPoslednjeIzmene) : "");

		// Fires the listeners attached to these fields via odreagujZa, so the invoice, lot and
		// file reads and the name labels follow the values just set.
		CitanjaPoTab2Listener.odreagujZa(txtBrRacuna);
		CitanjaPoTab2Listener.odreagujZa(txtNazivLot);
		CitanjaPoTab2Listener.odreagujZa(txtKolicinaLot);
		CitanjaPoTab2Listener.odreagujZa(txtNaziv);

		NazivPoKljucuListener.odreagujZa(txtGrupaReklamacije);
		NazivPoKljucuListener.odreagujZa(txtPodgrupaReklamacije);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtSaMagacina);
		NazivPoKljucuListener.odreagujZa(txtNaMagacin);
		NazivPoKljucuListener.odreagujZa(txtSaMagacinaDok);
		NazivPoKljucuListener.odreagujZa(txtNaMagacinDok);


	}

	/**
	 * Button row. After the document delete button come three IconDoAction buttons whose third
	 * argument (brisanjelotbr, brisanjelok, zatvaranje) is the name that printPressed dispatches
	 * on.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();

		row.add(btnDeleteDok);

		row.add(createButton(new IconDoAction(
				this,
				"Brisanje lot br.", 			  						// Ime akcije		
				"brisanjelotbr",
				"osnova/delete-16.gif")));

		row.add(createButton(new IconDoAction(
				this,
				"Brisanje fajla", 			  						// Ime akcije		
				"brisanjelok",
				"osnova/delete-16.gif")));

		row.add(SwingUtil.createJLabel("Datum poslednje izmene:",300));
		row.add(txtDatumPoslednjeIzmene);

		row.add(SwingUtil.createJLabel(" ",65));
		row.add(createButton(new IconDoAction(
				this,
				"Zatvaranje zapisnika", 			  						// Ime akcije		
				"zatvaranje",
				"osnova/delete-16.gif")));

		aContainer.add(row);
	}


	/**
	 * Shows the article, lot and file read by citanjeTab2, or blanks them when spoljnaPronadjena
	 * is false, then reloads the item list through onShow.
	 */
	public void naEkranTab2() {
		txtBar.setText(spoljnaPronadjena ? bar + "" : "" + "");
		txtSifran.setText(spoljnaPronadjena ? sifran + "" : "" + "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "" + "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "" + "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "" + "");
		txtVrstArtikla.setText(spoljnaPronadjena ? vrstaArtikla: "" + "");
		txtBrojPrijemnogLista.setText(spoljnaPronadjena ? brojPrijemnogLista + "" : "" + "");	
		txtRbrLot.setText(spoljnaPronadjena ? rbrLot + "" : "" + "");	
		txtNazivLot.setText(spoljnaPronadjena ? nazivLot + "" : "" + "");	
		txtKolicinaLot.setText(spoljnaPronadjena ? kolicinaLot + "" : "" + "");	
		txtRbrReklamacija.setText(spoljnaPronadjena ? rbrReklamacija + "" : "" + "");	
		txtNaziv.setText(spoljnaPronadjena ? naziv + "" : "" + "");	
		txtLokacija.setText(spoljnaPronadjena ? lokacija : "");

		onShow();

		txtRbrReklamacija.selectAll();
		txtRbrLot.selectAll();
	}

	/**
	 * Deletes only the reklamacija_dobs row keyed by (reklamacijaid, rbr) and returns the result
	 * of deleteTab.
	 */
	public boolean brisanje() {
		boolean result=false;
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR", rbr);

		result = deleteTab("reklamacija_dobs");

		return result;
	}

	@Override
	public void deletePressed(Component control) {
		// Rereads first so reklamacijaid and rbr match the screen. No confirmation is shown when
		// the item does not exist.
		citanjeStavke();

		if (!stavkaPronadjena)
		{
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
		if (!potvrda)
		{
			return;
		}

		super.deletePressed(control);

	}

	/**
	 * Deletes every item of the header, one RBR at a time. The result is that of the last delete,
	 * or false when the header has no items.
	 */
	@Override
	public boolean brisanjeDok()

	{

		dodajUslov("REKLAMACIJAID", reklamacijaid);

		CursorTableModel rs = readTab("reklamacija_dobs");
		boolean result = !rs.isEmpty();

		for (int i = 0; i < rs.getRowCount(); i++) {
			// Conditions are queued again on each pass, because each deleteTab takes the
			// conditions queued before it.
			dodajUslov("REKLAMACIJAID", reklamacijaid);
			dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));

			result = deleteTab("reklamacija_dobs");
		}

		return result;
	}

	/**
	 * Rereads the header before deleting, so the guard below sees its current closing state.
	 */
	@Override
	public void deleteDokPressed(Component control) {
		// obavezno pronaci i postaviti selektovani slog		
		//obavezno ispred brisanja za proveru
		citanje();

		//za sprečavanje da se ista u potpunosti briše kada je zatvaranje zapisnika
		if(slogPronadjen& !checkZatvaranjeZapisnika.isSelected()){

			// Runs only for an existing header whose closing checkbox is not selected. After
			// confirmation the base class performs the delete and focus returns to the document
			// number.
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
			if (!potvrda)
			{
				return;

			}

			super.deleteDokPressed(control);
			SwingUtil.setFocusTo(txtDok, true);
		}
		else
		{
			return;
		}

	}







	/**
	 * Dispatches the IconDoAction buttons by their name: "izbor" attaches a file, "zatvaranje"
	 * closes the record, and "brisanjelok" and "brisanjelotbr" delete a file or a lot row when the
	 * record is not closed.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {


		if(aReport.equalsIgnoreCase("izbor"))
		{

			// saEkrana first, so rbr, rbrReklamacija and naziv used by upisLok are the values on
			// screen.
			saEkrana();

			JFileChooser jFileChooser = new JFileChooser();
			int option = jFileChooser.showOpenDialog(new JFrame());

			if(option == JFileChooser.APPROVE_OPTION){
				//odabrana datoteka
				file=jFileChooser.getSelectedFile();

				if (file.exists()) {

					SystemOut.println("Datoteka je ucitana!");

					// The target path is built from the configured prefix, "Reklamacije/", the
					// company code and "ZapisnikReklamacije/". For company 5 and a file foto.jpg
					// it ends in "Reklamacije/5/ZapisnikReklamacije/foto.jpg". Missing folders are
					// created before the move.
					lokacijaFajl = (Opcija.opis(Opcija.DODATAKPOPREDUZECU)
							+ "Reklamacije/"
							+ Procedure.sifra_preduzeca + "/" 
							+ "ZapisnikReklamacije/"
							+ file.getName());
					new File(lokacijaFajl).getParentFile().mkdirs();
					// A file can be attached before the item is saved. The header and item are
					// written first, so the file row has a reklamacijaid to point to.
					if(!stavkaPronadjena) {
						upis();
					}
					upisLok();
					onShow1();
					SwingUtil.setFocusTo(txtOpis, true);

				} 
				else 
				{
					SwingUtil.prikaziNeispravanUnos(this,"Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtNaziv, true);
				}
			}

		}



		if(aReport.equalsIgnoreCase("zatvaranje"))
		{
			{
				// Passing null runs every validation step, so the whole record must be valid
				// before it can be closed.
				if (!unosIspravanDo(null))
				{

					return;
				}

				// Writes CHECK_MAIL 1 to the header (company code, dok). From the next citanje on,
				// the record is shown as closed.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("DOK", dok);
				dodajUpis("CHECK_MAIL", 1);
				boolean result = insertTab("reklamacija_dob");





				if(trebaMail)
				{	
					SystemOut.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<  P O C E T A K"+ trebaMail);

					// The purchasing heads are mailed only when the header write succeeded and a
					// claimed quantity is recorded.
					if(result && ukKolZaRek!=0) 
					{
						String KontrolaKvaliteta = "SELECT K.EMAIL from korisnik as K WHERE OPIS='RUKOVODIOC NABAVKE'";
						CursorTableModel c_kontrola = DataCollector.vratiKursorZa(KontrolaKvaliteta,null);
						String email = "";
						// Builds a comma-joined address list and skips null emails. Two users give
						// "x,y," with a trailing comma.
						for(int i = 0; i<c_kontrola.getRowCount();i++) {
							if(c_kontrola.getValueAt(i,"EMAIL")!=null) {
								email+=c_kontrola.getValueAt(i,"EMAIL")+",";
							}
						}


						Mail.sendMail(null,
								0,
								email, 
								"Nova reklamacija",
								"U ERP sistemu postoji novi zapisnik reklamacije dokument "+dok+", za komitenta "+txtKomtNatpis.getText().trim()+
								", "+"odaberite lice koje će se baviti rešavanjem reklamacije"+". \n\n",
								"", 
								false);

					}


					// Logistics is mailed about the transfer only when both the source and target
					// warehouses are set.
					if(result && saMagacina!= 0 && naMagacin != 0) 
					{
						//DO MAIL LOGISTIKE
						String KontrolaKvaliteta = "SELECT K.EMAIL from korisnik as K WHERE OPIS='LOGISTIKA'";

						CursorTableModel c_kontrola = DataCollector.vratiKursorZa(KontrolaKvaliteta,null);
						String email = "";
						for(int i = 0; i<c_kontrola.getRowCount();i++) {
							if(c_kontrola.getValueAt(i,"EMAIL")!=null)
								email+=c_kontrola.getValueAt(i,"EMAIL")+",";
						}


						Mail.sendMail(null,
								0,
								email, 
								"Reklamacija dobavljača",
								"Najava broj "+brNajave+" za interni prenos robe "+
										" "+sifran+" "+nomenNaziv+". "+
										"Prebacuje se sa magacina "+saMagacina+" na magacin "+naMagacin+". \n\n",
										"", 
										false);
					}


					SystemOut.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<  S R E D I N A");


				}

				SwingUtil.setFocusTo(txtDok, true);
				SwingUtil.setFocusTo(txtDatum, true);

			}
		}


		// The closed state is checked after the closing branch. Once the record is closed, the
		// file and lot delete actions below do nothing.
		if(checkZatvaranjeZapisnika.isSelected())
		{
			return;

		}else 

		{

			SystemOut.println(!aReport.equalsIgnoreCase("zatvaranje")+"sta pokazuje");

			if (aReport.equalsIgnoreCase("brisanjelok")) 
			{
				// Deletes the file row (reklamacijaid, rbr, rbrReklamacija) and reloads the file
				// list. The file on disk is not touched here.
				dodajUslov("REKLAMACIJAID", reklamacijaid);
				dodajUslov("RBR_REK", rbr);
				dodajUslov("RBR_LOK", rbrReklamacija);
				deleteTab("reklamacija_lokacija_zapisnik");
				SwingUtil.setFocusTo(txtRbrReklamacija, true);
				onShow1();

			}
		
			if (aReport.equalsIgnoreCase("brisanjelotbr")) 
			{
				
				SystemOut.println(">>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+reklamacijaid+rbr+rbrReklamacija);
				// Deletes the lot row (reklamacijaid, rbr, rbrLot). onShow2 then recomputes the
				// claimed total without it.
				dodajUslov("REKLAMACIJAID", reklamacijaid);
				dodajUslov("RBR_REKL", rbr);
				dodajUslov("RBR_LOT", rbrLot);
				deleteTab("reklamacija_lotbr");
				SwingUtil.setFocusTo(txtRbrLot, true);

				onShow2();
			}
		}
	}





	/**
	 * Prints the complaint report for the current item. It collects up to five image paths, one
	 * data row per item and solution with a lot summary, asks for print options, and starts
	 * ReklamacijaIzvestaj.
	 */
	@Override
	public void printPressed(Component aControl) {



		// The same three parameters (company code, dok, rbr) feed both the image query and the
		// report query.
		ArrayList<Object> params = new ArrayList();
		params.add(Procedure.sifra_preduzeca);
		params.add(dok);
		params.add(rbr);


		// mapa za skriveni parametar reporta

		Map<String, Object> paramsMap = new HashMap<>();

		// The logo path is built from Opcije.staragod with every '/' turned into '\', followed by
		// "gif\logo.gif".
		paramsMap.put("logo", Opcije.staragod.replace('/', '\\')+"gif\\logo.gif");
		paramsMap.put("slika",Procedure.naziv_preduzeca);

		// Pre-fills slika1 to slika5 with null, so the report gets every image parameter even when
		// fewer images exist.
		for(int i = 0; i<5; i++) 
		{
			paramsMap.put("slika"+(i+1),null);

		}




		// Picks the item's attached files whose LOKACIJA ends in .JPG, .PNG or .GIF.
		String sqlLokacija = 
				"SELECT LRZ.LOKACIJA AS 'LOKACIJA', RDS.RBR AS 'RBR' " + 
				" from reklamacija_dobs as RDS " + 
				" LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID" + 
				" LEFT OUTER JOIN reklamacija_lokacija_zapisnik AS LRZ ON LRZ.REKLAMACIJAID=RDS.REKLAMACIJAID AND RDS.RBR= LRZ.RBR_REK " + 
				" WHERE RD.SIFRAP=? AND RD.DOK=? AND RDS.RBR=? AND (LRZ.LOKACIJA LIKE '%.JPG' OR LRZ.LOKACIJA LIKE '%.PNG' OR LRZ.LOKACIJA LIKE '%.GIF') ";

		CursorTableModel ctm_Slike = DataCollector.vratiKursorZa(sqlLokacija, params);
		// Rows fill slika1, slika2 and so on. A sixth image would add slika6, which the pre-filled
		// set does not include.
		for(int i = 0; i<ctm_Slike.getRowCount(); i++) {
			paramsMap.put("slika"+(i+1),ctm_Slike.getStringAtCol(i, "LOKACIJA"));
		}


		// One row per item and proposed solution. KOR_POR applies the same latest-PO rule as
		// citanjeStavke to get the buyer's name, KOL_RESENJA sums the proposed lot quantities of
		// each solution, and NAZIV starts as a single space and is overwritten below.
		String sql = 
				"SELECT RD.DOK AS DOK, RD.DATKREIR AS 'DATUM', RD.ID, N.SIFRA AS 'SIFRAN', N.NAZIV AS 'ARTIKAL', " + 
						" KOMT.SIFRA AS 'SIFRAK', KOMT.NAZIV AS 'NAZIV_KOMT', K.IME AS RADNIK, " + 
						" P.DOK AS 'BR_PR_LISTA', RDS.PRIMLJENA_KOL AS 'PRIMLJENA_KOL', RDS.UKKOLZAREK AS 'UKKOLZAREK', " + 
						" RDS.DATSLANJAZAP AS DATUMRES , RDS.KOMPOVRAT AS 'KOMPOVRATA', RDS.OPISREKL AS 'OPIS', " + 
						" RPR.RBR AS 'RBR_RES' , RR.NAZIV AS 'RESENJE' , RPR.KOMENTAR AS 'KOMENTAR' ,  " +
						"(SELECT SUM(KOL) FROM reklamacija_predlog_lotbr WHERE RESENJEID=RPR.ID  GROUP BY RESENJEID )" +
						" AS KOL_RESENJA,"+
						" ' ' NAZIV, "+
						" RDS.RBR, "+
						" RDS.ZATVARANJE,  "+ 

						" (SELECT K1.IME " + 
						" from predracs  as PS1 " + 
						" LEFT OUTER JOIN predrac AS P1 ON P1.ID=PS1.PREDRACID" +
						" LEFT OUTER JOIN korisnik as K1 ON PS1.SIFKOR=K1.JAVNA " +
						" WHERE P1.VRPROM = 'PO' AND  P1.DOK=PS.BROJ_PORUDZBENICE AND PS1.NOMENID = PS.NOMENID" + 
						" order by P1.DPO desc limit 1) AS KOR_POR " +



						" from reklamacija_dobs as RDS  " +

						" LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID " + 
						" LEFT OUTER JOIN komt AS KOMT ON RD.KOMTID=KOMT.ID " +

						" LEFT OUTER JOIN skla AS S ON RDS.SKLAID=S.ID " +
						" LEFT OUTER JOIN nomen AS N ON RDS.NOMENID=N.ID " +
						" LEFT OUTER JOIN predrac AS P ON RDS.PREDRACID=P.ID " + 
						" LEFT OUTER JOIN predracs AS PS ON RDS.PREDRACID=PS.PREDRACID AND RDS.PREDRACSRBR = PS.RBR " +
						" LEFT OUTER JOIN korisnik AS K ON RD.SIFKORRES=K.JAVNA " +
						" LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RD.ID=RPR.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR " +
						" LEFT OUTER JOIN reklamacija_resenja as RR on RR.SIFRA=RPR.RESENJE " +
						" WHERE RD.SIFRAP=? AND RD.DOK=? AND RDS.RBR=? " + 
						" ORDER BY RDS.RBR";

		CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

		// Replaces NAZIV in each row with a lot summary. Lots L1 of 2 and L2 of 3.5 give "(L1 -
		// 2.0);(L2 - 3.5);".
		for (int i = 0; i < rs.getRowCount(); i++) {
			params = new ArrayList();
			params.add(rs.getIntAtCol(i, "ID"));
			params.add(rbr);

			String SQL_LIST_LOT =" SELECT RL.RBR_LOT, RL.NAZIV AS 'NAZIV', RL.KOLICINA " + 
					" from reklamacija_lotbr as RL " + 
					" LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=RL.REKLAMACIJAID AND RL.RBR_REKL=RDS.RBR " +
					" WHERE RL.REKLAMACIJAID=? and RL.RBR_REKL=? " +
					" order by RL.RBR_LOT";

			CursorTableModel c_lot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
			String pom_nazivL = "";

			for(int j = 0; j<c_lot.getRowCount(); j++) {
				pom_nazivL+="("+c_lot.getStringAtCol(j, "NAZIV")+" - "+c_lot.getDoubleAtCol(j, "KOLICINA")+")"+";";
			}
			rs.setValueAt(pom_nazivL, i, "NAZIV");
		}

		// Cancelling the print dialog ends without a report.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "ReklamacijaIzvestaj", getTitle()); 
		if (!sd.execute())
		{
			return;
		}

		// The report title is only known after the dialog has run, so it is added to the map here.
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());   // mora ovde
		new PokreniReport("ReklamacijaIzvestaj", rs, paramsMap, application, sd.naStampac, sd.stampacOpciono);

	}


	/**
	 * Refreshes the screen after a successful action. The lists and the item are shown again, the
	 * article area is cleared by forcing spoljnaPronadjena to false, and unosIspravanDo(txtRbr)
	 * resolves komtid and runs the next-number lookup for RBR before focus goes to the article.
	 */
	@Override
	public void posleUspeleAkcije() {

		onShow();
		onShow1();
		onShow2();
		naEkranStavku();
		spoljnaPronadjena = false;
		naEkranTab2();

		unosIspravanDo(txtRbr);
		unosIspravanDo(txtRbr);

		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtBar, true);

	}


	/**
	 * Validates fields in screen order up to aControl. When aControl is a given field, its branch
	 * returns true, so only the fields before it must be valid, and null runs every check to the
	 * end. Some branches also look up or compute values, such as IDs, receipt data, next free
	 * numbers and derived quantities, when the input reaches their field.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// The document number is never validated here; only its browse is bound or unbound
		// according to whether it is editable.
		if(aControl == txtDok)
		{
			if(txtDok.isEditable())
			{
				KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application, potvrda);
			}

			else
			{
				BrowseListener.razvezi(txtDok);
			}

			return true;
		}

		// Refreshes the fields from the screen, so every check below sees the current input.
		saEkrana();
		if (dok == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtDatum) {
			return true;
		}

		if (datum == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtNazivReklamacije) {
			return true;
		}
		if (txtNazivReklamacije.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv reklamacije!");
			SwingUtil.setFocusTo(txtNazivReklamacije, true);
			return false;
		}
		if (this.nazivReklamacije.length()==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv reklamacije!");
			SwingUtil.setFocusTo(txtNazivReklamacije, true);
			return false;
		}

		if (aControl == txtKomt)
		{
			if (txtKomt.isEditable())
			{
				KeyListeners.browseKomt(txtKomt, application);
			}
			else
			{
				BrowseListener.razvezi(txtKomt);
			}
			return true;
		}

		if (komt == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		// An empty label means the name lookup found no supplier for the typed code.
		if (txtKomtNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji komitent pod tom šifrom.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		if (aControl == txtZaposleni1) {
			return true;
		}


		// Runs when aControl is the component right after txtZaposleni1 in focus order. It
		// refreshes the signed-in user's work place, sector, service and department the same way
		// citanje does.
		if(getFocusTraversalPolicy().getComponentAfter(this, txtZaposleni1)==aControl) {

			dodajUslov("JAVNA", Procedure.sifra_korisnika);
			CursorTableModel rs = readTab("korisnik");
			int personalniBroj= !rs.isEmpty()? rs.getIntAtCol("PERSONALNI_BROJ"): 0;

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", personalniBroj);
			rs = readTab("baza_plate_piramida_230703.radnici");
			boolean result = !rs.isEmpty();
			int radnomestoid = result ? rs.getIntAtCol("RADNOMESTOID") : 0;
			int orgid = result ? rs.getIntAtCol("ORGID") : 0;
			int sluzbaid = result ? rs.getIntAtCol("SLUZBAID") : 0;
			int odjeljenjeid = result ? rs.getIntAtCol("ODJELJENJEID") : 0;

			//do toga za naziv radnog mesta
			dodajUslov("ID", radnomestoid);
			rs = readTab("baza_plate_piramida_230703.radnomesto");
			result = !rs.isEmpty();
			txtRadnoMestoZaposlenog1.setText(result ? rs.getStringAtCol("NAZIV") : "");

			//za sektor
			dodajUslov("ID", orgid);
			rs = readTab("baza_plate_piramida_230703.org");
			result = !rs.isEmpty();
			txtSektor1.setText(result ? rs.getStringAtCol("NAZIV") : "");

			//za sluzbu
			dodajUslov("ID", sluzbaid);
			rs = readTab("baza_plate_piramida_230703.sluzba");
			result = !rs.isEmpty();
			txtSluzba1.setText(result ? rs.getStringAtCol("NAZIV") : "");

			//za OdjeLjenje
			dodajUslov("ID", odjeljenjeid);
			rs = readTab("baza_plate_piramida_230703.odjeljenje");
			result = !rs.isEmpty();
			txtOdjeljenje1.setText(result ? rs.getStringAtCol("NAZIV") : "");
		}


		// At the item number: resolves komtid from the supplier code, filtered by company when
		// Opcije.komtpred is set, then runs the next-number lookup for RBR within this header.
		if (aControl == txtRbr)
		{
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", komt);
			CursorTableModel rs=readTab("komt");
			komtid= !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			ArrayList<Object> paramsRbr = new ArrayList();
			paramsRbr.add(reklamacijaid);
			PrviSlobodanBrojListener.pronadji(
					txtRbr, 
					"REKLAMACIJA_DOBS", 
					"RBR", 
					" where REKLAMACIJAID=?  ",
					paramsRbr);

			return true;

		}

		if (rbr==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		// At the article field: replaces the browse with one tied to supplier komtid that also
		// fills the receipt-list fields.
		if (aControl == txtBar)
		{
			if (txtBar.isEditable())
			{
				BrowseListener.razvezi(txtBar);
				KeyListeners.razveziKeyListeners(txtBar);
				KeyListeners.poveziBrowseArtikalPrListRed(
						application,  komtid, potvrda, sifran, txtBar, predracid, txtPredracid,
						psrbr, txtPsrbr, brojPrijemnogLista, txtBrojPrijemnogLista, 
						txtPrimljenaKol, txtKolZaPrijemIzPLista, txtJedCenBezPdv, txtUkVredBezPdv, txtBrPorudzbenice );
			}
			else
			{
				KeyListeners.razveziKeyListeners(txtBar);
				BrowseListener.razvezi(txtBar);		
			}
			return true;
		}

		if (txtBar.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// Text in txtBar with sifran 0 means the typed key matched no article.
		if (txtBar.getText().length() > 0 && sifran == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			SystemOut.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+ sifran);
			return false;
		}

		// At the invoice field: rereads the receipt line and the person responsible for its
		// purchase order, with the same lookups as citanjeStavke, so the read-only panels follow a
		// newly chosen receipt line.
		if (aControl == txtBrRacuna) {
			dodajUslov("PREDRACID", predracid);
			dodajUslov("RBR", psrbr); 
			CursorTableModel rs = readTab("predracs");
			primljenaKol=                  !rs.isEmpty()? rs.getDoubleAtCol("KOLPRIJEM") : 0;
			kolZaPrijemIzPLista =          !rs.isEmpty()? rs.getDoubleAtCol("KOL")   : 0;
			jedCenBezPdv =                 !rs.isEmpty()? rs.getDoubleAtCol("MALCEN")   : 0;
			ukVredBezPdv =                 !rs.isEmpty()? rs.getDoubleAtCol("IZNMALD") : 0;
			brPorudzbenice  =              !rs.isEmpty()? rs.getIntAtCol("BROJ_PORUDZBENICE") : 0;

			int sifkorPorudzbenica=0;
			if(brPorudzbenice!=0) 
			{

				ArrayList<Object> params = new ArrayList();
				params.add(brPorudzbenice);
				params.add(nomenid);

				String SQL_ZAPOSLENI2 =" SELECT PS.SIFKOR " + 
						" from predracs  as PS " +
						" LEFT OUTER JOIN predrac AS P ON P.ID=PS.PREDRACID" + 
						" WHERE P.VRPROM = 'PO' AND  P.DOK=? AND PS.NOMENID = ?" + 
						" order by P.DPO desc limit 1";
				CursorTableModel zap2 = DataCollector.vratiKursorZa(SQL_ZAPOSLENI2, params);
				sifkorPorudzbenica= !zap2.isEmpty()? zap2.getIntAtCol("SIFKOR"): 0;
			}

			//*************ZAPOSLENI 2
			dodajUslov("JAVNA", sifkorPorudzbenica);
			rs = readTab("korisnik");
			int personalniBroj2= !rs.isEmpty()? rs.getIntAtCol("PERSONALNI_BROJ"): 0;
			txtZaposleni2Natpis.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", personalniBroj2);
			rs = readTab("baza_plate_piramida_230703.radnici");
			boolean result2 = !rs.isEmpty();
			int radnomestoid2 = result2 ? rs.getIntAtCol("RADNOMESTOID") : 0;
			int orgid2 = result2 ? rs.getIntAtCol("ORGID") : 0;
			int sluzbaid2 = result2 ? rs.getIntAtCol("SLUZBAID") : 0;
			int odjeljenjeid2 = result2 ? rs.getIntAtCol("ODJELJENJEID") : 0;

			//do toga za naziv radnog mesta
			dodajUslov("ID", radnomestoid2);
			rs = readTab("baza_plate_piramida_230703.radnomesto");
			result2 = !rs.isEmpty();
			txtRadnoMestoZaposlenog2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

			//za sektor
			dodajUslov("ID", orgid2);
			rs = readTab("baza_plate_piramida_230703.org");
			result2 = !rs.isEmpty();
			txtSektor2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

			//za sluzbu
			dodajUslov("ID", sluzbaid2);
			rs = readTab("baza_plate_piramida_230703.sluzba");
			result2 = !rs.isEmpty();
			txtSluzba2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

			//za OdjeLjenje
			dodajUslov("ID", odjeljenjeid2);
			rs = readTab("baza_plate_piramida_230703.odjeljenje");
			result2 = !rs.isEmpty();
			txtOdjeljenje2.setText(result2 ? rs.getStringAtCol("NAZIV") : "");

			return true;
		}

		if (aControl == txtGrupaReklamacije) {

			if (txtGrupaReklamacije.isEditable()) {
				KeyListeners.browseGrupaReklamacije(txtGrupaReklamacije, application);
			}
			else {
				BrowseListener.razvezi(txtGrupaReklamacije);
			}
			return true;
		}

		if (grupaReklamacije==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite grupu reklamacije.");
			SwingUtil.setFocusTo(txtGrupaReklamacije, true);
			return false;
		}

		if (txtGrupaReklamacijeNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji grupa pod tom šifrom.");
			SwingUtil.setFocusTo(txtGrupaReklamacije, true);
			return false;
		}

		// Every listed item must share one complaint group. Column 6 of the items cursor is GRUPA,
		// so with items in group 3, choosing group 4 stops here.
		if (aControl == txtPodgrupaReklamacije) {


			// sve stavke dokumenta moraju imati istu grupu reklamacije
			for (int i = 0; i < kursor_zaListu.getRowCount(); i++) 
			{		
				if (grupaReklamacije!=(int) kursor_zaListu.getValueAt(i, 6)) 
				{
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite istu grupu reklamacije kao na "
							+ "prethodnom artiklu sa ovog dokumenta!");
					SwingUtil.setFocusTo(txtGrupaReklamacije, true);
					return false;
				}
			}

			// The subgroup ID is cleared and resolved again once input moves past the subgroup.
			podgrupaReklamacijeid = 0;
			if (txtPodgrupaReklamacije.isEditable()) {
				//obavezno prvo razveži
				BrowseListener.razvezi(txtPodgrupaReklamacije);

				// The subgroup browse is rebound so it lists only subgroups whose GRUPA is the
				// chosen group.
				BrowseListener.povezi(
						// primaoc browsea
						txtPodgrupaReklamacije, 
						// tabela
						"reklamacije_podgrupa", 
						// kljuc u bazi
						"SIFRA",
						// obavezno, mora postojati barem jedna kolona za prikaz browsea
						new String[] { "NAZIV" },
						// matrica parova (uslov, vrednost), koja sadrzi zadate uslove 
						// po kojima se bira
						new Object[] { "WHERE GRUPA=", grupaReklamacije },
						// obavezno, za poziv connection-a
						application, "registar.reklamacije.podgrupa");		
			}
			else {
				BrowseListener.razvezi(txtPodgrupaReklamacije);
			}

			return true;
		}

		// Right after the subgroup field, the row is looked up by group and code. The name label
		// and podgrupaReklamacijeid come from it, or stay empty and 0 when no row matches.
		if(getFocusTraversalPolicy().getComponentAfter(this, txtPodgrupaReklamacije)==aControl) {

			podgrupaReklamacijeid = 0;

			if (podgrupaReklamacije!=0) {		
				dodajUslov("GRUPA", grupaReklamacije);
				dodajUslov("SIFRA", podgrupaReklamacije);					
				CursorTableModel rs=readTab("reklamacije_podgrupa");
				txtPodgrupaReklamacijeNatpis.setText(!rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");
				podgrupaReklamacijeid= !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			}
		}

		if (txtPodgrupaReklamacijeNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji podgrupa pod tom šifrom.");
			SwingUtil.setFocusTo(txtPodgrupaReklamacije, true);
			return false;
		}

		if (podgrupaReklamacije==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite podgrupu reklamacije.");
			SwingUtil.setFocusTo(txtPodgrupaReklamacije, true);
			return false;
		}

		if (podgrupaReklamacije!=0 && podgrupaReklamacijeid==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru podgrupe i nastavite dalje sa tipkom 'Enter'.");
			SwingUtil.setFocusTo(txtPodgrupaReklamacije, true);
			return false;
		}

		// At the warehouse field: resolves the subgroup ID once more, then runs the next-number
		// lookup for RBR_LOT within this item.
		if (aControl == txtSifras)
		{
			if (txtSifras.isEditable())
			{
				KeyListeners.browseSkla(txtSifras, application);
			}
			else
			{
				BrowseListener.razvezi(txtSifras);
			}

			dodajUslov("GRUPA", grupaReklamacije);
			dodajUslov("SIFRA", podgrupaReklamacije);					
			CursorTableModel rs=readTab("reklamacije_podgrupa");
			podgrupaReklamacijeid= !rs.isEmpty()?rs.getIntAtCol("ID"):0;

			ArrayList<Object> paramsLot = new ArrayList();
			paramsLot.add(reklamacijaid);
			paramsLot.add(rbr);

			PrviSlobodanBrojListener.pronadji(
					txtRbrLot, 
					"REKLAMACIJA_LOTBR", 
					"RBR_LOT", 
					" where REKLAMACIJAID=? AND RBR_REKL=?  ",
					paramsLot);

			return true;
		}
		// polje lokacije
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite lokaciju.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji lokacija pod tom šifrom.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}



		// At the lot number: resolves sklaid from the company code and the warehouse code, then
		// runs the same lot-number lookup.
		if (aControl == txtRbrLot){

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);		
			CursorTableModel rs=readTab("skla");
			sklaid= !rs.isEmpty()?rs.getIntAtCol("ID"):0;

			ArrayList<Object> paramsLot = new ArrayList();
			paramsLot.add(reklamacijaid);
			paramsLot.add(rbr);

			PrviSlobodanBrojListener.pronadji(
					txtRbrLot, 
					"REKLAMACIJA_LOTBR", 
					"RBR_LOT", 
					" where REKLAMACIJAID=? AND RBR_REKL=?  ",
					paramsLot);

			return true;
		}

		// Right after the warehouse, the same code is copied into the transfer's source warehouse.
		// The check further down requires these two codes to be equal.
		if(getFocusTraversalPolicy().getComponentAfter(this, txtSifras)==aControl) {
			txtSaMagacina.setText(String.valueOf(sifras));
		}



		// naziv lotBr
		if (aControl == txtNazivLot) {
			return true;}


		// kolicina lotBr
		if (aControl == txtKolicinaLot) {
			return true;}

		// A named lot needs a quantity.
		if (nazivLot.length()!=0 && kolicinaLot == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite količinu za navedeni lot broj!");
			SwingUtil.setFocusTo(txtKolicinaLot, true);
			return false;
		}

		//kolicina lot broja ne moze biti veca od kolicine sa naloga za prijem
		if (aControl == txtRadiFokusa) {

			// Two limits. The typed lot quantity alone may not exceed the receipt quantity, and
			// neither may the total after the edit. With a total of 8, a stored lot of 3 edited to
			// 5, and a receipt of 10: 5 - 3 + 8 = 10 passes, while editing it to 6 gives 11 and
			// fails.
			if(NumberUtil.strToDoubleDef(txtKolicinaLot.getText().trim(), 0.00)>kolZaPrijemIzPLista
			) {
				
				SwingUtil.prikaziNeispravanUnos(this,"Ukupna količina za reklamaciju ne može biti veća "+
					"od količine sa naloga za prijem.");
			SwingUtil.setFocusTo(txtRbrLot, true);
			return false;
			}
			else
				
			if(kolicinaLot - kolicinaLotStavka + ukKolZaRek >kolZaPrijemIzPLista
			) {
				SwingUtil.prikaziNeispravanUnos(this,"Količina lot brojeva ne može biti veća od količine sa naloga za prijem.");
				SwingUtil.setFocusTo(txtRbrLot, true);
				return false;
			}

			if(kolicinaLot != 0 && txtNazivLot.getText().length()==0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite naziv lot!");
				SwingUtil.setFocusTo(txtNazivLot, true);
			}   

			//razlikaKol sta je ostalo posle zaprimanja!!!
			razlikaKol = NumberUtil.round((kolZaPrijemIzPLista - primljenaKol),2);
			txtRazlikaKol.setText(String.valueOf(razlikaKol));

			//vred.za reklamaciju
			ukVredZaRek = NumberUtil.round((ukKolZaRek*jedCenBezPdv), 2);
			txtUkVredZaRek.setText(String.valueOf(ukVredZaRek));

			return true;
		}

		if(aControl==txtUkKolZaRek) 
		{


			// At the total field: runs the next-number lookup for RBR_LOK among this item's files.
			ArrayList<Object> paramsRbr = new ArrayList();
			paramsRbr.add(reklamacijaid);
			paramsRbr.add(rbr);

			PrviSlobodanBrojListener.pronadji(
					txtRbrReklamacija, 
					"REKLAMACIJA_LOKACIJA_ZAPISNIK", 
					"RBR_LOK", 
					" where REKLAMACIJAID=? AND RBR_REK=?  ",
					paramsRbr);

			return true;

		}


		//unos reklamacionih fajlova
		if(aControl == txtRbrReklamacija) 
		{

			//novi upis reklamacija_lotbr, pre lokacije
			if(kolicinaLot>0) 
			{
				if(!stavkaPronadjena) 
				{
					upis();
				}
				upisLot();
				txtNazivLot.setText("");
				txtKolicinaLot.setText("");
				SwingUtil.setFocusTo(txtRbrLot, true);

			}



			if(primljenaKol>kolZaPrijemIzPLista
			) {
				SwingUtil.prikaziNeispravanUnos(this,"Ukupna količina za reklamaciju ne može biti veća od količine sa naloga za prijem.");
				SwingUtil.setFocusTo(txtPrimljenaKol, true);
				return false;
			}

			ArrayList<Object> paramsRbr = new ArrayList();
			paramsRbr.add(reklamacijaid);
			paramsRbr.add(rbr);

			PrviSlobodanBrojListener.pronadji(
					txtRbrReklamacija, 
					"REKLAMACIJA_LOKACIJA_ZAPISNIK", 
					"RBR_LOK", 
					" where REKLAMACIJAID=? AND RBR_REK=?  ",
					paramsRbr);

			SystemOut.println(">>>>>>>>>>>>>>>>>>>>>> LOKACIJA >>>>>>>>>>>>>"+txtRbrReklamacija);
			return true;

		}

		if (aControl == txtNaziv) {
			return true;
		}


		// At the description: runs the file-number lookup once more. The description itself is
		// required only past this point.
		if(aControl==txtOpis)
		{
			ArrayList<Object> paramsRbr = new ArrayList();
			paramsRbr.add(reklamacijaid);
			paramsRbr.add(rbr);

			PrviSlobodanBrojListener.pronadji(
					txtRbrReklamacija, 
					"REKLAMACIJA_LOKACIJA_ZAPISNIK", 
					"RBR_LOK", 
					" where REKLAMACIJAID=? AND RBR_REK=?  ",
					paramsRbr);



			return true;
		}

		if (opis.length()==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Opis je obavezan!");
			SwingUtil.setFocusTo(txtOpis, true);
			return false;
		}

		SystemOut.println(checkInternoReseno.isSelected() +
				"stepenastaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

		//naziv grupe reklamacije odredjuje da li je potrebna najava internog prenosa
		dodajUslov("SIFRA", grupaReklamacije);
		CursorTableModel rs = readTab("reklamacije_grupa");

		boolean result =  !rs.isEmpty();
		String nazivReklamacije = result? rs.getStringAtCol("NAZIV") : "";


		if(!checkInternoReseno.isSelected() &&
				nazivReklamacije.toUpperCase().contains("KVALITET")) {


			if(aControl == txtBrNajave)
			{	
				// Finds the largest positive BRNAJAVE across all items. The lookup starts from 1
				// when one exists and from 0 otherwise, and it searches the whole reklamacija_dobs
				// table.
				dodajUslov("BRNAJAVE>", 0);

				rs= findCol("reklamacija_dobs","BRNAJAVE");
				int a_maxRbr=!rs.isEmpty()?rs.getIntAtCol("BRNAJAVE"):0;
				int prviOd=a_maxRbr>0?1:0;

				PrviSlobodanBrojListener.pronadji(prviOd, txtBrNajave, "reklamacija_dobs", "BRNAJAVE","", null);

				return true;
			}

			// Both warehouse fields need an announcement number first. Focus ends on txtBrNajave.
			if(brNajave==0){

				SwingUtil.prikaziNeispravanUnos(this, "Pre odabira skladišta, potrebno je dobiti broj najave!"
						+ " Enterom nastavljate dalje!");
				SwingUtil.setFocusTo(txtOpis, true);

				SwingUtil.setFocusTo(txtBrNajave, true);
				return false;
			}




			// sa magacina
			if(aControl == txtSaMagacina) {

				if (txtSaMagacina.isEditable())
				{
					KeyListeners.browseSkla(txtSaMagacina, application);
				}
				else
				{
					BrowseListener.razvezi(txtSaMagacina);
				}

				return true;
			}

			if (saMagacina ==0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSaMagacina, true);
				return false;
			}

			if (saMagacina!= 0 && txtSaMagacinaNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru glavnog skladišta.");
				SwingUtil.setFocusTo(txtSaMagacina, true);
				return false;
			}


			//identificiran id magacina
			if(getFocusTraversalPolicy().getComponentAfter(this, txtSaMagacina)==aControl) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", saMagacina);		
				rs= readTab("skla");
				prsidInterni= !rs.isEmpty()?rs.getIntAtCol("ID"):0;
				SystemOut.println("skladišta>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+prsidInterni);
			}

			//može biti samo sa magacina sa koga je to reklamirano
			if(sifras!=saMagacina)
			{

				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno skladište."
						+ " Šifra sa magacina treba da bude ista kao i šifra skladišta!");
				SwingUtil.setFocusTo(txtSaMagacina, true);

				return false;
			}


			//na magacin
			if(aControl == txtNaMagacin) {

				if (txtNaMagacin.isEditable())
				{
					KeyListeners.browseSkla(txtNaMagacin, application);
				}
				else
				{
					BrowseListener.razvezi(txtNaMagacin);
				}
				return true;
			}

			if (naMagacin ==0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtNaMagacin, true);
				return false;
			}

			if (naMagacin!= 0 && txtNaMagacinNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladišta");
				SwingUtil.setFocusTo(txtNaMagacin, true);
				return false;
			}

			//sifra na magacin
			if(getFocusTraversalPolicy().getComponentAfter(this, txtNaMagacin)==aControl) {

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", naMagacin);		
				rs= readTab("skla");
				sklaidInterni= !rs.isEmpty()?rs.getIntAtCol("ID"):0;

				//za sprečavanje iste unete šifre
				if (saMagacina!=0 && naMagacin!=0 && (saMagacina==naMagacin))
				{
					SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište"
							+ " ne mogu biti isto skladište .");
					SwingUtil.setFocusTo(txtSaMagacina, true);
					return false;
				}


			}


		}



		return true;
	}

	/**
	 * Shows the header, or defaults for a new one with today's date. It refreshes the name labels,
	 * clears the item area by setting stavkaPronadjena to false, reloads the item list, and locks
	 * inputs when the record is closed.
	 */
	public void naEkran() {
		if (slogPronadjen)
		{
			txtDok.setText(String.valueOf(dok));
		}

		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));

		txtNazivReklamacije.setText(slogPronadjen ? nazivReklamacije+"" : "" + "");
		txtKomt.setText(slogPronadjen ? komt+"" : "" + "");
		txtZaposleni1.setText(slogPronadjen ? Procedure.sifra_korisnika+"" : "" + "");

		// Name labels are refreshed only for nonzero codes; a 0 code clears its label directly.
		NazivPoKljucuListener.odreagujZa(txtKomt);


		//za sifras
		if(sifras!= 0) {
			NazivPoKljucuListener.odreagujZa(txtSifras);
		}
		else {
			txtSifrasNatpis.setText("");
		}

		// za podgrupu reklamacije
		if(podgrupaReklamacije!= 0) {
			NazivPoKljucuListener.odreagujZa(txtPodgrupaReklamacije);
		}
		else {
			txtPodgrupaReklamacijeNatpis.setText("");
		}

		//za sifru sa magacina
		if(saMagacina!= 0) {
			NazivPoKljucuListener.odreagujZa(txtSaMagacina);
		}
		else {
			txtSaMagacinaNatpis.setText("");
		}

		//za sifru na magacin
		if(naMagacin!= 0) {
			NazivPoKljucuListener.odreagujZa(txtNaMagacin);
		}
		else {
			txtNaMagacinNatpis.setText("");
		}

		stavkaPronadjena=false;

		naEkranStavku();


		onShow();

		
		//********
		txtDatum.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtNazivReklamacije.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtKomt.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtRbr.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtBar.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtBrRacuna.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtPrimljenaKol.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtBrNajave.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtSaMagacina.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtNaMagacin.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtGrupaReklamacije.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtPodgrupaReklamacije.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtSifras.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtRbrLot.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtNazivLot.setEditable(!checkZatvaranjeZapisnika.isSelected());
		txtKolicinaLot.setEditable(!checkZatvaranjeZapisnika.isSelected());
		checkZatvaranjeZapisnika.setEnabled(!checkZatvaranjeZapisnika.isSelected());

		txtRbr.setEditable(!checkZatvaranjeZapisnika.isSelected());


	}

	/**
	 * Copies the screen into the shared fields. Numbers that do not parse become 0, and an empty
	 * article key becomes "0". Every read, validation and write calls this first, so the fields
	 * always reflect the screen at that moment.
	 */
	@Override
	public void saEkrana()  {

		//prebacuje vrednosti sa ekrana na globalne promenljive

		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());

		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		predracid = NumberUtil.strToIntDef(txtPredracid.getText().trim(), 0);
		psrbr = NumberUtil.strToIntDef(txtPsrbr.getText().trim(), 0);	
		vrstaArtikla = txtVrstArtikla.getText().trim();
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim(): "0";

		nazivReklamacije = txtNazivReklamacije.getText().trim();

		brojPrijemnogLista = NumberUtil.strToIntDef(txtBrojPrijemnogLista.getText().trim(),0);
		grupaReklamacije = NumberUtil.strToIntDef(txtGrupaReklamacije.getText().trim(),0);
		podgrupaReklamacije = NumberUtil.strToIntDef(txtPodgrupaReklamacije.getText().trim(),0);

		brojRacuna = txtBrRacuna.getText().trim();		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		rbrReklamacija = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);		
		opis = txtOpis.getText().trim();		
		ukKolZaRek  = NumberUtil.strToDoubleDef(txtUkKolZaRek.getText().trim(), 0);	

		this.internoReseno= checkInternoReseno.isSelected();
		SystemOut.println(this.internoReseno+"saEkrana");
		brNajave=NumberUtil.strToIntDef(txtBrNajave.getText().trim(), 0);
		saMagacina = NumberUtil.strToIntDef(txtSaMagacina.getText().trim(), 0);
		naMagacin= NumberUtil.strToIntDef(txtNaMagacin.getText().trim(), 0);



		rbrLot =NumberUtil.strToIntDef(txtRbrLot.getText().trim(), 0);
		nazivLot = txtNazivLot.getText().trim();
		kolicinaLot =NumberUtil.strToDoubleDef(txtKolicinaLot.getText().trim(), 0);

		rbrReklamacija  =NumberUtil.strToIntDef(txtRbrReklamacija.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		lokacija =txtLokacija.getText().trim();

		datumPoslednjeIzmene = Util.strToDate(txtDatumPoslednjeIzmene.getText().trim());
	}



	/**
	 * Writes the header for (company code, dok), reads back its ID, then writes the item
	 * (reklamacijaid, rbr) with all its references and values. Returns false when the header ID
	 * cannot be read back. Otherwise it returns the result of the item write, after any
	 * notification mails.
	 */
	public boolean upis() {

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DOK", dok);
		dodajUpis("KOMTID", komtid);
		// A null date is written as a fixed date parsed from a literal, so DATKREIR is never given
		// null.
		dodajUpis("DATKREIR", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("SIFKORPOD", Procedure.sifra_korisnika);
		dodajUpis("NAZIVREK", nazivReklamacije);

		boolean result = insertTab("reklamacija_dob");
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DOK", dok);
		// The ID is read back by company and dok, because the item rows must point to it.
		CursorTableModel rs= findCol("reklamacija_dob","ID");
		result= !rs.isEmpty();

		if(!result)
			return false;

		reklamacijaid =      result? rs.getIntAtCol("ID") :0;


		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR", rbr);
		dodajUpis("BRRAC", brojRacuna);
		dodajUpis("UKKOLZAREK", ukKolZaRek);
		dodajUpis("OPISREKL", opis);

		dodajUpis("NOMENID", nomenid);
		dodajUpis("PREDRACID", predracid);
		dodajUpis("PREDRACSRBR", psrbr);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("GRUPAREKL", grupaReklamacije);
		dodajUpis("PODGRREKLID", podgrupaReklamacijeid);
		dodajUpis("RAZLIKA_KOL", razlikaKol);
		dodajUpis("UK_VRED_ZA_REKL", ukVredZaRek);
		dodajUpis("PRSIDINTERNI", prsidInterni);
		dodajUpis("SKLAIDINTERNI", sklaidInterni);


		// Every item write stamps the current time, whatever datumPoslednjeIzmene held.
		dodajUpis("POS_DATUM_IZMENE", new Date());

		dodajUpis("BRNAJAVE", brNajave);

		dodajUpis("INT_RESENO", checkInternoReseno.isSelected()? "D" : "N" );

		result = insertTab("reklamacija_dobs");


		SystemOut.println(opisDaNe+"sta je DA NE");
		SystemOut.println(opisDN+"OPIS DA NE");


		// With INFODANE false and a nonconformity text present, the user recorded as SIFKORRES on
		// this header is mailed that the record changed.
		if(!opisDaNe && opisDN.length()!=0 ) {
			SystemOut.println(opisDaNe+
					">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<  K R A J 2!!!!!");

			ArrayList<Object> params = new ArrayList();
			params.add(reklamacijaid);

			String sql =

					"SELECT K.EMAIL from korisnik as K  " + 
							"LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORRES " +
							"WHERE ID=?";

			CursorTableModel kor_zapisnik = DataCollector.vratiKursorZa(sql, params);

			String email = !kor_zapisnik.isEmpty()? 
					kor_zapisnik.getStringAtCol("EMAIL"): "";

			Mail.sendMail(null,
					0,
					email, 
					"Izmena zapisnika reklamacije",
					"Na zapisniku reklamacije broj "+dok+", na rednom broju "+rbr+" izvršene su navedene izmene. \n\n",
					"",      
					false);


			SystemOut.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<  K R A J 3!!!!!");

		}



		// An item marked as resolved internally mails every user with OPIS NABAVKA or GENERALNI
		// DIREKTOR, but only when the item write succeeded.
		if(result&& checkInternoReseno.isSelected())
		{
			String sql = "SELECT K.EMAIL from korisnik as K WHERE OPIS='NABAVKA' "+
					" UNION "+
					" SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'";
			CursorTableModel interno_reseno = DataCollector.vratiKursorZa(sql, null);

			String email = "";

			for(int i = 0; i<interno_reseno.getRowCount();i++) {
				if(interno_reseno.getValueAt(i,"EMAIL")!=null) {
					email+=interno_reseno.getValueAt(i,"EMAIL")+",";
				}
			}


			Mail.sendMail(null,
					0,
					email, 
					"Interno rešena reklamacija",
					"Zapisnik reklamacije broj "+dok+", na rednom broju "+rbr+" odobrena je od strane rukovodioca firme."+ 
							" Reklamacija je završena. \n\n",

							"",      
							false);
			return result;
		}

		return result;
	}

	/**
	 * Moves the chosen file to lokacijaFajl and records it as file rbrReklamacija of the current
	 * item. If the move fails it stops with a message. If the row insert fails, the file is moved
	 * back to where it was.
	 */
	boolean upisLok() {


		// file is the one picked in the "izbor" action. With no file picked, or a missing one,
		// only a prompt is shown.
		if(file!=null && file.exists()) {

			try {
				//Moving file to new directory
				if (file.renameTo(new File(lokacijaFajl)))
				{

					SystemOut.println("File is moved successful!");
				} 
				else 
				{
					SystemOut.println("File is failed to move!");
					JOptionPane.showMessageDialog(this,"Datoteka nije premjestena! \n Provjerite ponovo!");
					return false;
				}

			} 

			catch(Exception e) 
			{
				e.printStackTrace();
			}







			// The file row is keyed by header ID, item number (RBR_REK) and file number (RBR_LOK),
			// and stores the new path and the signed-in user.
			dodajUslov("REKLAMACIJAID", reklamacijaid);
			dodajUslov("RBR_REK", rbr);
			dodajUslov("RBR_LOK", rbrReklamacija);

			dodajUpis("NAZIV", naziv);
			dodajUpis("LOKACIJA", lokacijaFajl);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);

			boolean result = insertTab("reklamacija_lokacija_zapisnik");
			if (result)
				SwingUtil.prikaziObavjestenje(this, "Upis stavke je završen!");
			else
				new File(lokacijaFajl).renameTo(file);
			SystemOut.println("UPISSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS LOKACIJAAAAAAAAA");

			return result;
		}

		else
		{
			JOptionPane.showMessageDialog(this,"Izaberite datoteku!");
			return false;

		}
	}

	/**
	 * Writes lot rbrLot of the current item with its name and quantity. It then reloads the lot
	 * list, so txtUkKolZaRek shows the new total.
	 */
	protected boolean upisLot(){

		SystemOut.println("UPISSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS LOT BROJJJJJJJJJJJJJJJJJJJJJ"+nazivLot);
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr);
		dodajUslov("RBR_LOT",rbrLot);		


		dodajUpis("NAZIV", nazivLot);
		dodajUpis("KOLICINA", kolicinaLot);


		boolean result = insertTab("reklamacija_lotbr");
		onShow2();

		return result;

	}


	/**
	 * Dispatches a table click by the names set in configureTable, configureTable1 and
	 * configureTable2, and copies the row's number into the matching input.
	 */
	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename,
			boolean aEditMode) {

		if( aTablename.equals("tblSpisak"))

		{
			// Column 0 is RBR. The item read then follows through the listener on txtBar, or
			// through the focus move when editing.
			txtRbr.setText(kursor_zaListu.getValueAt(aRow, 0).toString());

			if(aEditMode)
			{
				SwingUtil.setFocusTo(txtBar, true);

			}
			else
			{
				CitanjaPoRbrListener.odreagujZa(txtBar);
			}

			CitanjaPoTab2Listener.odreagujZa(txtBrRacuna);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, 1); // da obuhvati kolone od 0 do 1
		}

		//otvaranje fajla sa izabranog reda
		if( aTablename.equals("tblSpisak1")&&aEditMode) {
			txtRbrReklamacija.setText(kursorZaListuLok.getValueAt(aRow, 0).toString()); 



			if(aEditMode)
			{
				SwingUtil.setFocusTo(txtRbrReklamacija, true);


			}

			else
			{
				CitanjaPoTab2Listener.odreagujZa(txtNaziv);
				tblSpisak1.addRowSelectionInterval(aRow, aRow);
				tblSpisak1.addColumnSelectionInterval(0, 1);
			}



			File file = new File(kursorZaListuLok.getValueAt(aRow, 2).toString());
			SystemOut.println("FILE FILE FILE FILE"+file);


			try {
				// Desktop.open hands the file to the system's default application. A missing path
				// or unsupported file shows a message instead.
				Desktop.getDesktop().open(file);
			} catch (IOException | IllegalArgumentException e) {
				JOptionPane.showMessageDialog(this,"Datoteka ne postoji! \n Provjerite ponovo!");
				e.printStackTrace();

			}
		}

		//za pregled lot brojeva na izabranom redu
		if( aTablename.equals("tblSpisak2"))
		{
			// Column 0 of the lot list is RBR_LOT, which becomes the lot number read by
			// citanjeTab2.
			txtRbrLot.setText(kursorZaListuLot.getValueAt(aRow, 0).toString());

			if(aEditMode)
			{
				SwingUtil.setFocusTo(txtRbrLot, true);

			}
			else
			{
				CitanjaPoTab2Listener.odreagujZa(txtNazivLot);

				tblSpisak2.addRowSelectionInterval(aRow, aRow);
				tblSpisak2.addColumnSelectionInterval(0, 1);
			}
		}
		super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
	}


}
