/*
 * Keeps the lines of a production work order in table radnal and lets the user enter, list,
 * delete, print and copy them. An order is keyed by warehouse id (sklaid), by year when
 * Opcije.viseGodina is on, and by order number. Within an order, a line is keyed by Rbr when
 * Dodatak.spektar() or Opcije.serija is on (the "Rbr mode"), and by product id plus phase id
 * otherwise. citanje and citanjeStavke load the header and a line into fields, naEkran and
 * naEkranStavku show them, saEkrana parses the text fields back, and upis and brisanje write and
 * remove a line. Conditions queued with dodajUslov and dodajUpis are used up by the next readTab,
 * findCol, insertTab or deleteTab call, so each query's conditions are added right before it runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.ui.DialogDatum;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.basetools.ui.UpisSifreDialogPass;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosRadnogNaloga extends PrometFrame {

	/**
	 * Columns and joins are fixed when the class loads, from the flags at that moment. The
	 * placeholders are sklaid, then godina only with Opcije.viseGodina, then broj, which is the
	 * order onShow fills. Because the Rbr column is present only in Rbr mode, every later column
	 * index shifts by one, and onItemSelect relies on that.
	 */
	public static final String SQL_LIST = "select "
		+((Dodatak.spektar()||Opcije.serija)?"R.RBR AS 'Rbr',":"")+ "N.SIFRA AS 'Proizvod'," +
		(Dodatak.leon() ?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))":"N.NAZIV")+" AS 'Naziv proizvoda', " +
			" F.SIFRA AS 'Faza',R.KOL as 'Kolicina',"+
			(Dodatak.piramida()?"R.KOLURADJENA AS 'Kol.ura\u0111ena',":"")+
			"R.CENA as 'Cena',R.VREDNOST as 'Vrednost'" +
			" FROM radnal AS R " +
			" LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID " +
			" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "+
			(Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+
			" WHERE R.SKLAID = ?  "+
			(Opcije.viseGodina?" AND R.GODINA=? ":"")+
			" AND R.BROJ = ? "+
			" ORDER BY "+((Dodatak.spektar()||Opcije.serija)?"R.RBR":"N.SIFRA,R.FAZAID");

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBroj;
	private JTextField txtDatum;
	private JTextField txtOpis;
	private JTextField txtPeriodOd;
	private JTextField txtPeriodDo;
	private JTextField txtSifrasm;
	private JTextField txtSifrasmNatpis;
	private JTextField txtRbr;
	private JTextField txtProizvod;
	private JTextField txtProizvodNatpis;
	private JTextField txtProizvodSifra;
	private JTextField txtJm;
	private JTextField txtFaza;
	private JTextField txtFazaNatpis;
	private JTextField txtSerija;
	private JTextField txtRokTrajanja;
	private JTextField txtKol;
	private JTextField txtKolUradjena;
	private JTextField txtCena;
	private JTextField txtVrednost;
	private JTextField txtSmjena;

	/**
	 * Report name passed to StampaDialog in printPressed; it starts as an empty string.
	 */
	private String aReport="";
	/**
	 * OZNAKA of the current product, filled by citanjeTab2; the value "R" (in any case) sends
	 * pricing to the sales-price path.
	 */
	private String nomen_oznaka="";

	/**
	 * Year of the firm, copied once from Procedure.godina_preduzeca; it is used as a GODINA
	 * condition only when Opcije.viseGodina is on.
	 */
	private int godina=0;
	private int smjena=0;
	private int sifras=0;
	private int broj=0;
	private Date datum=null;
	/**
	 * Date as loaded by citanje; unosIspravanDo compares it with datum to spot an edit of a loaded
	 * order and updates it after a confirmed change.
	 */
	private Date datum_stari=null;
	private String opis="";
	private Date periodOd=null;
	/**
	 * Period bounds as loaded; used like datum_stari, only when Dodatak.pass() or Dodatak.leon()
	 * is on.
	 */
	private Date periodOd_stari=null;
	private Date periodDo=null;
	private Date periodDo_stari=null;
	private int sifrasm=0;
	/**
	 * Warehouse id resolved from sifras when txtBroj is validated; 0 means the code matched no
	 * warehouse of the firm, and later checks reject that.
	 */
	private int sklaid=0;
	/**
	 * Id of the second warehouse, stored in SKLA_M_ID; it comes from the loaded header or from the
	 * lookup done when the field after txtSifrasm is validated.
	 */
	private int sifrasmid=0;
	private int rbr=0;
	private int proizvod=0;
	/**
	 * Raw product code text; the validation of txtFaza resolves it through Procedure.nadjiNomenId,
	 * while proizvod holds only its integer parse.
	 */
	private String proizvod1="";
	/**
	 * Overwritten by every saEkrana call with the nomen id whose SIFRA equals the integer
	 * proizvod, so it can differ from proizvodid1.
	 */
	private int proizvodid=0;
	private int faza=0;
	private int fazaid=0;
	private String serija="";
	private Date rok_trajanja;
	/**
	 * Product id set only when txtFaza is validated. upis writes this value as PROIZVODID, and it
	 * feeds the phase lookup and the serija browse.
	 */
	private int proizvodid1=0;
	private double kol=0;
	private double kolUradjena=0;
	private double cena=0;
	private double vrednost=0;

	/**
	 * Backs the list of the current order's lines; onShow sets its query and posleUspeleAkcije
	 * re-runs it.
	 */
	private DBTableModel mdlSpisak;

	private static final long serialVersionUID = 1L;

	/**
	 * Builds the frame and adds two action buttons at positions 1 and 2 of pnlButtons. Their texts
	 * "prenos na skladište" and "Automatski nalog" match what the three-argument printPressed
	 * compares aReport with. The year is copied before any field is bound, because browse
	 * listeners receive it as a value.
	 */
	public UnosRadnogNaloga(Application aApplication) {
		super(aApplication, 360);
		setTitle("Unos radnog naloga proizvodnje");
		godina=Procedure.godina_preduzeca;
		mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
		// With Opcije.izgled equal to 1, each button is an icon with a rollover icon, taken from
		// the theme folder named by Opcija.BOJA_POZADINE (default "tema1"). Otherwise it is a text
		// button.
		pnlButtons.add((Opcije.izgled==1)?createButton(new IzvStampaPodatakaAction(this, "", "prenos na skladi\u0161te",
				ImageCache.getIcon("osnova/" + com.pellevex.basetools.db.Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+ "/btn_strelice.png"),
				"Prenos na skladi\u0161te"), ImageCache.getIcon("osnova/" + com.pellevex.basetools.db.Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
				+ "/btn_strelice_over.png")): createButton(new IzvStampaPodatakaAction(this, "Prenos na skladi\u0161te",
				"prenos na skladi\u0161te")), 1);
		pnlButtons.add((Opcije.izgled==1)?createButton(new IzvStampaPodatakaAction(this, "", "Automatski nalog",
				ImageCache.getIcon("osnova/" + com.pellevex.basetools.db.Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+ "/btn_kasa.png"),
				"Automatski nalog"), ImageCache.getIcon("osnova/" + com.pellevex.basetools.db.Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
				+ "/btn_kasa_over.png")): createButton(new IzvStampaPodatakaAction(this, "Automatski nalog",
				"Automatski nalog")), 2);
		pack();
		// Focus starts at the warehouse because every later validation first requires sifras.
		SwingUtil.setFocusTo(txtSifras,true);
	}

	/**
	 * Creates every input and label field and wires its listeners. Each editable field gets a
	 * ProveraUnosaListener bound to this frame, and the Document set on it limits what can be
	 * typed. Focus and key listeners are added in sequence, so their order on a field is the order
	 * they were registered.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(282);
		// Fills txtSifrasNatpis with the NAZIV of the SKLA row whose SIFRA equals the typed code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse limits warehouses to the current firm through the WHERE SIFRAP= prefix paired
		// with Procedure.sifra_preduzeca.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA",
				"SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
				Procedure.sifra_preduzeca }, application,
				"registar.skla"));
		txtBroj = SwingUtil.createSelectAllTextField(50, true);
		txtBroj.setDocument(new NumberDocument(9));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		// sklaid and godina are passed as int values, so this binding sees sklaid as 0;
		// unosIspravanDo binds again once the warehouse is resolved.
		KeyListeners.poveziBrowseRadniNalog(txtBroj, application, sklaid, godina, potvrda);
		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOpis = SwingUtil.createSelectAllTextField(333,true);
		txtOpis.setDocument(new StringDocument(200));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtPeriodOd = SwingUtil.createSelectAllTextField(80, true);
		txtPeriodOd.setDocument(new DateDocument());
		txtPeriodOd.addFocusListener(new ProveraUnosaListener(this));
		txtPeriodDo = SwingUtil.createSelectAllTextField(80, true);
		txtPeriodDo.setDocument(new DateDocument());
		txtPeriodDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasm = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSifrasm.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasm.setDocument(new NumberDocument(3));
		txtSifrasmNatpis = SwingUtil.createReadOnlyTextField(282);
		txtSifrasm.addFocusListener(new NazivPoKljucuListener(txtSifrasm,
				txtSifrasmNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasm.addKeyListener(new BrowseListener(txtSifrasm, "SKLA",
				"SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
				Procedure.sifra_preduzeca }, application,
				"registar.skla"));
		txtSmjena = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(5));
		txtRbr = SwingUtil.createSelectAllTextField(50, true);
		txtRbr.setDocument(new NumberDocument(10));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// Field widths depend on Dodatak.leon(), which also widens the product name label to hold
		// colour and size text.
		txtProizvod = SwingUtil.createSelectAllTextField((Dodatak.leon()?50:80), true,SwingConstants.RIGHT);
		txtProizvod.setDocument(new StringDocument(20));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		// In Rbr mode the line key is complete once Rbr is entered, so the line read is hooked to
		// leaving txtProizvod. Otherwise it waits until product and phase are set, which is why it
		// hooks txtKol.
		if ((Dodatak.spektar()||Opcije.serija))
			txtProizvod.addFocusListener(new CitanjaPoRbrListener(this));
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField((Dodatak.leon()?240:175));
		txtProizvod.addKeyListener((KeyListeners.browseNomenProizvod(txtProizvod,application)));
		txtProizvodSifra= SwingUtil.createReadOnlyTextField(40);
		txtJm= SwingUtil.createReadOnlyTextField(35);
		txtFaza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtFaza.setDocument(new NumberDocument(3));
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(Dodatak.spektar()?75:175);
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA",
				"SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));
		txtSerija = SwingUtil.createSelectAllTextField(80, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// sifrasmid and proizvodid1 are still 0 here; leaving txtSerija binds the browse again
		// with the current values through poveziBrowseSerijaRed.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sifrasmid, godina, proizvodid1, potvrda);
		txtRokTrajanja = SwingUtil.createSelectAllTextField(65, true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
		txtKol = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		if(!(Dodatak.spektar() || Opcije.serija))
			txtKol.addFocusListener(new CitanjaPoRbrListener(this));
		txtKol.setDocument(new NumberDocument(9, 8));
		txtKolUradjena = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtKolUradjena.addFocusListener(new ProveraUnosaListener(this));
		txtKolUradjena.setDocument(new NumberDocument(9, 8));
		txtCena = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		// txtCena gets this listener before its validation listener, so the two run in that order
		// when the field's focus changes.
		txtCena.addFocusListener(new CitanjaPoTab2Listener(this));
		txtCena.setDocument(new NumberDocument(11, 5));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		txtVrednost = SwingUtil.createSelectAllTextField(120, true,SwingConstants.RIGHT);
		txtVrednost.setDocument(new NumberDocument(11, 3));
		txtVrednost.addFocusListener(new ProveraUnosaListener(this));
		// Tab from Vrednost goes to the first button instead of wrapping back to the header.
		txtVrednost.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * This form has no balance panel.
	 */
	protected void layoutComponentsSaldo(Container aPanel) {}

	/**
	 * Stacks one flow row per group in a one-column grid; some rows and fields are added only
	 * under certain flags, so the number of rows varies. txtSerija is added in the product row
	 * when Dodatak.spektar() is on and in its own row when Opcije.serija is on. A Swing component
	 * has only one parent, so when both flags are on it ends up in the later row.
	 */
	protected void layoutComponentsUnos(Container aPanel) {
		JPanel mainPanel = createGridPane(0,1);

		JPanel panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Skladi\u0161te:", 127));
		panel.add(txtSifras);
		panel.add(txtSifrasNatpis);
		panel.add(SwingUtil.createJLabel("Broj radnog naloga:",140));
		panel.add(txtBroj);
		panel.add(SwingUtil.createJLabel("Datum:",92));
		panel.add(txtDatum);
		mainPanel.add(panel);

		if(Dodatak.pass() || Dodatak.leon()){
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Opis:", 127));
		panel.add(txtOpis);
		panel.add(SwingUtil.createJLabel("Period od:",110));
		panel.add(txtPeriodOd);
		panel.add(SwingUtil.createJLabel("do:", 92));
		panel.add(txtPeriodDo);
		mainPanel.add(panel);
		}

		panel = createFlowPane();
		// The label reads "Materijala" or "Proizvoda" depending on Opcije.cenakost; txtSifrasm is
		// the same field in both cases.
		panel.add(SwingUtil.createJLabel("Skladi\u0161te" + ((Opcije.cenakost)?" Materijala:":" Proizvoda:"), 127));
		panel.add(txtSifrasm);
		panel.add(txtSifrasmNatpis);
		if(Dodatak.dragstes() && !Dodatak.dragstes_za_csp()){
		panel.add(SwingUtil.createJLabel("Smjena:", 140));
		panel.add(txtSmjena);
		}
		mainPanel.add(panel);

		if((Dodatak.spektar()||Opcije.serija)){
			panel = createFlowPane();
			panel.add(SwingUtil.createJLabel("Rbr:", 127));
			panel.add(txtRbr);
			mainPanel.add(panel);
		}

		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Proizvod:", 127));
		panel.add(txtProizvod);
		panel.add(txtProizvodSifra);
		panel.add(txtProizvodNatpis);
		panel.add(txtJm);
		panel.add(SwingUtil.createJLabel("Faza:",140));
		panel.add(txtFaza);
		panel.add(txtFazaNatpis);
		if(Dodatak.spektar()){
		panel.add(SwingUtil.createJLabel("Serija:",20));
		panel.add(txtSerija);
		}
		mainPanel.add(panel);

		if (Opcije.serija) {
			panel = createFlowPane();
			panel.add(SwingUtil.createJLabel("Serija:", 127));
			panel.add(txtSerija);
			panel.add(SwingUtil.createJLabel("Rok:",131));
			panel.add(txtRokTrajanja);
			mainPanel.add(panel);
		}

		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Koli\u010dina:", 127));
		panel.add(txtKol);
		// With Dodatak.piramida() the quantity row also shows the finished quantity, and the
		// labels use fixed texts instead of Nazivi.
		if(Dodatak.piramida()){
		panel.add(SwingUtil.createJLabel("Kol. ura\u0111ena:",70));
		panel.add(txtKolUradjena);
		panel.add(SwingUtil.createJLabel("Cena/Cena ko\u0161tanja:", 86));
		panel.add(txtCena);
		panel.add(SwingUtil.createJLabel("Vrednost:", 65));
		panel.add(txtVrednost);
		}
		else{
			panel.add(SwingUtil.createJLabel(Nazivi.Cijena(false)+"/"+Nazivi.Cijena(false)+" ko\u0161tanja:", 131));
			panel.add(txtCena);
			panel.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 246));
			panel.add(txtVrednost);
		}
		mainPanel.add(panel);

		aPanel.add(mainPanel);
	}

	/**
	 * Loads the order header for the key typed into the form. saEkrana runs first so that sklaid,
	 * godina and broj come from the fields, and onShow then refreshes the line list for that key.
	 * The dates read here are also stored as the "stari" copies that change detection compares
	 * against. The material warehouse code is found by looking up the stored SKLA_M_ID within the
	 * firm; when the header is missing, sifrasmid is 0 and sifrasm ends up 0 unless a row matches.
	 */
	public boolean citanje() {
		saEkrana();
		onShow();
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		CursorTableModel rs = readTab("radnal");
		slogPronadjen = !rs.isEmpty();
		datum=slogPronadjen?rs.getDateAtCol("DATUM"):null;
		if(Dodatak.pass() || Dodatak.leon()){
			opis=slogPronadjen?rs.getStringAtCol("OPIS"):"";
			periodOd=slogPronadjen?rs.getDateAtCol("PERIOD_OD"):null;
			periodDo=slogPronadjen?rs.getDateAtCol("PERIOD_DO"):null;
			periodOd_stari=periodOd;
			periodDo_stari=periodDo;
		}
		sifrasmid=slogPronadjen?rs.getIntAtCol("SKLA_M_ID"):0;
		datum_stari=datum;
		// These two conditions belong to the findCol call on skla below; the radnal read above has
		// already used up its own conditions.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ID", sifrasmid);
		CursorTableModel rs1 = findCol("skla", "SIFRA");
		sifrasm=!rs1.isEmpty()?rs1.getIntAtCol("SIFRA"):0;
		return slogPronadjen;
	}

	/**
	 * Loads one line of the current order. The key is RBR in Rbr mode and PROIZVODID plus FAZAID
	 * otherwise. In the second case proizvodid comes from saEkrana's code lookup and fazaid keeps
	 * the value from the last txtKol validation. Missing values are zeroed, which gives
	 * naEkranStavku a blank line. Only in Rbr mode are product, phase and serija read from the row
	 * and the ids turned back into codes through nomen and faza.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		if((Dodatak.spektar() || Opcije.serija))
			dodajUslov("RBR", rbr);
		else{
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("FAZAID", fazaid);
		}
		CursorTableModel rs = readTab("radnal");
		stavkaPronadjena = !rs.isEmpty();
		kol=stavkaPronadjena?rs.getDoubleAtCol("KOL"):0;
		if(Dodatak.piramida())
			kolUradjena=stavkaPronadjena?rs.getDoubleAtCol("KOLURADJENA"):0;
		cena=stavkaPronadjena?rs.getDoubleAtCol("CENA"):0;
		vrednost=stavkaPronadjena?rs.getDoubleAtCol("VREDNOST"):0;
		if((Dodatak.spektar() || Opcije.serija)){
			proizvodid=stavkaPronadjena?rs.getIntAtCol("PROIZVODID"):0;
			fazaid=stavkaPronadjena?rs.getIntAtCol("FAZAID"):0;
			serija=stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
			if(Opcije.serija)
				rok_trajanja=stavkaPronadjena?rs.getDateAtCol("ROK_TRAJANJA"):null;
		// These lookups sit inside the Rbr-mode branch; in the other mode the product and phase
		// codes are already in the fields.
		dodajUslov("ID", proizvodid);
		rs = readTab("nomen");
		proizvod=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
		dodajUslov("ID", fazaid);
		rs = readTab("faza");
		faza=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
		}
		return stavkaPronadjena;
	}

	/**
	 * Fills the price of the current line and always returns false. The material warehouse code
	 * gives the warehouse id and type. With Opcije.cenakost on and a product OZNAKA other than
	 * "R", the cost price comes from Procedure.cenaKostanjaProizvoda; the decimals come from the
	 * PROIZVODNJA_DECIMALE_CIJENA option when it is on, else 6. Otherwise Procedure.cenaNomen
	 * leaves a sales price in Procedure.pom_prodajna_cena. cena is then parsed back from the field
	 * text, so it equals what is shown; text that does not parse becomes 0.
	 */
	public boolean citanjeTab2() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasm);
		CursorTableModel rs = readTab("skla");
		boolean ovdje_pronadjen = !rs.isEmpty();
		int sklaidm=ovdje_pronadjen?rs.getIntAtCol("ID"):0;
		String vrsta_skla=ovdje_pronadjen?rs.getStringAtCol("VRSTA_SKLADISTA"):"";
		dodajUslov("ID", proizvodid);
		rs = readTab("nomen");
		nomen_oznaka=!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"";
		if(Opcije.cenakost && !nomen_oznaka.equalsIgnoreCase("R")){
			int decimaleCijena=Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
			txtCena.setText(""+Procedure.cenaKostanjaProizvoda(proizvodid, fazaid, sklaidm, godina, vrsta_skla, decimaleCijena));
			cena=NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		}
		else{
			Procedure.cenaNomen(proizvodid,sklaidm,godina,vrsta_skla);
			txtCena.setText(""+Procedure.pom_prodajna_cena);
			cena=NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		}
		return false;
	}

	/**
	 * Shows the loaded header, or blanks the fields when no order was found. odreagujZa makes the
	 * warehouse name label follow the code that was just set.
	 */
	public void naEkran() {
		txtDatum.setText(slogPronadjen?Util.formatDate(datum):"");
		if(Dodatak.pass() || Dodatak.leon()){
			txtOpis.setText(slogPronadjen?opis:"");
			txtPeriodOd.setText(slogPronadjen?Util.formatDate(periodOd):"");
			txtPeriodDo.setText(slogPronadjen?Util.formatDate(periodDo):"");
		}
		txtSifrasm.setText(slogPronadjen?sifrasm+"":"");
		NazivPoKljucuListener.odreagujZa(txtSifrasm);
	}

	/**
	 * Shows the loaded line, or blanks it. Product, phase and serija are written only in Rbr mode,
	 * because only then did citanjeStavke load them.
	 */
	public void naEkranStavku() {
		txtKol.setText(stavkaPronadjena?kol+"":"");
		if(Dodatak.piramida())
			txtKolUradjena.setText(stavkaPronadjena?kolUradjena+"":"");
		txtCena.setText(stavkaPronadjena?cena+"":"");
		txtVrednost.setText(stavkaPronadjena?vrednost+"":"");
		if((Dodatak.spektar() || Opcije.serija)){
		txtProizvod.setText(stavkaPronadjena?proizvod+"":"");
		txtFaza.setText(stavkaPronadjena?faza+"":"");
		txtSerija.setText(stavkaPronadjena?serija+"":"");
		}
		if(Opcije.serija){
			txtSerija.setText(stavkaPronadjena?serija+"":"");
			txtRokTrajanja.setText(stavkaPronadjena?Util.formatDate(rok_trajanja):"");
			}
		NazivPoKljucuListener.odreagujZa(txtProizvod);
	}

	public void naEkranTab2() {}

	/**
	 * Reads the line first, so a delete on a key with no stored line does nothing. It asks for
	 * confirmation before passing control to the inherited delete. The local potvrda is a separate
	 * variable from the potvrda field given to the browse listeners.
	 */
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!stavkaPronadjena)
			return;
		SystemOut.println("deletePressed");
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Nalog \"\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Deletes the single line whose key matches the one citanjeStavke just read from the fields.
	 * The values come from the saEkrana run inside that read, so deletePressed's order of calls
	 * matters.
	 */
	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		if((Dodatak.spektar() || Opcije.serija))
			dodajUslov("RBR", rbr);
		else{
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		}
		SystemOut.println("brisanje****");
		return deleteTab("radnal");
	}

	/**
	 * Parses every text field into the state fields; empty or non-numeric text becomes 0 for
	 * numbers. As a side effect it looks up proizvodid by the integer product code, limited to the
	 * firm when Opcije.nomenpred is on. For example, txtProizvod "A12" leaves proizvod 0 and
	 * proizvod1 "A12", so proizvodid becomes the id of a nomen row with SIFRA 0, or 0 if none
	 * exists.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		if(Dodatak.pass() || Dodatak.leon()){
			opis = txtOpis.getText().trim();
			periodOd = Util.strToDate(txtPeriodOd.getText().trim());
			periodDo = Util.strToDate(txtPeriodDo.getText().trim());
			}
		sifrasm = NumberUtil.strToIntDef(txtSifrasm.getText().trim(), 0);
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		proizvod1 = txtProizvod.getText().trim();
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		// serija and rok_trajanja are parsed only when their fields are laid out.
		if((Dodatak.spektar() || Opcije.serija))
			serija = txtSerija.getText().trim();
		if(Opcije.serija)
			rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		kolUradjena = NumberUtil.strToDoubleDef(txtKolUradjena.getText().trim(), 0);
		cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		vrednost = NumberUtil.strToDoubleDef(txtVrednost.getText().trim(), 0);
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", proizvod);
		CursorTableModel rs = readTab("nomen");
		boolean ovdje_pronadjen = !rs.isEmpty();
		proizvodid=ovdje_pronadjen?rs.getIntAtCol("ID"):0;
	}

	/**
	 * Writes the current line. With Dodatak.piramida() the price is derived from the value, e.g.
	 * vrednost 100 and kol 3 give cena 33.33333333. Otherwise the value is derived from the price,
	 * e.g. kol 3 and cena 1.2345 give 3.7035, rounded to 3.70. kol 0 under piramida makes double
	 * division give Infinity or NaN; the field validation stops kol 0 before the later fields. In
	 * Rbr mode product, phase and serija are data columns and RBR is the key; otherwise product
	 * and phase are part of the key. Null dates are written as a fixed placeholder date.
	 */
	public boolean upis() {
		saEkrana();
		if(Dodatak.piramida()) cena=NumberUtil.round((vrednost/kol), 8);
		else vrednost=NumberUtil.round((kol*cena),2);
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		if ((Dodatak.spektar() || Opcije.serija)) {
			dodajUslov("RBR", rbr);
			dodajUpis("PROIZVODID", proizvodid1);
			dodajUpis("FAZAID", fazaid);
			dodajUpis("SERIJA", serija);
			if (Opcije.serija)
				dodajUpis("ROK_TRAJANJA", (rok_trajanja == null ? Util
						.strToDate("01.01.0001") : rok_trajanja));
		}else {
			dodajUslov("PROIZVODID", proizvodid1);
			dodajUslov("FAZAID", fazaid);
		}
		dodajUpis("DATUM", (datum==null?Util.strToDate("01.01.0001"):datum));
		if(Dodatak.pass() ||Dodatak.leon()){
			dodajUpis("OPIS", opis);
			dodajUpis("PERIOD_OD", (datum==null?Util.strToDate("01.01.0001"):periodOd));
			dodajUpis("PERIOD_DO", (datum==null?Util.strToDate("01.01.0001"):periodDo));
			}
		dodajUpis("KOL", kol);
		if(Dodatak.piramida()) dodajUpis("KOLURADJENA", kolUradjena);
		dodajUpis("CENA", cena);
		dodajUpis("VREDNOST", vrednost);
		dodajUpis("SKLA_M_ID", sifrasmid);
		return insertTab("radnal");
	}

	public void podesiSaldo() {}

	/**
	 * Points the list at the current order. The parameters are added in the same order as the
	 * placeholders of SQL_LIST, and the year is present only when Opcije.viseGodina adds its
	 * placeholder.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);

		if (Opcije.viseGodina)
			params.add(godina);

		params.add(broj);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Copies the chosen list row into the key fields and reads that line. pomak skips the leading
	 * Rbr column in Rbr mode. For example, the row [5, "1001", name, 2, ...] sets Rbr 5, product
	 * "1001" (column 1) and phase 2 (column 3). Validating txtFaza and txtKol resolves the product
	 * and phase ids. In edit mode focus goes to the quantity; otherwise the line is read, the
	 * whole row stays selected and the table keeps focus.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		int pomak=0;
		if (Dodatak.spektar() || Opcije.serija) {
			txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
			pomak++;
		}
		txtProizvod.setText(mdlSpisak.getValueAt(aRow, 0+pomak).toString());
		txtFaza.setText(mdlSpisak.getValueAt(aRow, 2+pomak).toString());
		ProveraUnosaListener.odreagujZa(txtFaza);
		ProveraUnosaListener.odreagujZa(txtKol);
		if (aEditMode)
			SwingUtil.setFocusTo(txtKol,true);
		else {
			CitanjaPoRbrListener.odreagujZa(
					(Dodatak.spektar() || Opcije.serija) ? txtProizvod : txtKol);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
			SwingUtil.setFocusTo(tblSpisak,true);
		}
	}

	/**
	 * Validates the form in field order up to aControl, the field being left. Each field's
	 * "aControl == field" test returns before that field's own check, so leaving a field checks
	 * only the fields above it. For example, leaving txtDatum checks the warehouse, sklaid and
	 * broj but not the date itself. Some fields also run side effects here: resolving ids,
	 * proposing free numbers, rebinding browses and saving confirmed header changes. Returning
	 * false shows a message and moves focus to the field at fault.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite skladi\u0161te!");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		// Leaving the order number resolves sklaid from the warehouse code. It then proposes the
		// first free BROJ in that warehouse, for that year when Opcije.viseGodina is on, and binds
		// the order browse again to the resolved warehouse.
		if (aControl == txtBroj) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			PrviSlobodanBrojListener.pronadji(txtBroj, "RADNAL",
					"BROJ", " where  SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? "
							: ""), params);
			KeyListeners.poveziBrowseRadniNalog(txtBroj, application, sklaid, godina, potvrda);
			return true;
		}
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu \u0161ifru skladi\u0161ta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		if (broj == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite broj naloga.");
			SwingUtil.setFocusTo(txtBroj,true);
			return false;
		}
		// Key parameters for the whole-order updates below, in the placeholder order of their
		// WHERE clauses.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(broj);
		if (aControl == txtDatum)
			return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum naloga.");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		// Changing the date of a loaded order asks for confirmation. On yes, DATUM is written for
		// the whole order in radnal at once. On no, the old date is put back and focus stays
		// in the field.
		if (datum_stari!=null && datum_stari.compareTo(datum) != 0) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " " + " datuma plana\"" +Util.formatDate(datum_stari)+ " \"  na\""+Util.formatDate(datum)+" \" " +
					"za " + Nazivi.cijeli(false) + " plan ?");
			if (!potvrda) {
				SystemOut.println("Izmjena NE>>>");
				txtDatum.setText(Util.formatDate(datum_stari));
				txtDatum.requestFocus();
				return false;
			} else {
				SystemOut.println("Izmjena DA>>>");
				IzmjenaPoljaZaDokument.izmjeniPolje(datum, "radnal", "DATUM"," where SKLAID=? "
				+ (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND BROJ=? "
						,params);
				datum_stari=datum;
				SystemOut.println("Izmjena ?>>>");
			}
		}
		// Only with Dodatak.pass() or Dodatak.leon(): description and both period bounds are
		// required. A changed period bound on a loaded order is confirmed and written to every
		// line, like the date above.
		if(Dodatak.pass() ||Dodatak.leon()){
			if (aControl == txtOpis)
				return true;
			if (opis.length()==0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite opis.");
				SwingUtil.setFocusTo(txtOpis,true);
				return false;
			}
			if (aControl == txtPeriodOd)
				return true;
			if (periodOd == null) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite period od.");
				SwingUtil.setFocusTo(txtPeriodOd,true);
				return false;
			}
			if (periodOd_stari!=null && periodOd_stari.compareTo(periodOd) != 0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " " + " datuma perioda\"" + Util.formatDate(periodOd_stari) +" \"  na\""+Util.formatDate(periodOd)+" \" " +
						"za " + Nazivi.cijeli(false) + " plan ?");
				if (!potvrda) {
					SystemOut.println("Izmjena NE>>>");
					txtPeriodOd.setText(Util.formatDate(periodOd_stari));
					txtPeriodOd.requestFocus();
					return false;
				} else {
					SystemOut.println("Izmjena DA>>>");
					IzmjenaPoljaZaDokument.izmjeniPolje(periodOd, "radnal", "PERIOD_OD"," where SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND BROJ=? "
							,params);
					periodOd_stari=periodOd;
					SystemOut.println("Izmjena ?>>>");
				}
			}
			if (aControl == txtPeriodDo)
				return true;
			if (periodDo == null) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite period do.");
				SwingUtil.setFocusTo(txtPeriodDo,true);
				return false;
			}
			if (periodDo_stari!=null && periodDo_stari.compareTo(periodDo) != 0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " " + " perioda plana\"" + Util.formatDate(periodDo_stari) +" \"  na\""+Util.formatDate(periodDo)+" \" " +
						"za " + Nazivi.cijeli(false) + " plan ?");
				if (!potvrda) {
					SystemOut.println("Izmjena NE>>>");
					txtPeriodDo.setText(Util.formatDate(periodDo_stari));
					txtPeriodDo.requestFocus();
					return false;
				} else {
					SystemOut.println("Izmjena DA>>>");
					IzmjenaPoljaZaDokument.izmjeniPolje(periodDo, "radnal", "PERIOD_DO"," where SKLAID=? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND BROJ=? "
							,params);
					periodDo_stari=periodDo;
					SystemOut.println("Izmjena ?>>>");
				}
			}
			}
		if (aControl == txtSifrasm)
			return true;
		// The material warehouse id is resolved only when the field right after txtSifrasm in
		// focus order is validated. For any other field sifrasmid keeps its value from citanje or
		// from this lookup.
		if (getFocusTraversalPolicy().getComponentAfter(this,
				txtSifrasm) == aControl) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrasm);
			CursorTableModel rs = findCol("skla", "ID");
			sifrasmid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		}
		// A zero code means the field is empty or non-numeric; the id lookup above does not affect
		// this check.
		if (sifrasm == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite skladi\u0161te materijala!");
			SwingUtil.setFocusTo(txtSifrasm,true);
			return false;
		}
		if (aControl == txtSmjena)
			return true;
		// In Rbr mode, leaving txtRbr proposes the first free RBR inside the current order. For
		// every later field Rbr 0 is rejected.
		if (Dodatak.spektar() || Opcije.serija) {
			if (aControl == txtRbr) {
				SystemOut.println("Ovo ja kontrola na rbr-u!!!!!!!!!");
				ArrayList<Object> params1 = new ArrayList<Object>();
				params1.add(sklaid);
				if (Opcije.viseGodina)
					params1.add(godina);
				params1.add(broj);
				PrviSlobodanBrojListener.pronadji(txtRbr, "radnal", "RBR", " where SKLAID=? " +(Opcije.viseGodina ? " AND GODINA=?" : "") + " and BROJ=?  ",params1);
				return true;
			}
			if (rbr == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
				SwingUtil.setFocusTo(txtRbr, true);
				return false;
			}
		}
		if (aControl == txtProizvod)
			return true;
		// The raw text is tested, so any non-empty product code passes here; the nomen lookup
		// happens at txtFaza.
		if (proizvod1.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite proizvod!");
			SwingUtil.setFocusTo(txtProizvod,true);
			return false;
		}
		// Leaving the phase field resolves the product by its code text. It sets both proizvodid
		// and proizvodid1 and fills the code, name and unit labels before any check can fail.
		// Under Dodatak.piramida() a product with ZAKLJUCAN "D" is refused. Under Dodatak.leon()
		// the name gets the opisn and velicina names appended. The phase browse is bound again to
		// the phases of this product. The product is refused when its PROIZVOD flag is not "P".
		if (aControl == txtFaza) {
			proizvodid=Procedure.nadjiNomenId(proizvod1);
			proizvodid1=proizvodid;
			dodajUslov("ID", proizvodid);
			CursorTableModel rs = readTab("nomen");
			boolean ovdje_pronadjen=!rs.isEmpty();
			String proiz=ovdje_pronadjen ? rs.getStringAtCol("PROIZVOD") : "";
			proizvod=ovdje_pronadjen?rs.getIntAtCol("SIFRA"):0;
			String nazivArtikla=ovdje_pronadjen?rs.getStringAtCol("NAZIV"):"";
			String jmArtikla=ovdje_pronadjen?rs.getStringAtCol("JM"):"";
			int sifraArtikla=ovdje_pronadjen?rs.getIntAtCol("SIFRA"):0;
			txtProizvodSifra.setText(!rs.isEmpty()? sifraArtikla+"" : "");
			txtProizvodNatpis.setText(!rs.isEmpty()? nazivArtikla : "");
			txtJm.setText(!rs.isEmpty()? jmArtikla : "");
			if(Dodatak.piramida() == true && ovdje_pronadjen == true && rs.getStringAtCol("ZAKLJUCAN").equalsIgnoreCase("D")){
				SwingUtil.prikaziNeispravanUnos(this,"Ovaj artikal nije aktivan!");
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
			if(Dodatak.leon()){
				dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
				CursorTableModel rs_velicina=readTab("velicina");
				String velicina=!rs_velicina.isEmpty()?rs_velicina.getStringAtCol("NAZIV"):"";
				dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
				CursorTableModel rs_opisn=readTab("opisn");
				String boja=!rs_opisn.isEmpty()?rs_opisn.getStringAtCol("NAZIV"):"";
				txtProizvodNatpis.setText(nazivArtikla+" - "+boja+" - "+velicina);
			}
			SystemOut.println("Proizvod:  " + proiz);
			BrowseListener.razvezi(txtFaza);
			BrowseListener.povezi(txtFaza, "FAZA",
					"SIFRA", new String[] { "OPIS" }, new Object[] { "WHERE SIFRAP=",
					Procedure.sifra_preduzeca	+ " AND PROIZVODID=" + proizvodid}, application,
					"registar.artikli");
			if (!proiz.equalsIgnoreCase("P")) {
				SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije ozna\u010den kao proizvod!");
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
			return true;
		}
		// faza is the integer code typed by the user; it is turned into fazaid only when txtKol is
		// validated.
		if (faza == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite fazu!");
			SwingUtil.setFocusTo(txtFaza,true);
			return false;
		}
		System.err.println(faza+"faza");
		System.err.println(proizvodid+"proizvodid");
		// Binds the serija browse with the warehouse, product, serija and expiry date of the
		// moment. The extra JTextField and the 0.0 and false arguments are built just for this
		// call.
		if (aControl == txtSerija) {
			KeyListeners.poveziBrowseSerijaRed(application, sifrasmid, godina, proizvodid1, potvrda, serija, txtSerija, rok_trajanja, txtRokTrajanja, 0.0, new JTextField(), false);
			return true;
		}
		if (aControl == txtRokTrajanja)
			return true;
		// Leaving the quantity resolves fazaid by phase code within the chosen product and shows
		// the phase description. A code with no such phase for that product gives fazaid 0 and is
		// refused.
		if (aControl == txtKol) {
			dodajUslov("PROIZVODID", proizvodid1);
			dodajUslov("SIFRA", faza);
			CursorTableModel rs = readTab("faza");
			boolean ovdje_pronadjen = !rs.isEmpty();
			fazaid=ovdje_pronadjen?rs.getIntAtCol("ID"):0;
			txtFazaNatpis.setText(ovdje_pronadjen ? rs.getStringAtCol("OPIS"):"");
			if(fazaid==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite fazu!");
				SwingUtil.setFocusTo(txtFaza,true);
				return false;
			}
			return true;
		}
		if (kol == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite koli\u010dinu.");
			SwingUtil.setFocusTo(txtKol,true);
			return false;
		}
		if (aControl == txtKolUradjena)
			return true;
		if (aControl == txtCena)
			return true;
		// Leaving the value field replaces its text with kol times cena rounded to 2 places. Under
		// Dodatak.piramida() upis derives cena from this value instead.
		if (aControl == txtVrednost){
			SystemOut.println("---NumberUtil.round((kol*cena),8)----"+NumberUtil.round((kol*cena),8));
			txtVrednost.setText(NumberUtil.round((kol*cena),2)+"");
			return true;
		}
		return true;
	}

	/**
	 * Returns early while the model has no columns yet, meaning no query has run. Columns are
	 * found by their header aliases in SQL_LIST, so renaming an alias there means changing it here
	 * too.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		if (Dodatak.spektar() || Opcije.serija)
			SwingUtil.setColumn(getTable(), "Rbr", 25, 60, 80);
		SwingUtil.setColumn(getTable(), "Proizvod", 25, 60, 80);
		SwingUtil.setColumn(getTable(), "Naziv proizvoda", 200, 220, 350);
		SwingUtil.setColumn(getTable(), "Faza", 25, 55, 65);
		SwingUtil.setColumn(getTable(), "Kolicina", 80, 100, 150);
		SwingUtil.setColumn(getTable(), "Cena", 80, 100, 150);
		SwingUtil.setColumn(getTable(), "Vrednost", 80, 100, 150);
		super.configureTable();
	}

	/**
	 * After a successful save or delete, re-runs the list query and blanks the line fields so that
	 * a new line can be entered. In Rbr mode validating txtRbr right away fills in the next free
	 * Rbr.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		stavkaPronadjena=false;
		naEkranStavku();
		SwingUtil.setFocusTo(((Dodatak.spektar() || Opcije.serija)?txtRbr:txtProizvod), true);
		if ((Dodatak.spektar() || Opcije.serija))
			ProveraUnosaListener.odreagujZa(txtRbr);
	}

	/**
	 * Prints the current order through a choice of reports; Dodatak.piramida() adds a third option
	 * with material usage. izbor keeps " " only until the dialog's choice replaces it. Parameters
	 * are bound in placeholder order: sklaid, godina when Opcije.viseGodina is on, then broj. Any
	 * choice other than the plain order uses a two-part UNION, so the set is added twice. The
	 * report name follows the choice: "RadniNalog" (plus "Serija" in Rbr mode),
	 * "RadniNalogNormativ" or "RadniNalogNormativUtrosak".
	 */
	public void printPressed(Component aControl) {
		String izbor=" ";
		IzborDialog id=new IzborDialog(application.getMainFrame(), "\u0160tampa radnog naloga", "\u0160tampa radnog naloga sa normativom repromaterijala");
		if(Dodatak.piramida()){
			id=new IzborDialog(application.getMainFrame(), "\u0160tampa radnog naloga", "\u0160tampa radnog naloga sa normativom repromaterijala", "\u0160tampa radnog naloga sa utro\u0161kom materijala");
		}
		if(id.execute()){
 		izbor=id.izabranaOpcija();
 		Map<String, Object> params = new HashMap<String, Object>();
 		params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
 		params.put("broj", broj);
 		params.put("datum", Util.formatDate(datum));
 		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,izbor);
 		if (sd.execute()) {
 			params.put("izv_naslov", sd.naslovIzvjestaja());
                   ArrayList<Object> pomLista = new ArrayList<Object>();
                   pomLista.add(sklaid);
                   if (Opcije.viseGodina)
				pomLista.add(godina);
                   pomLista.add(broj);
                   // the normative reports are a UNION, so the parameters are bound twice
                   if (!izbor.equalsIgnoreCase("\u0160tampa radnog naloga")){
                       pomLista.add(sklaid);
                       if (Opcije.viseGodina)
     				pomLista.add(godina);
                       pomLista.add(broj);
                   }
                   // The normative query lists products with INDIKATOR "0" and their materials
                   // from sastav with INDIKATOR "1". Each material quantity is the line quantity
                   // times the sastav quantity, e.g. 10 pieces at 0.5 per piece give 5. GROUP BY
                   // 1,2 sums per indicator and code.
                   String sql = izbor.equalsIgnoreCase("\u0160tampa radnog naloga") ?

                               "SELECT RADNAL.*," +
                               (Dodatak.leon()?"CONCAT(NOMEN.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))":"(NOMEN.NAZIV)")+" NAZIV," +
                               "(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD " +
                               " FROM radnal as RADNAL " +
                               " LEFT OUTER JOIN nomen as NOMEN ON RADNAL.PROIZVODID = NOMEN.ID " +
                               " LEFT OUTER JOIN faza as FAZA ON RADNAL.FAZAID = FAZA.ID " +
                               (Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=NOMEN.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=NOMEN.OPISN ":"")+
                               " WHERE " +
                               " RADNAL.SKLAID = ? " +(Opcije.viseGodina?" AND RADNAL.GODINA=? ":"")+"  AND " +
                               " RADNAL.BROJ = ? " +
                               " ORDER BY "+ (((Dodatak.spektar() || Opcije.serija)) == false ? 	" NOMEN.SIFRA,FAZA.SIFRA " : " RADNAL.RBR") :
                               "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,"+
                               (Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))":"N.NAZIV")+" NAZIV,N.JM," +
                               "R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS" +
                               " FROM radnal AS R" +
                               " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID" +
                               " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID" +
                               (Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+
                               " WHERE R.SKLAID=?  "+(Opcije.viseGodina?" AND R.GODINA=? ":"")+" AND R.BROJ=?" +
                               " GROUP BY 1,2" +
                               " UNION" +
                               " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM," +
                               "R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS" +
                               " FROM radnal AS R" +
                               " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID" +
                               " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID" +
                               " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID" +
                               " WHERE R.SKLAID=?  "+(Opcije.viseGodina?" AND R.GODINA=? ":"")+" AND R.BROJ=?" +
                               " GROUP BY 1,2";
                   String report=izbor.equalsIgnoreCase("\u0160tampa radnog naloga")?"RadniNalog"+
                   	(Dodatak.spektar() || Opcije.serija?"Serija":""):"RadniNalogNormativ";
                   // The usage query adds KOL1 from KOLURADJENA and, for material rows only, the
                   // issued and returned sums from radnalmaterijal. Product rows get 0 for IZNETA
                   // and VRACENA from SUM(R.KOL-R.KOL), so both UNION parts have the same columns.
                   // It still has exactly two placeholder sets, because the subqueries are tied to
                   // the outer R columns.
                   if(izbor.equalsIgnoreCase("\u0160tampa radnog naloga sa utro\u0161kom materijala")){
                    sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,"+
                               (Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))":"N.NAZIV")+" NAZIV,N.JM," +
                                   "R.BROJ,R.DATUM,(SUM(R.KOL))KOL,(SUM(R.KOLURADJENA))KOL1,F.SIFRA FAZA,F.OPIS," +
                                   "(SUM(R.KOL-R.KOL))IZNETA,(SUM(R.KOL-R.KOL))VRACENA " +
                               " FROM radnal AS R" +
                               " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID" +
                               " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID" +
                               (Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+
                               " WHERE R.SKLAID=?  "+(Opcije.viseGodina?" AND R.GODINA=? ":"")+" AND R.BROJ=?" +
                               " GROUP BY 1,2" +
                               " UNION" +
                               " SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,"+
                               (Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))":"N.NAZIV")+" NAZIV,N.JM," +
                               "R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,(SUM(R.KOLURADJENA * S.KOL))KOL1," +
                               "F.SIFRA FAZA,F.OPIS," +
                               " COALESCE((select sum(RM.IZNETA) from radnalmaterijal AS RM WHERE R.SKLAID=RM.SKLAID " +
                               (Opcije.viseGodina?" AND R.GODINA=RM.GODINA ":"")+" AND RM.NALOG=R.BROJ AND S.NOMENID=RM.NOMENID) ,0.00)IZNETA, " +
                               " COALESCE((select sum(RM1.VRACENA) from radnalmaterijal AS RM1 WHERE R.SKLAID=RM1.SKLAID " +
                               (Opcije.viseGodina?" AND R.GODINA=RM1.GODINA ":"")+" AND RM1.NALOG=R.BROJ AND S.NOMENID=RM1.NOMENID) ,0.00)VRACENA " +
                               " FROM radnal AS R" +
                               " LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID" +
                               " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID" +
                               " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID" +
                               (Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")+
                               " WHERE R.SKLAID=?  "+(Opcije.viseGodina?" AND R.GODINA=? ":"")+" AND R.BROJ=?" +
                               " GROUP BY 1,2";
                    report="RadniNalogNormativUtrosak";
                   }
                   new PokreniReport(report, sql, pomLista, params, application
                           , sd.naStampac, sd.stampacOpciono);
               }
 		}
	}

	/**
	 * Handles both extra buttons, chosen by the aReport text. The values used (sklaid, broj,
	 * datum, smjena, periodOd, periodDo) are those left by the last saEkrana or validation call,
	 * because no parse is done here.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// builds a new order from the products in the day's (or shift's) turnover
		if(aReport.equalsIgnoreCase("Automatski nalog")){
			// Runs only for an order that is not loaded and has no lines yet in radnal.
			if(slogPronadjen)
			return;
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		CursorTableModel rs = readTab("radnal");
		if(!rs.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this, "Ve\u0107 postoji radni nalog " + broj + "!");
			SwingUtil.setFocusTo(txtSifras,true);
			return;
		}
		// Parameters in placeholder order: warehouse, then the group id when the
		// POS_STAMPA_KUHINJA option is on and Dodatak.dragstes_za_csp() is off, then either the
		// shift compared with P.OPIS or the date compared with P.DPO.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		boolean stampa_kuhunja=Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
		int aGrupaid=stampa_kuhunja?(int) Opcija.vrednostDouble(Opcija.POS_STAMPA_KUHINJA):0;
		if(stampa_kuhunja && !Dodatak.dragstes_za_csp())
			params.add(aGrupaid);
		if(Dodatak.dragstes() && !Dodatak.dragstes_za_csp() && smjena!=0)
			params.add(smjena);
		else
			params.add(datum);
		// Sums quantities per product over the turnover documents of the warehouse whose VRPROM is
		// in the listed codes. The phase is the first phase of the product by SIFRA; MALCEN is
		// taken from the grouped rows as the price.
		String sql="SELECT PS.NOMENID, SUM(PS.KOL) AS KOL, PS.MALCEN, " +
				"(SELECT ID FROM faza F WHERE F.PROIZVODID=PS.NOMENID ORDER BY SIFRA limit 1) AS FAZAID, " +
				"N.SIFRA AS ARTIKAL " +
				" FROM promet P " +
				" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
				" WHERE P.SKLAID = ? AND P.VRPROM IN ('GR','IZ','GO','VI') "+
				(stampa_kuhunja && !Dodatak.dragstes_za_csp() ? " AND N.GRUPAID = ? " : " AND N.PROIZVOD='P'")+
				(Dodatak.dragstes() && !Dodatak.dragstes_za_csp() && smjena!=0 ? " AND P.OPIS = ? " : " AND P.DPO = ? ")+
				" GROUP BY PS.NOMENID";
		rs=DataCollector.vratiKursorZa(sql, params);
		String artikli_bez_sastavnice="";
		// Gathers the codes of products with no sastav row. For example, products 101 and 205
		// build ",101,205", and substring(1) shows "101,205"; when any product lacks one, nothing
		// is inserted.
		for(int j=0;j<rs.getRowCount();j++){
			dodajUslov("PROIZVODID", rs.getIntAtCol(j, "NOMENID"));
			if(findCol("sastav", "PROIZVODID").isEmpty())
				artikli_bez_sastavnice+=","+rs.getStringAtCol(j, "ARTIKAL");
		}
		if(artikli_bez_sastavnice.length()!=0){
			SwingUtil.prikaziNeispravanUnos(this, "Artikli koje nemaju fazu i sastavnicu: "+artikli_bez_sastavnice.substring(1));
			return;
		}
		// Inserts one line per product into the order key, with value = KOL × MALCEN rounded to 2
		// places. The list refresh and the focus move happen only after all inserts.
		for(int i=0;i<rs.getRowCount();i++){
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("BROJ",broj);
			dodajUslov("PROIZVODID", rs.getIntAtCol(i, "NOMENID"));
			dodajUslov("FAZAID", rs.getIntAtCol(i, "FAZAID"));
			dodajUpis("DATUM", (datum==null?Util.strToDate("01.01.0001"):datum));
			dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
			dodajUpis("CENA", rs.getDoubleAtCol(i, "MALCEN"));
			dodajUpis("VREDNOST", NumberUtil.round((rs.getDoubleAtCol(i, "KOL")*rs.getDoubleAtCol(i, "MALCEN")),2));
			insertTab("radnal");
		}
		onShow();
		SwingUtil.setFocusTo(txtDatum,true);
		}
		else{
		// copies the order to another warehouse (or, for period based orders, to a new period)
		int sifrasZaPrenos=0;
		Date periodOdStariZaPrenos=null;
		Date periodDoStariZaPrenos=null;
		Date periodOdZaPrenos=null;
		Date periodDoZaPrenos=null;
		// Only one of the two dialogs is created: a warehouse-code dialog normally, or a period
		// dialog under Dodatak.pass() or Dodatak.leon(). In the period case sifrasZaPrenos stays
		// 0.
		UpisSifreDialog usd = null;
		UpisSifreDialogPass usdPas = null;
		if(!Dodatak.pass() && !Dodatak.leon()){
			usd = new UpisSifreDialog(application.getMainFrame(), "Upis skladi\u0161ta na koje se prenosi nalog");
		}
		else{
			usdPas = new UpisSifreDialogPass(application.getMainFrame(), "Upis skladi\u0161ta na koje se prenosi nalog",txtPeriodOd.getText(),txtPeriodDo.getText());
		}
		if(!Dodatak.pass() && !Dodatak.leon()){
		if (!usd.execute())
			return;
		sifrasZaPrenos = usd.izabranaVrijednost();
		}
		else{
		if (!usdPas.execute())
			return;
		periodOdZaPrenos=Util.strToDate(usdPas.izabranaVrijednostPeriodOd());
		periodDoZaPrenos=Util.strToDate(usdPas.izabranaVrijednostPeriodDo());
		periodOdStariZaPrenos=Util.strToDate(usdPas.izabranaVrijednostPeriodOdStari());
		periodDoStariZaPrenos=Util.strToDate(usdPas.izabranaVrijednostPeriodDoStari());
		}
		int broj1=0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrasZaPrenos);
		CursorTableModel rs = findCol("skla", "ID");
		int sklaidZaPrenos = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		// This check runs unless Dodatak.pass() is on without Dodatak.leon(). Copying into the
		// same warehouse needs a new number, first from prviOd and then the first free BROJ there,
		// and a new date from DialogDatum. Copying to another warehouse keeps the number but
		// refuses when that warehouse already has it.
		if(!Dodatak.pass() || Dodatak.leon()){
		if (sklaidZaPrenos == sklaid) {
			broj1=PrviSlobodanBrojListener.prviOd("radnal");
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			broj1 = PrviSlobodanBrojListener.pronadji(broj1, null,
					"RADNAL", "BROJ", " where  SKLAID=? "
							+ (Opcije.viseGodina ? " AND GODINA=? "
									: ""), params);
			DialogDatum dd = new DialogDatum(application.getMainFrame(),
					"Generisanje novog radnog naloga na broj: " + broj1, null);
			if (!dd.execute())
				return;
			datum = dd.izabraniDatum();
		} else {
			dodajUslov("SKLAID", sklaidZaPrenos);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("BROJ", broj);
			rs = readTab("radnal");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ve\u0107 postoji radni nalog " + broj + " na skladi\u0161tu " + sifrasZaPrenos + "!");
				SwingUtil.setFocusTo(txtSifras,true);
				return;
			}
		}
		}
		// Chooses the source lines: normally all lines of the current order. In the period modes
		// it takes every radnal line of the year whose period equals the old period from the
		// dialog (when both bounds were given) or the form's current period, in any warehouse and
		// any order.
		if(!Dodatak.pass() && !Dodatak.leon()){
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		}
		else{
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		if((((periodOdStariZaPrenos!=null)&(periodDoStariZaPrenos!=null))==true)){
			dodajUslov("PERIOD_OD", periodOdStariZaPrenos);
			dodajUslov("PERIOD_DO", periodDoStariZaPrenos);
		}
		else{
			dodajUslov("PERIOD_OD", periodOd);
			dodajUslov("PERIOD_DO", periodDo);
		}
		}
		rs = readTab("radnal");
		boolean result=false;
		int stariBroj=0;
		int stariSklaID=0;
		// In the period modes, lines are renumbered per source order. Whenever BROJ or SKLAID
		// changes, a free number is searched in that line's warehouse, with broj1 reset to 0 first
		// when the warehouse changes. Lines of the same source order in a row share one new
		// number. Normally every line goes to sklaidZaPrenos under broj1 if a new number was
		// drawn, else under the old broj.
		for (int i = 0; i < rs.getRowCount(); i++) {
			if(!Dodatak.pass() && !Dodatak.leon()){
			dodajUslov("SKLAID", sklaidZaPrenos);
			}
			else{
				if(stariBroj!=rs.getIntAtCol(i, "BROJ") || (stariSklaID!=rs.getIntAtCol(i, "SKLAID"))){
				if((stariSklaID!=rs.getIntAtCol(i, "SKLAID")))
				broj1=0;
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(rs.getIntAtCol(i, "SKLAID"));
				if (Opcije.viseGodina)
					params.add(godina);
				broj1 = PrviSlobodanBrojListener.pronadji(broj1, null,
						"RADNAL", "BROJ", " where  SKLAID=? "
								+ (Opcije.viseGodina ? " AND GODINA=? "
										: ""), params);
			}
				stariBroj=rs.getIntAtCol(i, "BROJ");
				stariSklaID=rs.getIntAtCol(i, "SKLAID");
				dodajUslov("SKLAID", rs.getIntAtCol(i, "SKLAID"));
			}
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("BROJ", (broj1 != 0 ? broj1 : broj));
			// The key layout mirrors upis: RBR is the key and product, phase and serija are data
			// in Rbr mode; otherwise product and phase stay in the key.
			if (Dodatak.spektar() || Opcije.serija) {
				dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));
				dodajUpis("PROIZVODID", rs.getIntAtCol(i, "PROIZVODID"));
				dodajUpis("FAZAID", rs.getIntAtCol(i, "FAZAID"));
				dodajUpis("SERIJA", rs.getStringAtCol(i, "SERIJA"));
				if (Opcije.serija)
					dodajUpis("ROK_TRAJANJA", rs
							.getDateAtCol(i, "ROK_TRAJANJA"));
			} else {
				dodajUslov("PROIZVODID", rs.getIntAtCol(i, "PROIZVODID"));
				dodajUslov("FAZAID", rs.getIntAtCol(i, "FAZAID"));
			}
		// The normal copy uses datum, the dialog date for a same-warehouse copy, or the form's
		// date otherwise. The period modes stamp today's date passed through the display format
		// and write the new period from the dialog, or the placeholder date when a bound is
		// missing.
		if(!Dodatak.pass() && !Dodatak.leon()){
		dodajUpis("DATUM",(datum==null?Util.strToDate("01.01.0001"):datum));
		}
		else{
				String datum1="";
				datum1=Util.formatDate(new Date());
				dodajUpis("DATUM",(Util.strToDate(datum1)));
		}
		if(Dodatak.pass() ||Dodatak.leon()){
		dodajUpis("OPIS",rs.getStringAtCol(i, "OPIS"));
		dodajUpis("PERIOD_OD",(periodOdZaPrenos==null?Util.strToDate("01.01.0001"):periodOdZaPrenos));
		dodajUpis("PERIOD_DO",(periodDoZaPrenos==null?Util.strToDate("01.01.0001"):periodDoZaPrenos));
		}
		dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
		dodajUpis("CENA", rs.getDoubleAtCol(i, "CENA"));
		dodajUpis("VREDNOST", rs.getDoubleAtCol(i, "VREDNOST"));
		dodajUpis("SKLA_M_ID", rs.getIntAtCol(i, "SKLA_M_ID"));
		// result holds only the last insert's outcome; with no source lines it stays false.
		result = insertTab("radnal");
		}
		// The failure message asks for a period only in the period modes when a new bound is
		// missing.
		if(result)
			SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga je uspje\u0161no obavljen!");
		else
			if((!Dodatak.pass() && !Dodatak.leon()) || (periodOdZaPrenos !=null & periodDoZaPrenos !=null))
		SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga nije obavljen!");
			else
				SwingUtil.prikaziObavjestenje(this, "Prenos radnog naloga nije obavljen! Unesite period!");
		SwingUtil.setFocusTo(txtSifras,true);
	}
}
}
