/*
 * Runs a Swing entry form for a service work order: one header row in servis_nalog, keyed by
 * warehouse ID, optional year, movement type (VRPROM) and document number (DOK), and item rows in
 * servis_nalogs, keyed by the header ID (PREDRACID) and an ordinal (RBR). Fields are filled in
 * screen order, and unosIspravanDo checks everything up to the focused control. Along the way it
 * turns the typed warehouse, mechanic and client codes into database IDs, which it keeps in
 * instance fields for later reads and writes. citanje/naEkran load a header,
 * citanjeStavke/naEkranStavku load an item, and citanjeTab2/naEkranTab2 load an article with its
 * tax rate, stock and price, while upis writes the header and one item. Each readTab, findCol,
 * insertTab or deleteTab is preceded by its own dodajUslov/dodajUpis calls, so those calls must
 * stay directly before the table call they belong to.
 */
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
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides PrometFrame's component, layout, table, read, print and delete hooks. Screen values
 * and looked-up IDs are kept in fields that these hooks share with one another.
 */
public class ServisRadniNalog extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;
	/**
	 * Lists the items of one order, highest ordinal first. Column 0 is RBR and column 1 is the
	 * article code SIFRA; onItemSelect and the duplicate-article check read these columns by
	 * index. Placeholders are SKLAID, GODINA (only with Opcije.viseGodina), VRPROM and DOK.
	 */
	public static final String SQL_LIST = new StringBuilder()
			.append("SELECT SS.RBR, N.SIFRA, N.NAZIV AS ARTIKAL, SS.KOL, SS.MALCEN, SS.IZNMALD")
			.append(" FROM servis_nalog AS S")
			.append(" LEFT OUTER JOIN servis_nalogs AS SS ON S.ID=SS.PREDRACID")
			.append(" LEFT OUTER JOIN nomen AS N ON SS.NOMENID=N.ID")
			.append(" WHERE S.SKLAID = ? ").append(Opcije.viseGodina ? " AND S.GODINA = ?" : "")
			.append(" AND S.VRPROM = ? AND S.DOK = ? ")
			.append("order by SS.RBR desc").toString();
	
	/**
	 * Sums item amounts and VAT for one order. Here the optional GODINA placeholder comes after
	 * VRPROM, not before it as in SQL_LIST, so the two parameter lists must be built in different
	 * orders.
	 */
	public static final String SQL_SALDO= new StringBuilder()
			.append("SELECT SUM(SS.IZNMALD) AS SALDO, sum(SS.IZPDV) as PDV")
			.append(" FROM servis_nalog AS S")
			.append(" LEFT OUTER JOIN servis_nalogs AS SS ON S.ID=SS.PREDRACID")
			.append(" LEFT OUTER JOIN nomen AS N ON SS.NOMENID=N.ID")
			.append(" WHERE S.SKLAID = ? AND S.VRPROM = ? ").append(Opcije.viseGodina ? " AND S.GODINA = ?" : "")
			.append(" AND S.DOK = ? ").toString();
	
	/**
	 * Company year copied from Procedure, used as the GODINA key whenever Opcije.viseGodina is on.
	 */
	private int godinaPreduzeca=0;
	/**
	 * skladiste is the code the user types. skladisteID is the database ID resolved from it at the
	 * txtVrprom step, and the queries key on that ID.
	 */
	private int skladiste=0;
	private int skladisteID=0;
	/**
	 * ID from skla.VEZNOID. When it is non-zero, that warehouse's free stock is added to zalihe in
	 * citanjeTab2.
	 */
	private int veznoID;
	private String vrsta_skla="";
	private String vrprom="";
	private int nalog=0;
	private Date datum=null;
	private int brojDana=0;
	private Date valuta=null;
	private int komitent=0;
	/**
	 * Client code as last read by citanje. The txtVozilo step compares it with komitent to detect
	 * a client change on an existing order.
	 */
	private int stari_sifrak=0;
	private int komitentID=0;
	private int vozilo=0;
	private int kmsat=0;
	/**
	 * Free stock of the current article, KOLUL minus KOLIZ, summed over the main warehouse and the
	 * linked warehouse.
	 */
	private double zalihe=0;
	private double minzal=0;
	private String opis2="";
	private String napomena="";
	private String napomena1="";
	private String bar="";
	private int nomen=0;
	private int nomenID=0;
	private String nomenNaziv="";
	private String nomenProizvod="";
	private String oznakaArtikla = "";	
	private int rbr=0;
	private String jm="";
	private double kol=0;
	private double cena=0;
	private double iznos=0;
	private double zaplacanje=0;
	private double saldovrednost=0;
	/**
	 * ID of the loaded header row. Every item read, write, delete and renumber uses it as
	 * PREDRACID.
	 */
	private int servisNalogID=0;
	private int mehanicar=0;
	private int mehanicarID=0;
	private String sifpor="";
	private int porezid=0;
	private double pdv=0;
	private double izpdv=0;
	private double saldopdv=0;
	/**
	 * Stock columns read per article during the posting check; citanjeTab2 fills only
	 * lager_kolrez.
	 */
	private double lager_kolul=0;
	private double lager_koliz=0;
	private double lager_kolrez=0;
	private double prodiznos=0;
	private double nabcena=0;
	private double nabiznos=0;
	private double procmarze=0;
	private double iznmarze=0;
	/**
	 * When false, the VAT amount and rate are zeroed at the end of validation, even for a
	 * VAT-registered company.
	 */
	private boolean pdvDN=true;
	/**
	 * Only compared with zero in the VAT step, where a non-zero value selects the VAT-inclusive
	 * formula.
	 */
	private double velcen=0;

	// controls -----------------------------------------------------------------------------------
	/*
	 * zaglavlje
	 */
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtSkladisteVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtNalog;
	private JTextField txtDatum;
	private JTextField txtBrDana;
	private JTextField txtValuta;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtVoziloReg;
	private JTextField txtKmSat;
	private JTextField txtZalihe;
	private JTextField txtOpis;
	private JTextField txtOpis2;
	private JTextArea  txtOpisText;
	private JTextArea  txtOpis1;
	/*
	 * tabela 2
	 */
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtIznos;
	/*
	 * saldo
	 */
	private JTextField txtSaldovrednost;
	private JTextField txtSaldopdv;
	private JTextField txtZaplacanje;
	private JTextField txtMehanicar;
	private JTextField txtMehanicarNatpis;
	private JTextField txtMehanicarNatpis2;
	private JButton btnDeleteDok;

	// data objects -------------------------------------------------------------------------------
	/*
	 * komponente
	 */
	private DBTableModel mdlSpisak;

	// others -------------------------------------------------------------------------------------
	boolean opcAkcRabat = false;
	/**
	 * Whether price and amount are rounded to two decimals. unosIspravanDo switches it off for
	 * some warehouses and movement types.
	 */
	boolean opcKasaFiskal = false ;
	/**
	 * The configured fiscal-register setting, kept so the txtVrprom step can restore opcKasaFiskal
	 * after it was switched off.
	 */
	boolean opcKasaFiskalInit = false ;
	/**
	 * When on, the description is edited in two text areas (OPIS and OPIS1) instead of the
	 * single-line Opis field.
	 */
	boolean opcijaServisText = false ;
	// construtors --------------------------------------------------------------------------------

	public ServisRadniNalog(Application aApp) {
		super(aApp, 280);
		setTitle(" Radni nalog ");
		
		godinaPreduzeca = Procedure.godina_preduzeca;

		mdlSpisak = new DBTableModel();
		// The model is attached before any query has run; configureTable does nothing until onShow
		// has loaded columns.
		getTable().setModel(mdlSpisak);
		
		// Reads the same options as the start of initComponents, so these fields hold the current
		// settings once the constructor returns.
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcijaServisText = Opcija.vrednostInt(Opcija.SERVIS_VOZILA)==1;

		pack();
		// Entry starts at the warehouse code, which is the first field unosIspravanDo checks.
		SwingUtil.setFocusTo(txtSkladiste, true);

	}

	// steps --------------------------------------------------------------------------------------

	@Override
	protected void initComponents() {
		
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcijaServisText = Opcija.vrednostInt(Opcija.SERVIS_VOZILA)==1;
		
		txtSkladiste = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));

		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(244);
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(30);

		// Two lookups fill the warehouse name and its type. saEkrana copies the type text into
		// vrsta_skla, and the values M and Q select the VAT-inclusive branches in podesiSaldo and
		// unosIspravanDo.
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		// The browse list only shows warehouses whose SIFRAP equals the current company code.
		txtSkladiste.addKeyListener(new BrowseListener(txtSkladiste, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
				Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(190);

		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		// The movement type cannot be typed; the txtVrprom step of unosIspravanDo sets it to IZ.
		txtVrprom.setEditable(false);
		
		txtNalog = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(9));

		txtMehanicar = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtMehanicar.setDocument(new NumberDocument(6));
		txtMehanicar.addFocusListener(new ProveraUnosaListener(this));

		// With Dodatak.lazarevic the name field is narrowed to 136 so that txtMehanicarNatpis2,
		// which shows TELEFON, fits beside it.
		txtMehanicarNatpis = SwingUtil.createReadOnlyTextField(Dodatak.lazarevic() ? 136 : 274);
		txtMehanicarNatpis2 = SwingUtil.createReadOnlyTextField(136);
		txtMehanicar.addFocusListener(new NazivPoKljucuListener(txtMehanicar, txtMehanicarNatpis, "reg_mehanicara", "SIFRA", "NAZIV"));

		if (Dodatak.lazarevic()) {
			txtMehanicar.addFocusListener(new NazivPoKljucuListener(txtMehanicar, txtMehanicarNatpis2, "reg_mehanicara", "SIFRA", "TELEFON"));
			txtMehanicar.addKeyListener(KeyListeners.browseServisMehanicara(txtMehanicar, application));
		} else {
			txtMehanicar.addKeyListener(new BrowseListener(txtMehanicar, "reg_mehanicara", "SIFRA", "NAZIV", application, "registar.mehanicara"));
		}
		
		txtMehanicar.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(98, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrDana = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtBrDana.setDocument(new NumberDocument(3));
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(68, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtKomitent = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomitent.setDocument(new NumberDocument(7));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));

		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(274);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));

		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(173);
		txtVoziloReg = SwingUtil.createReadOnlyTextField(100);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "vozila", "SIFRA", "NAZIV"));
		// One vehicle code fills both the vehicle name and the registration number labels.
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "vozila", "SIFRA", "REGBR"));
		txtVozilo.addKeyListener(KeyListeners.browseServisVozila(txtVozilo, application));

		txtKmSat = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtKmSat.setDocument(new NumberDocument(10));
		txtKmSat.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(583, true);
		txtOpis.setDocument(new StringDocument(200));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis2 = SwingUtil.createSelectAllTextField(583, true);
		txtOpis2.setDocument(new StringDocument(200));
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpisText = SwingUtil.createTextArea();
		txtOpisText.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis1 = SwingUtil.createTextArea();
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		
		txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		txtBar = SwingUtil.createSelectAllTextField(98, true, SwingConstants.RIGHT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		
		// Leaving the article field runs CitanjaPoRbrListener against this form.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
		// The article browse is bound with skladisteID as it is at this moment, before any
		// warehouse has been chosen. The txtBar step of unosIspravanDo binds it again with the
		// resolved ID.
		KeyListeners.poveziBrowseArtikal(txtBar, application, skladisteID, godinaPreduzeca, potvrda);
		txtZalihe = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtKol = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 3));

		txtCena = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtCena.setDocument(new NumberDocument(8, 3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		// Users with Procedure.kor_ovlascenje 3 cannot tab into price or amount, so the price
		// stays as citanjeTab2 loaded it.
		txtCena.setFocusable(!(Procedure.kor_ovlascenje == 3));
		
		txtIznos = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(8, 3));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setFocusable(!(Procedure.kor_ovlascenje == 3));
		// After the amount, focus jumps to the first button in pnlButtons instead of the next text
		// field.
		txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		txtSifran = SwingUtil.createReadOnlyTextField(55);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
		txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
		txtSaldopdv = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
		txtZaplacanje = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97,168,255));
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		
		// Read again here so the layout follows the current SERVIS_VOZILA setting.
		opcijaServisText = (Opcija.vrednostInt(Opcija.SERVIS_VOZILA)==1);
		
		JPanel content = createBorderPane();

		// contentText1 holds the header rows, contentText3 the optional description areas, and
		// contentText2 the item labels and input fields.
		JPanel contentText1 = createGridPane(5, 1);
		JPanel contentText2 = createGridPane(2, 1);
		JPanel contentText3 = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80));
		row.add(txtSkladiste);
		row.add(txtSkladisteNatpis);
		row.add(txtSkladisteVrsta);
		row.add(SwingUtil.createJLabel("Vrprom:", 83));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Nalog:", 43));
		row.add(txtNalog);
		contentText1.add(row);

		row = createFlowPane();
		// The same field is labelled as driver or mechanic depending on the add-on; validation and
		// storage do not change.
		row.add(SwingUtil.createJLabel(Dodatak.lazarevic() ? "Vozač:" : "Mehaničar:", 80));
		row.add(txtMehanicar);
		row.add(txtMehanicarNatpis);
		if (Dodatak.lazarevic()) {
			row.add(txtMehanicarNatpis2);
		}
		row.add(SwingUtil.createJLabel("Datum:", 83));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel(Dodatak.ciklonizacija() ? "Završetak najma:" : "Završetak radova:", 128));
		row.add(txtBrDana);
		row.add(txtValuta);
		contentText1.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 80));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		row.add(SwingUtil.createJLabel("Vozilo:", 83));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);
		row.add(txtVoziloReg);
		contentText1.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kilometraža:", 80));
		row.add(txtKmSat);
		// With the text-area option the single-line Opis field is left out, and OPIS is edited in
		// txtOpisText instead.
		if (!opcijaServisText) {
			row.add(SwingUtil.createJLabel("Opis:", 50));
			row.add(txtOpis);
		}
		contentText1.add(row);

		// The rental-period row, backed by OPIS2, appears only with Dodatak.ciklonizacija; upis
		// and citanje use the same test.
		if (Dodatak.ciklonizacija()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Period iznajmljivanja:", 231));
			row.add(txtOpis2);
			contentText1.add(row);
		}
		
		if (opcijaServisText) {
			row = createFlowPane();
			row.add(SwingUtil.areaInScrollPane(txtOpisText, 450, 90));
			row.add(SwingUtil.areaInScrollPane(txtOpis1, 450, 90));
			contentText3.add(row);
		}

		// The labels row and the fields row add controls in the same order, so each label lines up
		// above its field.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 20));
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel(" ", txtSifranNatpis));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("Cena", txtCena));
		row.add(SwingUtil.createJLabel("Iznos", txtIznos));
		contentText2.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 20));
		row.add(txtRbr);
		row.add(txtBar);
		row.add(txtZalihe);
		row.add(txtSifranNatpis);
		row.add(txtKol);
		row.add(txtCena);
		row.add(txtIznos);
		contentText2.add(row);

		content.add(contentText1, BorderLayout.NORTH);
		// The description areas get the CENTER slot only when the option is on; the header stays
		// NORTH and item entry SOUTH.
		if (opcijaServisText) {
			content.add(contentText3, BorderLayout.CENTER);
		}
		content.add(contentText2, BorderLayout.SOUTH);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		opcijaServisText = (Opcija.vrednostInt(Opcija.SERVIS_VOZILA)==1);
		
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		// The button names are the aName values that printPressed(Component, String, String)
		// dispatches on. The renumber label is built the same way there, so both must produce
		// identical text, or a click falls through to posting.
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, new StringBuilder().
				append("Rbr ").append(Nazivi.Promjena(false)).toString(), "")),createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""))));
		
		row.add(btnDeleteDok);
		
		if (opcijaServisText) {
			// Upis opisa is offered only with the text-area option, since it saves the contents of
			// those areas.
			row.add(createButton(new IzvStampaPodatakaAction(this, "Upis opisa", "")));
		}
		
		row.add(SwingUtil.createJLabel("", 200));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Vrijednost:"), txtSaldovrednost));
		row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void configureTable() {
		// Before onShow has run a query the model has no columns, so there is nothing to configure
		// yet.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(getTable(), "RBR", "Rbr", 30, 40, 50);
		SwingUtil.setColumn(getTable(), "SIFRA", "Šifra", 50, 60, 70);
		SwingUtil.setColumn(getTable(), "ARTIKAL", "Artikal", 300, 350, 400);
		SwingUtil.setColumn(getTable(), "KOL", "Količina", 30, 40, 100);
		SwingUtil.setColumn(getTable(), "MALCEN", Nazivi.Cijena(false), 30, 40, 100);
		SwingUtil.setColumn(getTable(), "IZNMALD", "Iznos", 30, 40, 100);
		super.configureTable();
	}

	@Override
	public void onShow() {
		// Parameters follow SQL_LIST: warehouse ID, year only with Opcije.viseGodina, movement
		// type, document number.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(skladisteID);
		if (Opcije.viseGodina) {
			params.add(godinaPreduzeca);
		}
		params.add(vrprom);
		params.add(nalog);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Method PodesiSaldo.
	 */
	@Override	
	public void podesiSaldo() {
		ArrayList<Object> paramsSaldo = new ArrayList<Object>();
		paramsSaldo.add(skladisteID);
		// redoslijed parametara prati SQL_SALDO: SKLAID, VRPROM, GODINA, DOK
		paramsSaldo.add(vrprom);
		if (Opcije.viseGodina) {
			paramsSaldo.add(godinaPreduzeca);
		}
		paramsSaldo.add(nalog);

		// Both totals come from one aggregate row; an empty cursor leaves both at 0.
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramsSaldo);
		boolean result = rs.isEmpty() ? false : true;
		saldovrednost = result ? rs.getDoubleAtCol("SALDO") : 0;
		saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"),2) : 0;
		// For M and Q warehouses the item amounts include VAT, so VAT is removed to show the net
		// value: SALDO 120 and PDV 20 show 100 as value and 120 to pay. Otherwise SALDO is already
		// net, so 100 plus 20 gives 120 to pay.
		if ("M".equals(txtSkladisteVrsta.getText()) || "Q".equals(txtSkladisteVrsta.getText())){
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
		}
		zaplacanje = NumberUtil.round(saldovrednost + saldopdv,2);
		txtSaldovrednost.setText(new StringBuilder().append(saldovrednost).toString());
		txtSaldopdv.setText(new StringBuilder().append(saldopdv).toString());
		txtZaplacanje.setText(new StringBuilder().append(zaplacanje).toString());
	}
	/**
	 * Copies every screen field into instance fields; empty or unparsable numbers become 0.
	 */
	@Override
	public void saEkrana() {
		// zaglavlje
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		vrsta_skla = txtSkladisteVrsta.getText().trim();
		vrprom = txtVrprom.getText().trim();
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		valuta = Util.strToDate(txtValuta.getText().trim());
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(),0);
		
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(),0);
		kmsat = NumberUtil.strToIntDef(txtKmSat.getText().trim(),0);
		mehanicar = NumberUtil.strToIntDef(txtMehanicar.getText().trim(),0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(),0);
		// An empty article field becomes "0", so Procedure.nadjiNomenId in citanjeTab2 always
		// receives a non-empty code.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		// With fiscal rounding on, price and amount are rounded to two decimals; quantity is
		// always kept as entered.
		cena = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d),2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0d);
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(),0d);
		iznos = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0d),2) : NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0d);
		// The description comes from the two text areas or from the single Opis field, depending
		// on the option. When the option is off, napomena1 keeps its previous value.
		if (opcijaServisText){
			napomena = txtOpisText.getText().trim();
			napomena1 = txtOpis1.getText().trim();
		}else{
			napomena = txtOpis.getText().trim();
		}

		// opis2 is read in every case, but upis writes it only when Dodatak.ciklonizacija is on.
		opis2 = txtOpis2.getText().trim();
		
	}

	/**
	 * Writes the header, then one item. If the header insert fails, or its ID cannot be read back,
	 * it returns false before any item is written. Header key: warehouse ID, year only with
	 * Opcije.viseGodina, movement type and document number.
	 */
	public boolean upis() {
		boolean result = false;
		/*
		 * tabela zaglavlja
		 */
		dodajUslov("SKLAID",skladisteID);
		if (Opcije.viseGodina)
		dodajUslov("GODINA",godinaPreduzeca);
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",nalog);

		// A missing date is stored as 01.01.0001 instead of null.
		dodajUpis("DPO",datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("DPOR",datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("VALUTA",valuta == null ? Util.strToDate("01.01.0001") : valuta);
		// Stores the IDs resolved during validation (komitentID at the txtVozilo step, mehanicarID
		// at the txtDatum step), not the typed codes. Vehicle and kilometres are stored as typed.
		dodajUpis("KOMTID",komitentID);
		dodajUpis("VOZILO",vozilo);
		dodajUpis("KMSAT",kmsat);
		dodajUpis("MEHANICARID",mehanicarID);
		dodajUpis("OPIS",napomena);
		if (opcijaServisText){
			dodajUpis("OPIS1",napomena1);
		}
		
		if (Dodatak.ciklonizacija()) {
			dodajUpis("OPIS2",opis2);
		}
		result = insertTab("servis_nalog");
		if (!result)return false;

		/*
		 * tabela stavki
		 */

		dodajUslov("SKLAID",skladisteID);
		if (Opcije.viseGodina)
		dodajUslov("GODINA",godinaPreduzeca);
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",nalog);
		// The header key is given again so findCol can fetch the ID of the row just written, which
		// links the item to it.
		CursorTableModel rs = findCol("servis_nalog", "ID");
		result = rs.isEmpty() ? false : true;
		if (!result)return false;
		servisNalogID = result ? rs.getIntAtCol("ID") : 0;

		// Items are keyed by the header ID and the ordinal typed in txtRbr.
		dodajUslov("PREDRACID",servisNalogID);
		dodajUslov("RBR",rbr);
		dodajUpis("NOMENID",nomenID);
		dodajUpis("KOL",kol);
		dodajUpis("MALCEN",cena);
		// The stored amount is recomputed from price and quantity rather than taken from txtIznos:
		// 12.5 times 3 gives 37.50.
		dodajUpis("IZNMALD",NumberUtil.round(cena * kol, 2));
		// polja za pdv
		dodajUpis("POREZID",porezid);
		dodajUpis("PDV",pdv);
		dodajUpis("IZPDV",izpdv);		
		// polja za r-robu
		dodajUpis("RAZCEN",procmarze);
		dodajUpis("SIFKOR",Procedure.sifra_korisnika);

		result = insertTab("servis_nalogs");
		return result;
	}

	/**
	 * Reloads the list and totals, then blanks the item and article displays by clearing their
	 * found flags. It runs validation up to txtRbr so the next free ordinal is proposed, and ends
	 * with focus on the article field.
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
		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtBar, true);
	}

	/**
	 * Copies the selected row's RBR (column 0 of SQL_LIST) into txtRbr. In edit mode the user
	 * continues at the article field; otherwise CitanjaPoRbrListener reacts as if the article
	 * field had been left. The quantity listener runs in both cases.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtBar, true);
		else
			CitanjaPoRbrListener.odreagujZa(txtBar);
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Refreshes the item list and totals from the screen values, then reads the header. When no
	 * row matches, every header field falls back to 0, null or empty, and the method returns
	 * false.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		podesiSaldo();
		
		dodajUslov("SKLAID", skladisteID);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godinaPreduzeca);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", nalog);

		CursorTableModel rs = readTab("servis_nalog");
		slogPronadjen = !rs.isEmpty();
		// servisNalogID stays 0 for a new order, so item reads and writes before the first save
		// have no header to point to.
		servisNalogID = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		datum = slogPronadjen ? rs.getDateAtCol("DPO") : null;
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		komitentID = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		mehanicarID = slogPronadjen ? rs.getIntAtCol("MEHANICARID") : 0;
		vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
		kmsat = slogPronadjen ? rs.getIntAtCol("KMSAT") : 0;
		napomena = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		// OPIS2 and OPIS1 are read only under the same add-on and option that write them.
		if (Dodatak.ciklonizacija()) {
			opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		}
		if (opcijaServisText){
			napomena1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		}

		/*
		 * besedjenje na objekte u drugim tabelama Korak 1
		 */

		dodajUslov("ID",komitentID);
		// Turns the stored client ID back into a code for display. stari_sifrak keeps that code
		// for the client-change check at the txtVozilo step.
		rs = findCol("komt", "SIFRA");
		komitent = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		stari_sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		// Turns the stored mechanic ID back into its code; the ID is resolved again from the code
		// at the txtDatum step.
		dodajUslov("ID",mehanicarID);
		rs = findCol("reg_mehanicara", "SIFRA");
		mehanicar = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	/**
	 * The key fields are rewritten only when a header was found, so a new order keeps what the
	 * user typed. Both dates default to today for a new order.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSkladiste.setText(String.valueOf(skladiste));
			txtVrprom.setText(String.valueOf(vrprom));
			txtNalog.setText(String.valueOf(nalog));
		}
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
		txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
		txtKomitent.setText(slogPronadjen ? new StringBuilder().append(komitent).toString() : "");
		txtVozilo.setText(slogPronadjen ? new StringBuilder().append(vozilo).toString() : "");
		txtKmSat.setText(slogPronadjen ? new StringBuilder().append(kmsat).toString() : "");
		txtMehanicar.setText(slogPronadjen ? new StringBuilder().append(mehanicar).toString() : "");
		
		if (opcijaServisText){
			txtOpisText.setText(slogPronadjen ? napomena : "");
			txtOpis1.setText(slogPronadjen ? napomena1 : "");
		}else{
			txtOpis.setText(slogPronadjen ? napomena : "");
		}
		
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		// Runs the name lookups so the labels match the codes just set.
		NazivPoKljucuListener.odreagujZa(txtKomitent);
		NazivPoKljucuListener.odreagujZa(txtVozilo);
		NazivPoKljucuListener.odreagujZa(txtMehanicar);
		
	}

	/**
	 * Reads the item by header ID and RBR, then fetches the article code for its NOMENID. A
	 * missing item gives nomenID 0, so the article lookup finds nothing and nomen is 0.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("PREDRACID", servisNalogID);
		dodajUslov("RBR", rbr);

		CursorTableModel rs = readTab("servis_nalogs");
		stavkaPronadjena = !rs.isEmpty();

		nomenID = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		cena = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
		// The stored amount is shown rounded to two decimals; price and quantity are shown as
		// stored.
		iznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD"),2) : 0;

		dodajUslov("ID",nomenID);
		rs = readTab("nomen");
		nomen = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return stavkaPronadjena;
	}

	public void naEkranStavku() {
		txtSifran.setText(stavkaPronadjena ? new StringBuilder().append(nomen).toString() : "");
		// potvrda is a static member reached through the class. When its odreaguj flag is false,
		// this call leaves the article field as it is and sets the flag back to true, so only one
		// call is skipped.
		if (potvrda.odreaguj)
			txtBar.setText(stavkaPronadjena ? new StringBuilder().append(nomen).toString() : "");
		else
			potvrda.odreaguj = true;
		txtKol.setText(stavkaPronadjena ? new StringBuilder().append(kol).toString() : "");
		txtCena.setText(stavkaPronadjena ? new StringBuilder().append(cena).toString() : "");
		txtIznos.setText(stavkaPronadjena ? new StringBuilder().append(iznos).toString() : "");
		CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Loads the article for the typed code, then its tax rate, its stock and its prices.
	 * Procedure.nadjiNomenId turns the code into the nomen ID that is read.
	 */
	public boolean citanjeTab2() {
		saEkrana();

		/*
		 * ----------------------------------------------------
		 */
		dodajUslov("ID", Procedure.nadjiNomenId(bar));
		// If the article is not found, nomenID and porezid are 0, and the tax and stock reads that
		// follow run with those zero keys.
		CursorTableModel rs = readTab("nomen");
		
		spoljnaPronadjena = !rs.isEmpty();
		nomenID = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		nomen = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";

		/*
		 * ----------------------------------------------------
		 */
		dodajUslov("ID",porezid);
		// Reads the tax row by porezid. An empty sifpor later stops validation at the tax check,
		// unless Opcije.serija is on.
		rs = readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

		/*
		 * izvlacenje sa lagera
		 */
		dodajUslov("SKLAID",skladisteID);
		if (Opcije.viseGodina)
		dodajUslov("GODINA",godinaPreduzeca);
		dodajUslov("NOMENID",nomenID);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// Free stock is KOLUL minus KOLIZ, rounded to three decimals: 50 received and 12 issued
		// give 38.
		zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;
		lager_kolrez = spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0;

		// With a linked warehouse, its free stock is added: 38 here plus 7 there gives zalihe 45.
		// lager_kolrez is taken from the main warehouse only.
		if (veznoID!=0){
			/*
			 * izvlacenje sa lagera za vezno skladiste
			 */
			dodajUslov("SKLAID",veznoID);
			if (Opcije.viseGodina)
			dodajUslov("GODINA",godinaPreduzeca);
			dodajUslov("NOMENID",nomenID);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			zalihe = zalihe + (spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0);

		}

		// Procedure.cenaNomen leaves its results in the static fields pom_nabavna_cena and
		// pom_prodajna_cena, which are read right after the call.
		Procedure.cenaNomen(nomenID, skladisteID, godinaPreduzeca, vrsta_skla);
		nabcena = Procedure.pom_nabavna_cena;
		// The loaded selling price replaces whatever saEkrana parsed from txtCena.
		cena = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;

		// The result and spoljnaPronadjena are set to true whatever the lookups found, so
		// naEkranTab2 fills the article fields in every case.
		return spoljnaPronadjena = true;
	}

	/**
	 * The article field shows a code only when one was resolved (nomen non-zero). The list and
	 * totals are refreshed afterwards.
	 */
	public void naEkranTab2() {
		txtBar.setText(nomen != 0 ? new StringBuilder().append(nomen).toString() : "");
		txtSifran.setText(spoljnaPronadjena ? new StringBuilder().append(nomen).toString() : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? new StringBuilder().append(jm).toString() : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? new StringBuilder().append(nomenNaziv).toString() : "");
		txtCena.setText(spoljnaPronadjena ? new StringBuilder().append(cena).toString() : "");
		txtZalihe.setText(spoljnaPronadjena ? new StringBuilder().append(zalihe).toString() : "");
		onShow();
		podesiSaldo();
	}

	/**
	 * First stamps the item's SIFKOR with Procedure.kor_javna through insertTab on the same key,
	 * then deletes the item. Only the delete result is returned.
	 */
	public boolean brisanje() {
		boolean result = false;
		/*
		 * update stavki
		 */
		dodajUslov("PREDRACID", servisNalogID);
		dodajUslov("RBR", rbr);
		dodajUpis("SIFKOR", Procedure.kor_javna);

		result = insertTab("servis_nalogs");
		/*
		 * brisanje stavki
		 */
		dodajUslov("PREDRACID", servisNalogID);
		dodajUslov("RBR", rbr);

		result = deleteTab("servis_nalogs");

		return result;
	}

	/**
	 * Reloads the item first, so an RBR with no row does nothing. It then asks for confirmation
	 * naming the ordinal before the base class handles the delete.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!stavkaPronadjena)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Stavku \"").append(rbr).append("\"").toString());
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Deletes every item of the loaded order and returns false at once when the order has none.
	 */
	@Override
	public boolean brisanjeDok(){
		/*
		 * citanje stavki
		 */
		dodajUslov("PREDRACID", servisNalogID);
		CursorTableModel rs = readTab("servis_nalogs");
		boolean result = !rs.isEmpty();
		if (!result)return false;

		/*
		 * kursor za pom lokacije
		 */
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);

		// Each item's stock movement is reversed by Procedure.lagerKontrola in mode B before its
		// row is removed. If that call fails, the item is skipped and stays in the table.
		for (int i = 0; i<rs.getRowCount(); i++){
			int rbrW = rs.getIntAtCol(i,"RBR");
			int sifranW = rs.getIntAtCol(i,"NOMENID");
			double kolW = rs.getDoubleAtCol(i,"KOL");
			double nabcenW = rs.getDoubleAtCol(i,"NABCEN");
			double izndW = rs.getDoubleAtCol(i,"IZND");
			double iznmaldW = rs.getDoubleAtCol(i,"IZNMALD");

			/*
			 * brisanje kolicina na lageru
			 */
			result = Procedure.lagerKontrola(this, skladisteID, godinaPreduzeca, 0, sifranW, vrprom, kolW, izndW, iznmaldW,"B");
			if (!result) {
				continue;
			}

			// Items that passed the stock reversal are collected with their RBR and NABCEN in
			// pom_brisi.
			Vector<Object> red = new Vector<Object>();
			red.add(rbrW);
			red.add(nabcenW);
			pom_brisi.addRow(red);
			/*
			 * update stavki
			 */
			dodajUslov("PREDRACID", servisNalogID);
			dodajUslov("RBR", rbrW);
			dodajUpis("SIFKOR", Procedure.kor_javna);

			// As in brisanje, SIFKOR is stamped before the row is deleted.
			result = insertTab("servis_nalogs");
			/*
			 * brisanje stavki
			 */
			dodajUslov("PREDRACID", servisNalogID);
			dodajUslov("RBR", rbrW);

			result = deleteTab("servis_nalogs");

		}
		
		// Returns the result of the last step for the last item, so a failure on an earlier item
		// followed by a successful last item still yields true.
		return result;
	}

	/**
	 * Reloads the header and does nothing if it does not exist. Otherwise it confirms with the
	 * document number, lets the base class delete, and returns focus to the number field.
	 */
	@Override
	public void deleteDokPressed(Component control) {
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Nalog \"").append(nalog).append("\"").toString());
		if (!potvrda)
			return;
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtNalog, true);
	}


	
	/**
	 * Opens the work-order print form for the typed warehouse code and document number, then
	 * resets item entry as after a save.
	 */
	@Override
	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(skladiste);
		if (Opcije.viseGodina) {
			params.add(godinaPreduzeca);
		}

		params.add(vrprom);
		ServisIzvRadniNalog form = new ServisIzvRadniNalog(application, skladiste, nalog);
		application.showFrame(form);
	
		posleUspeleAkcije();

	}

	/**
	 * Dispatches on the button name: Upis opisa saves the descriptions, the renumber label
	 * rewrites the ordinals, and any other name runs the stock check and posting.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Reads the screen first so the descriptions and keys match what is shown.
		this.saEkrana();
		if (aName.equalsIgnoreCase("Upis opisa")){
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(servisNalogID);
			// Both description columns are updated by header ID, so servisNalogID must be set by
			// an earlier citanje for the update to reach a row.
			IzmjenaPoljaZaDokument.izmjeniPolje(napomena, "servis_nalog", "OPIS", 
					" where ID=?", paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje(napomena1, "servis_nalog", "OPIS1", 
					" where ID=?", paramsUpdate);
			SwingUtil.prikaziNeispravanUnos(this, "Upis zavrsen");
			SwingUtil.setFocusTo(txtOpis, true);
			return;
		}

		// Renumbering gives each row read RBR = index + 1, so the third row read gets 3.
		if (aName.equalsIgnoreCase(new StringBuilder().append("Rbr ").append(Nazivi.Promjena(false)).toString())) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("DA LI STE SIGURNI DA ŽELITE ").append(Nazivi.Promjena(false)).append(" REDNIH BROJEVA?").toString());
			if (!potvrda) {
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			}
			
		
			/*
			 * citanje stavki i promjena rednih brojeva
			 */
			dodajUslov("PREDRACID", servisNalogID);
			CursorTableModel rs = readTab("servis_nalogs");
			for (int i = 0; i < rs.getRowCount(); i++) {

				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(servisNalogID);
				paramsUpdate.add(rs.getIntAtCol(i, "RBR"));

				// Each update finds its row by the old RBR, and rows are numbered in the order
				// readTab returned them.
				IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "servis_nalogs", "RBR", 
						" where PREDRACID=? AND RBR=?", paramsUpdate);

			}
			
			onShow();
			podesiSaldo();
			return;
		}
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(skladisteID);
		if (Opcije.viseGodina) {
			params.add(godinaPreduzeca);
		}

		params.add(vrprom);
		params.add(nalog);

		// Groups the items by article, so SUM_KOL is the total quantity of that article in the
		// order. The purchase price comes from cenovnik for the same warehouse and article.
		String SQL = new StringBuilder()
				.append("SELECT PS.RBR,(N.SIFRA)SIFRAN,N.NAZIV,N.PROIZVOD,PS.KOL,(PS.MALCEN)NOMCEN,PS.RABVEL,PS.MALCEN,PS.IZNMALD,PS.IZNOSRAB,(PC.SKLAID)SIFRAS,PC.VRPROM,PC.DOK,PC.DPO,(PC.KOMTID)SIFRAK,(PC.POSLOVNAID)POSLOVNA,C.NABCENA NABCEN,ROUND(PS.KOL*C.NABCENA,2)IZND,0.00 RAZCEN,")
				.append(vrsta_skla.equalsIgnoreCase("M") ? "PS.IZNMALD-PS.IZPDV-ROUND(PS.KOL*C.NABCENA,2) IZNRAZD," : "PS.IZNMALD-PS.IZPDV-ROUND(PS.KOL*C.NABCENA,2) IZNRAZD,")
				.append(" (PS.POREZID)SIFPOR,PS.NOMENID,PS.IZPDV,0 AKCIZA,SUM(PS.KOL)SUM_KOL")
				.append(" FROM servis_nalog AS PC").append(" LEFT OUTER JOIN servis_nalogs AS PS ON PC.ID=PS.PREDRACID")
				.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
				.append(" LEFT OUTER JOIN cenovnik AS C ON PC.SKLAID=C.SKLAID AND PS.NOMENID=C.NOMENID ")
				.append(" WHERE PC.SKLAID=? ").append(Opcije.viseGodina ? " AND PC.GODINA=? " : "")
				.append("  AND PC.VRPROM=? AND PC.DOK=? ").append(" GROUP BY PS.NOMENID").toString();

		CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

		// Each article is checked against the lager row of its warehouse. The first article that
		// fails shows a message and stops posting.
		for (int i = 0; i < tm.getRowCount(); i++) {

			dodajUslov("SKLAID",tm.getIntAtCol(i, "SIFRAS"));
			if (Opcije.viseGodina)
			dodajUslov("GODINA",godinaPreduzeca);
			dodajUslov("NOMENID",tm.getIntAtCol(i, "NOMENID"));
			CursorTableModel rs = readTab("lager");
			boolean result = !rs.isEmpty();

			lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
			lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
			lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;

			// Services (PROIZVOD U) are skipped by the stock check.
			if (tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) {
				SystemOut.println("***USLUGA***");
			} else if (!result) {

				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Uopste ne postoje kolicine na lageru za artikl :").append(tm.getIntAtCol(i, "SIFRAN")).toString());
				SwingUtil.setFocusTo(txtSkladiste, true);
				return;

			} else if (tm.getDoubleAtCol(i, "SUM_KOL") > (lager_kolul - lager_koliz - lager_kolrez)) {

				// This check also subtracts reservations from free stock: with KOLUL 50, KOLIZ 35
				// and KOLREZ 8, 7 are free, so an order for 10 is refused.
				SwingUtil.prikaziNeispravanUnos(this,
						new StringBuilder().append("Ne postoje dovoljne kolicine na lageru za artikl :").append(tm.getIntAtCol(i, "SIFRAN")).append(" ").append(tm.getDoubleAtCol(i, "SUM_KOL")).append(" >").append(lager_kolul - lager_koliz - lager_kolrez).toString());
				SwingUtil.setFocusTo(txtSkladiste, true);
				return;
			}

		}

		/*
		 * da li je nalog vec proknjizen?
		 */
		dodajUslov("SKLAID",skladisteID);
		if (Opcije.viseGodina)
		dodajUslov("GODINA",godinaPreduzeca);
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",nalog);
		CursorTableModel rs = readTab("servis_nalog");

		// An order already marked ISPORUCENO cannot be posted again.
		boolean isporuceno = !rs.isEmpty() ? rs.getBoolEunAtCol("ISPORUCENO") : false;
		if (isporuceno) {
			SwingUtil.prikaziNeispravanUnos(this, "Nalog sa odabranog skladišta je proknjižen!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return;
		}
		/*
		 * uzimanje tabele za knjizenje
		 */
		if (!rs.isEmpty()) {
			// Posting itself is done by PromPredracKnjizenje. It receives the typed warehouse
			// code, the dates read by citanje, the client code and the day count from validation.
			PromPredracKnjizenje form;
			form = new PromPredracKnjizenje(application, skladiste, godinaPreduzeca, vrprom, nalog, datum, valuta, komitent, brojDana);
			application.showFrame(form);
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nalog za knjizenje! Pozovite nalog pa tek onda pokrenite knjizenje!");
			SwingUtil.setFocusTo(txtVrprom, true);
		}

	}

	/**
	 * Checks the fields in screen order and stops at aControl. Every check before that control's
	 * own step must pass; the step then runs its lookup or proposal and returns true. A control
	 * with no step of its own runs to the end, where amount, VAT and margin are computed. Each
	 * failed check shows a message, focuses the offending field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field comes first, so nothing has to pass before it.
		if (aControl == txtSkladiste)
			return true;
		// Reads the whole screen again, so every check sees the current values.
		saEkrana();

		if (skladiste == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}

		// An empty name label means the lookup did not find the typed code.
		if (txtSkladisteNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}

		// Leaving for the movement type resolves the warehouse ID, the linked warehouse and OZNAKA
		// within the current company, then proposes IZ.
		if (aControl == txtVrprom) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",skladiste);
			CursorTableModel rs = readTab("skla");
			skladisteID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			veznoID = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
			String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
			
			// && binds tighter than ||. Fiscal rounding therefore stays on only when OZNAKA is F
			// or empty and the warehouse type is V; for example, type V with OZNAKA X switches it
			// off.
			if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") || !vrsta_skla.equalsIgnoreCase("V")) {
				opcKasaFiskal = false ;
			} else {
				opcKasaFiskal = opcKasaFiskalInit;
			}
			
			// txtVrprom cannot be edited, so the IZ set here is the value every later step reads.
			txtVrprom.setText("IZ");
			txtVrprom.selectAll();
			
			return true;
		}

		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Unesite vrstu ").append(Nazivi.Promjena(false)).append(".").toString());
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Unesite ispravnu vrstu ").append(Nazivi.Promjena(false)).append(" IZ,IT,IP,PK,MN,GR,TI !").toString());
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// Only outgoing types (STRANA I), PK or KA are accepted. After that, the first free DOK
		// for this warehouse, year and type is proposed.
		if (aControl == txtNalog) {
			
			dodajUslov("VRSTA",vrprom);
			CursorTableModel rs = readTab("vrsta");
			String strana = !rs.isEmpty() ? rs.getStringAtCol("STRANA") : "";
			if (strana.equalsIgnoreCase("I")||"PK".equalsIgnoreCase(vrprom)||"KA".equalsIgnoreCase(vrprom)){
			}else{
				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Unesite izlazne vrste ").append(Nazivi.Promjena(false)).append(" IZ,IT,IP,PK,MN,GR,TI !").toString());
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;				
			}
			
			// Fiscal rounding is further limited to IZ, PK and MN. This step only switches it off;
			// only the txtVrprom step can turn it back on.
			if (!("IZ".equalsIgnoreCase(vrprom) || "PK".equalsIgnoreCase(vrprom) || "MN".equalsIgnoreCase(vrprom))){
				opcKasaFiskal = false ;
			}
			
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(skladisteID);
			if (Opcije.viseGodina) {
				paramsDok.add(godinaPreduzeca);
			}

			paramsDok.add(txtVrprom.getText().trim());

			PrviSlobodanBrojListener.pronadji(txtNalog, "servis_nalog", "DOK",
					new StringBuilder()
					.append(" where  SKLAID=? ")
					.append(Opcije.viseGodina ? " AND GODINA=? " : "")
					.append(" AND  VRPROM=? ")
					.toString(), paramsDok);
			return true;
		}

		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite nalog dokumenta.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}

		if (aControl == txtMehanicar) {
			return true;
		}
		
		if (mehanicar == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru mehaničara.");
			SwingUtil.setFocusTo(txtMehanicar, true);
			return false;
		}


		// mehanicarID is resolved here, one step after the mechanic code, and upis stores it.
		if (aControl == txtDatum) {
			dodajUslov("SIFRA",mehanicar);
			CursorTableModel rs = readTab("reg_mehanicara");
			mehanicarID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}

		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		// Outside its own step, a non-zero day count sets the due date to the order date plus that
		// many days: 15 days add 1,296,000,000 ms. The long cast stops 25 days (2,160,000,000 ms)
		// from overflowing int.
		if (aControl == txtBrDana){
			return true;
		}else{
			brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
			if (brojDana!=0){
				valuta = new Date(datum.getTime() + ((long)brojDana * 24 * 3600 * 1000));
				txtValuta.setText(Util.formatDate(valuta));
			}
		}
		
		if (aControl == txtValuta)
			return true;

		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		
		if (aControl == txtKomitent){
			return true;
		}

		
		// The client is optional: 0 passes, but a non-zero code must have a name.
		if (komitent!=0 && txtKomitentNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		

		// Leaving for the vehicle resolves komitentID. On an existing order with a changed client
		// the user must confirm, and KOMTID is then updated on the stored header right away,
		// before any save.
		if (aControl == txtVozilo) {
			if (Opcije.komtpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",komitent);
			CursorTableModel rs = readTab("komt");
			komitentID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			/*
			 * izmjena komitenta na dokumentu
			 */
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(skladisteID);
			if (Opcije.viseGodina) {
				// Uses Procedure.godina_preduzeca directly, which is the value godinaPreduzeca was
				// copied from in the constructor.
				paramsUpdate.add(Procedure.godina_preduzeca);
			}

			paramsUpdate.add(vrprom);
			paramsUpdate.add(nalog);

			if (slogPronadjen && stari_sifrak != komitent) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Da li ste sigurni da zelite ").append(Nazivi.promjenu(false)).append(" komitent \"").append(stari_sifrak).append(" \"  na\"").append(komitent).append(" \" za ").append(Nazivi.cijeli(false)).append(" dokument ?").toString());
				if (!potvrda) {
					// On refusal the old code is put back and focus returns to the client field.
					txtKomitent.setText(new StringBuilder().append(stari_sifrak).toString());
					txtKomitent.requestFocus();
					return false;
				}

				IzmjenaPoljaZaDokument.izmjeniPolje(komitentID,"servis_nalog","KOMTID",
						new StringBuilder().append(" where SKLAID=? ")
						.append(Opcije.viseGodina ? " AND GODINA=? " : "")
						.append("  AND  VRPROM=? AND  DOK=? ")
						.toString(), paramsUpdate);

				// The new code becomes the reference, so the question is not asked again for the
				// same change.
				stari_sifrak = komitent;

			}
			
			return true;
		}

		if (vozilo == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila.");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		}
		
		if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		}

		// The kilometre and description steps have no checks of their own.
		if (aControl == txtKmSat){
			return true;
		}

		if (aControl == txtOpis){
			return true;
		}

		if (aControl == txtOpis2){
			return true;
		}
		
		if (aControl == txtOpis1){
			return true;
		}
		
		// Proposes the first free RBR among this order's items, found by header ID.
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(servisNalogID);	
			PrviSlobodanBrojListener.pronadji(txtRbr, "servis_nalogs", "RBR", " where PREDRACID=?  ", paramsRbr);
			return true;
		}


		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		if (aControl == txtBar) {
			// Binds the article browse again with the warehouse ID that is now known.
			KeyListeners.poveziBrowseArtikal(txtBar, application, skladisteID, godinaPreduzeca, ServisRadniNalog.potvrda);
			return true;
		}

		// A typed article code that citanjeTab2 did not resolve leaves nomen at 0.
		if (txtBar.getText().length() > 0 && nomen == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		if (!Opcije.serija && sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		// With Opcije.duplinomen, an article already in the list (matched on column 1, SIFRA) asks
		// for confirmation; refusing sends focus back to the article field.
		if (aControl == txtKol) {
			if (Opcije.duplinomen){
				/*
				 * da li je vec unesen artikal u tabeli
				 */
				for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
					// The cast expects the SIFRA column to hold Integer values.
					if (mdlSpisak.getValueAt(i, 1) != null && nomen == (Integer)mdlSpisak.getValueAt(i, 1)) {
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Artikal  \"").append(nomen).append(" \"  već postoji u dokumentu !").toString());
						if (!potvrda) {
							SwingUtil.setFocusTo(txtBar, true);
							return false;
						}
						return true;
					}

				}
				return true;
			}else{
				return true;
			}
		}

		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKol, true);
			return false;
		}

		/*
		 * provjera kolika je kolicina na lageru
		 */
		if (!oznakaArtikla.equals("-")){
			if (((zalihe - kol) < minzal) && (zalihe < kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK")) {
				SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
				SwingUtil.setFocusTo(txtKol, true);
				return false;
			}
		}
		
		// For RZ, when stock minus reservations is below the quantity, the user is only asked to
		// confirm. Refusing moves focus to the quantity, but the step still returns true.
		if (aControl == txtCena) {
			if (vrprom.equalsIgnoreCase("RZ") && (zalihe - lager_kolrez) < kol  && !oznakaArtikla.equals("-") && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U")) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Artikla ").append(nomen).append("-").append(nomenNaziv).append(" ima na zalihama ").append(zalihe).append(" ,rezervisano je ").append(lager_kolrez).toString());
				if (!potvrda)
					SwingUtil.setFocusTo(txtKol, true);
			}
			return true;
		}

		// A zero price blocks only when a control is given. Focus goes to the quantity when
		// Procedure.ovlascenje is 3, otherwise to the price.
		if (cena == 0 && aControl != null) {
			SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Unesite prodajnu ").append(Nazivi.cijenu(false)).append(".").toString());
			SwingUtil.setFocusTo(Procedure.ovlascenje == 3 ? txtKol : txtCena, true);
			return false;
		}
		txtCena.setText(String.valueOf(cena));
		
		// The amount is price times quantity to two decimals (12.5 times 3 gives 37.50), and it is
		// also taken as the selling amount prodiznos.
		iznos = NumberUtil.round(cena * kol, 2);
		txtIznos.setText(String.valueOf(iznos));
		prodiznos = iznos;

		// For a VAT-registered company, M and Q warehouses (or a non-zero velcen) treat the amount
		// as VAT-inclusive: 120 at 20% gives VAT 120*20/120 = 20.00. Otherwise VAT is added on
		// top, rounded to four decimals: 100 at 20% gives 20.0000.
		if (Procedure.pdv_preduzeca) {
			if ("M".equals(txtSkladisteVrsta.getText()) || "Q".equals(txtSkladisteVrsta.getText()) || velcen!=0){
				// With Opcije.rabat_cena the formula uses cena times kol directly, not the rounded
				// prodiznos.
				if (Opcije.rabat_cena) {
					izpdv = NumberUtil.round(((cena*kol*pdv)/(100 + pdv)),2);
				} else {
					izpdv = NumberUtil.round(((prodiznos*pdv)/(100 + pdv)),2);
				}
			} else {
				izpdv = NumberUtil.round((prodiznos*pdv)/100,4);
			}
		} else {
			izpdv = 0;
			pdv = 0 ;
		}

		if (!pdvDN) {
			izpdv = 0;
			pdv = 0 ;
		}
		
		
    	// When no purchase price was loaded, one is derived from the sale, which makes the margin
    	// zero. For M and Q the VAT is taken out first: prodiznos 120, izpdv 20, nabcena 80 and
    	// kol 1 give nabiznos 80, a margin of 20 and 16.67%. Otherwise prodiznos 100, nabcena 20
    	// and kol 4 give nabiznos 80, a margin of 20 and 20%.
    	if ("M".equals(txtSkladisteVrsta.getText()) || "Q".equals(txtSkladisteVrsta.getText())){
    		// kol is non-zero here because the quantity check above returns false on 0.
    		if (nabcena==0) nabcena = NumberUtil.round((prodiznos - izpdv)/kol,3);
			nabiznos = NumberUtil.round(nabcena*kol, 2);	
			iznmarze = prodiznos - nabiznos - izpdv;
			procmarze = prodiznos!=0 ? (iznmarze*100)/prodiznos : 0;						
    	}else{
    		if (nabcena==0) nabcena = NumberUtil.round(prodiznos/kol,3);
			nabiznos = NumberUtil.round(nabcena*kol, 2);	
			iznmarze = prodiznos - nabiznos ;
			procmarze = prodiznos!=0 ? (iznmarze*100)/prodiznos : 0;
    	}


		return true;
	}
}
