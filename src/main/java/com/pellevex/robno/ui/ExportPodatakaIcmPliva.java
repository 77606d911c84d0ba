/*
 * Collects filters for warehouse movement data (warehouse, customer, group, movement type, article
 * range and date range), validates them and runs a grouped query whose rows fill the results table
 * and a printable report. initComponents builds the inputs with lookup and validation listeners,
 * and the layout methods place them in rows. saEkrana copies the screen into the fields.
 * unosIspravanDo checks the inputs in a fixed order up to a given control and caches the warehouse
 * ID and article codes. printPressed runs the full check, builds the SQL and its parameters in
 * matching order, totals the Iznos column and hands the rows to configureTable and PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Forma za kreiranje <b>izvjestaja prometa u magacinu</b>.
 */
public class ExportPodatakaIcmPliva extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtBarOd;
	private JTextField txtBarDo;
	private JTextField txtNatpisSifranOd;
	private JTextField txtNatpisSifranDo;
	private JTextField txtNatpisNomenOd;
	private JTextField txtNatpisNomenDo;
	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JTextField txtSaldoVrednost3;

	JLabel lblUkupno1;
	JLabel lblUkupno3;


	private int godina  = 0;
	private int sifras  = 0;
	private int sifrak  = 0;
	private String grupa  = "";
	private String barOd  = "";
	private String barDo  = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String vrprom  = "";
	private Date datumOd  = null;
	private Date datumDo  = null;

	/**
	 * Warehouse ID found by unosIspravanDo from the entered code. It is used in the query's first
	 * parameter and in the article browse bindings.
	 */
	private int sklaid;

	/**
	 * Last From/To article codes that were looked up, so the nomen query runs again only when the
	 * entered code changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";

	/**
	 * The constructor relies on the inputs already existing once super returns, because it writes
	 * to txtVrprom. Validating up to txtSifras returns true at once, so nothing is checked here.
	 * The movement type defaults to "IZ".
	 */
	public ExportPodatakaIcmPliva(Application app)
	{
		super(app,750,365);
		unosIspravanDo(txtSifras);
		setTitle("Export podataka Pliva");
		txtVrprom.setText("IZ");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Each input gets a select-all field, a ProveraUnosaListener that hands validation back to
	 * this form, and a document that limits what can be typed. Lookup listeners fill the read-only
	 * name fields from the table given by key, and unosIspravanDo later treats an empty name field
	 * as an invalid code.
	 */
	protected void initComponents()
	{

		txtSifras = SwingUtil.createSelectAllTextField(40,true,4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
		// Two lookups hang off the warehouse code: NAZIV into the name field and VRSTA_SKLADISTA
		// into the narrow field after it.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis, "SKLA", "SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA","VRSTA_SKLADISTA"));

		txtSifrak = SwingUtil.createSelectAllTextField(40,true,4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(227);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

		txtGrupa = SwingUtil.createSelectAllTextField(267,true);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new StringDocument(520));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(146);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA","NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,application));

		txtBarOd = SwingUtil.createSelectAllTextField(40,true,4);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(20));
		txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(40,4);
		txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(186);
		// The From article shows both the matched SIFRA and NAZIV through listeners. The To
		// article has no such listeners, and its two read-only fields are filled only by
		// unosIspravanDo.
		txtBarOd.addFocusListener(new NazivPoKljucuListener(txtBarOd, txtNatpisSifranOd, "NOMEN", "SIFRA","SIFRA"));
		txtBarOd.addFocusListener(new NazivPoKljucuListener(txtBarOd, txtNatpisNomenOd, "NOMEN", "SIFRA","NAZIV"));
		KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);


		txtBarDo = SwingUtil.createSelectAllTextField(40,true,4);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(20));
		txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(40,4);
		txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(186);
		KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);


		txtVrprom = SwingUtil.createSelectAllTextField(40,true,4);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		txtNatpisVrprom = SwingUtil.createReadOnlyTextField(227);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80,true,4);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(80,true,4);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());


		// Read-only field that shows the rounded Iznos total after each query.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90,20,12,4,Color.red,Color.white);

	}



	/**
	 * Four rows of a single-column grid: warehouse and customer, group and movement type, the
	 * article range, and the date range.
	 */
	protected void layoutComponentsCenter(Container okvir)
	{
		JPanel panelZaPolja = createGridPane(0,1);


		JPanel red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Skladište:",92));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);
		red1.add(SwingUtil.createJLabel("Komitent:",92));
		red1.add(txtSifrak);
		red1.add(txtSifrakNatpis);
		panelZaPolja.add(red1);


		JPanel red2 = createFlowPane();
		red2.add(SwingUtil.createJLabel("Grupa:",92));
		red2.add(txtGrupa);
		red2.add(SwingUtil.createJLabel("Vr. Prom.:",92));
		red2.add(txtVrprom);
		red2.add(txtNatpisVrprom);
		panelZaPolja.add(red2);


		JPanel red3 = createFlowPane();
		red3.add(SwingUtil.createJLabel("Artikal od:",92));
		red3.add(txtBarOd);
		red3.add(txtNatpisSifranOd);
		red3.add(txtNatpisNomenOd);
		red3.add(SwingUtil.createJLabel("Artikal do:",92));
		red3.add(txtBarDo);
		red3.add(txtNatpisSifranDo);
		red3.add(txtNatpisNomenDo);
		panelZaPolja.add(red3);

		JPanel red4 = createFlowPane();
		red4.add(SwingUtil.createJLabel("Datum od:",92));
		red4.add(txtDatumOd);
		red4.add(SwingUtil.createJLabel("Do:",105));
		red4.add(txtDatumDo);
		panelZaPolja.add(red4);

		okvir.add(panelZaPolja);
	}

	protected void layoutComponentsEast(Container okvir)
	{

		JPanel panelZaDugmad = createGridPane(0,1);

		panelZaDugmad.add(createButton(new DoActionMreza(this,"Pregled","ExportPodatakaIcmPliva")));

		okvir.add(panelZaDugmad);

	}

	/**
	 * Bottom bar holding the printer button, bound to txtSifras, with the red "Ukupno:" label and
	 * the total field.
	 */
	protected void layoutComponentsSaldo(Container okvir)
	{
		JPanel red1 = createFlowPane();

		red1.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:",680,16,Color.red);
		lblUkupno1 = SwingUtil.createJLabel("",130,16,Color.WHITE);
		red1.add(lblUkupno3);
		red1.add(txtSaldoVrednost3);
		red1.add(lblUkupno1);
		lblUkupno3.setVisible(true);
		okvir.add(red1);
	}


	protected void layoutComponentsWest(Container aContainer)
	{

	}

	/**
	 * Reads the screen into the fields. Unparsable numbers become 0 and blank group or movement
	 * type becomes null. A blank article code becomes "0", which later yields article code 0.
	 * sifranOd and sifranDo come from the read-only fields that the lookups fill, not from the
	 * typed codes.
	 */
	@Override
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		grupa = TextUtil.nullIfEmpty(txtGrupa.getText().trim());
		sifranOd = NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(), 0);
		sifranDo= NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(), 0);
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());


	}

	/**
	 * Only applies column setup once a query has produced columns, and the base configuration runs
	 * in every case. Row height scales with Procedure.fh, so 25 * 1.2 gives 30 pixels.
	 */
	@Override
	protected void configureTable()
	{

		if(pom_kartica.getColumnCount() != 0)
		{

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak,"Komt",40,60,80);
			SwingUtil.setColumn(tblSpisak,"Nazivkomt","Komitent",100,150,300);
			SwingUtil.setColumn(tblSpisak,"Postanski_broj","Poštanski broj",40,60,80);
			SwingUtil.setColumn(tblSpisak,"Mjesto",80,100,150);
			SwingUtil.setColumn(tblSpisak,"Adresa",100,150,300);
			SwingUtil.setColumn(tblSpisak,"Artikal",45,60,80);
			SwingUtil.setColumn(tblSpisak,"Naziv",100,150,300);
			SwingUtil.setColumn(tblSpisak,"Kol","Količina",30,60,185);
			SwingUtil.setColumn(tblSpisak,"Iznos","Iznos",30,60,185);
			SwingUtil.setColumn(tblSpisak,"Mjesec",30,60,185);
			SwingUtil.setColumn(tblSpisak,"Godina",30,60,185);

		}
		super.configureTable();
	}

	/**
	 * Validates the fields in screen order and stops with true as soon as it reaches aControl.
	 * Called with a control that is none of these fields, as from printPressed with its button,
	 * the whole chain runs. Each failure shows a message, moves focus to the offending field and
	 * returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{

		if(aControl == txtSifras){ return true;}
		saEkrana();

		if(sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// The company and warehouse code conditions are added right before readTab("skla") so that
		// it returns the matching warehouse row.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);

		CursorTableModel rs = readTab("skla");

		boolean result = rs.isEmpty() ? false : true;
		// The warehouse ID is cached before any later check can fail, so the article browse and
		// the query use the warehouse just validated.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		if(rs.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Warehouses marked with OZNAKA "C" are rejected unless the user's ovlascenje is 4.
		if(result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if(txtSifrasNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// When validation reaches the customer field, the dates are prefilled with the whole
		// company year, for example 01.01.2024 to 31.12.2024 when the year is 2024.
		if(aControl == txtSifrak) { txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		return true;}

		// A blank or zero customer means every customer. The query then drops its K.SIFRA filter.
		if(sifrak == 0){txtSifrak.setText(String.valueOf(0));
		txtSifrakNatpis.setText("SVI KOMITENTI");}

		if(sifrak > 0 && txtSifrakNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if(aControl == txtGrupa){ return true;}

		if(grupa == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru grupe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}

		if(grupa != null && txtGrupa.getText().length() == 0 && !txtGrupa.getText().contains(",")){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru grupe.");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;}

		if(vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrstu promjene je neophodno unijeti.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// Reaching the From article rebinds its browse with the current sklaid and godina.
		if(aControl == txtBarOd) {
			KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
			return true;
		}
		// A non-blank code is looked up in nomen through its ID, but only when it differs from
		// barOdStari. If no row is found, the typed code is parsed as the article number: "150"
		// gives 150, and a non-numeric code gives 0.
		if(txtBarOd.getText().length() > 0){
			if(!barOd.equalsIgnoreCase(barOdStari)){
				barOdStari = barOd;
				dodajUslov("ID",Procedure.nadjiNomenId(barOd));
				CursorTableModel rs1 = readTab("nomen");
				boolean result1 = rs1.isEmpty() ? false : true;
				sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
				txtNatpisSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
				txtNatpisNomenOd.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
				if(rs1.isEmpty()){
					sifranOd = NumberUtil.strToIntDef(barOd,0);
					txtNatpisSifranOd.setText(sifranOd+"");
					txtNatpisNomenOd.setText("");
				}
			}
		}else {
			// A blank From clears the cache, so the next non-blank code is always looked up again.
			barOdStari = "";
			sifranOd = NumberUtil.strToIntDef(barOd,0);
			txtNatpisSifranOd.setText(sifranOd+"");
			txtNatpisNomenOd.setText("");
		}

		if(aControl == txtBarDo) {
			// On reaching the To article its text is overwritten with the From code, or cleared
			// when From is blank, before its browse is rebound.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
			return true;
		}
		// Same lookup and fallback as for From, cached in barDoStari.
		if(txtBarDo.getText().length() > 0){
			if(!barDo.equalsIgnoreCase(barDoStari)){
				barDoStari = barDo;
				dodajUslov("ID",Procedure.nadjiNomenId(barDo));
				CursorTableModel rs1 = readTab("nomen");
				boolean result1 = rs1.isEmpty() ? false : true;
				if(result1){
					sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
					txtNatpisSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
					txtNatpisNomenDo.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
				}else{
					sifranDo = NumberUtil.strToIntDef(barDo,0);
					txtNatpisSifranDo.setText(sifranDo+"");
					txtNatpisNomenDo.setText("");
				}
			}
		}else {
			barDoStari = "";
			sifranDo = NumberUtil.strToIntDef(barDo,0);
			txtNatpisSifranDo.setText(sifranDo+"");
			txtNatpisNomenDo.setText("");
		}

		// With From 150 and a blank To, sifranDo is 0 and this check fails. Equal codes pass.
		if(sifranOd > sifranDo){SwingUtil.prikaziNeispravanUnos(this,"Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
		SwingUtil.setFocusTo(txtBarDo, true); return false;}

		// The movement type was already required to be non-blank above. This step also requires
		// its name lookup to have matched.
		if(aControl == txtVrprom){ return true;}
		if(vrprom != null && txtNatpisVrprom.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;}

		if(aControl == txtDatumOd){ return true;}
		if(datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aControl == txtDatumDo){ return true;}
		if(datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// The date range is inclusive, so equal start and end dates are accepted.
		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * "Pomoć" only opens a help document through the desktop when that is supported, and it skips
	 * the query. Any other report name saves the screen, runs full validation and stops silently
	 * on the first failure.
	 */
	@Override
	public void printPressed(Component aControl,String aName,String  nazivIzvjestaja) {
		if(nazivIzvjestaja.equals("Pomoć")){

			if (java.awt.Desktop.isDesktopSupported()) {
				try {
					java.awt.Desktop.getDesktop().open(new File("C:/Users/Korisnik/Desktop/Izvještaji Prometa.docx"));
				} catch (IOException ex) {
				}
			}
			return;
		}
		saEkrana();

		if(!unosIspravanDo(aControl)){ return ;}

		String kolIzlaz = "SUM(PS.KOL) ";
		String iznosIzlaz = "SUM(PS.IZNMALD)";
		String orderBy = " ORDER BY K.SIFRA,N.SIFRA";

		// Parameters are added in exactly the order their placeholders are appended to the WHERE
		// clause below, and each uses the same condition. Changing one without the other misbinds
		// every later parameter.
		ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
		//upitnik za skladiste
		parametriZaUpitnike.add(sklaid);
		//upitnik za godinu
		if(Opcije.viseGodina){ parametriZaUpitnike.add(godina);}
		//upitnik za vrprom
		if(vrprom != null) parametriZaUpitnike.add(vrprom);
		//sifrak
		if(sifrak != 0) parametriZaUpitnike.add(sifrak);
		// The article range is applied only when the To code is non-zero, with the From code as
		// its lower bound, which may be 0.
		if(sifranDo != 0){
			parametriZaUpitnike.add(sifranOd);
			parametriZaUpitnike.add(sifranDo);
		}
		//upitnici za sifre grupa odvojene zarezom; brojevi se vezuju kao brojevi
		String upitniciGrupa = "";
		if(grupa != null){
			// The group text is split on commas, giving one placeholder per code. Numeric codes
			// are bound as Long and others as strings, so "10, 12,AB" binds 10, 12 and "AB" with
			// "?,?,?".
			for(String sifraGrupe : grupa.split(",")){
				String sg = sifraGrupe.trim();
				try { parametriZaUpitnike.add(Long.valueOf(sg)); }
				catch (NumberFormatException e) { parametriZaUpitnike.add(sg); }
				upitniciGrupa += upitniciGrupa.isEmpty() ? "?" : ",?";
			}
		}

		parametriZaUpitnike.add(datumOd);
		parametriZaUpitnike.add(datumDo);


		// The warehouse row is read again only to put its name into the report parameters. It is
		// blank if no row comes back.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel kursorSkla = readTab("skla");

		boolean rezultat = kursorSkla.isEmpty() ? false : true;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// komtZaStampu takes the customer code, which is 0 when all customers are selected.
		komtZaStampu = sifrak;

		String sql = "SELECT T.Nazivkomt, T.Komt,T.Postanski_broj,T.Mjesto,T.Adresa,T.Artikal,T.Naziv,T.Kol,T.Iznos,T.Mjesec, T.Godina  FROM (SELECT @b:=0)b, ";
		// Komt combines customer and business unit codes as 100000 * K.SIFRA + PO.SIFRA, so
		// customer 45 with unit 3 gives 4500003. Without a business unit the sum is NULL, and the
		// plain customer code 45 is used. Name, postal code, place and address likewise prefer the
		// business unit's values.
		sql += "(SELECT IFNULL(PO.NAZIV,K.NAZIV) AS Nazivkomt, CAST(IFNULL((100000 * K.SIFRA + PO.SIFRA),K.SIFRA) AS CHAR) AS Komt, IFNULL(PO.MESTO,K.MESTO) AS Postanski_broj, IFNULL(M1.NAZIV,M.NAZIV) AS Mjesto, IFNULL(PO.ADRESA,K.ADRESA) AS Adresa,  N.SIFRA AS Artikal, N.NAZIV AS Naziv, P.VRPROM as Vrprom,";
		sql += kolIzlaz+" as Kol,"+" "+iznosIzlaz+" as Iznos, YEAR (P.DPO) AS Godina,MONTH (P.DPO) AS Mjesec ";
		sql += " FROM promet AS P";
		sql += " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID";
		sql += " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID";
		sql += " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID";
		sql += " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID = PO.ID";
		sql += " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ";
		sql += " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID ";
		sql += " LEFT OUTER JOIN mesto AS M ON M.SIFRA = K.MESTO ";
		sql += " LEFT OUTER JOIN mesto AS M1 ON M1.SIFRA = PO.MESTO  ";

		// Every branch of the WHERE clause mirrors a parameter added above, in the same order. The
		// date bounds are always last.
		sql += " WHERE P.SKLAID=?";
		sql += (Opcije.viseGodina ? " AND P.GODINA=? " : "");
		sql += (vrprom != null ? " AND P.VRPROM = ? " : "");
		sql += (sifrak != 0 ? " AND K.SIFRA = ? " : "");
		sql += (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "");
		sql += (grupa != null ? "  AND G.SIFRA IN (  "+ upitniciGrupa +"  )  " : "");
		sql += " AND (P.DPO BETWEEN ? AND ?) ";
		// Sums are per komitent, business unit, article, year and month within the date range.
		sql += "GROUP BY K.SIFRA,PO.SIFRA,N.SIFRA,YEAR (P.DPO),MONTH (P.DPO)";
		// The inner query is wrapped as T so the outer SELECT fixes the column order used by
		// configureTable and the report.
		sql += orderBy;
		sql += ")T";

		// The result replaces pom_kartica, which configureTable then installs as the table model.
		pom_kartica = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);
		txtSaldoVrednost3.setVisible(true);
		lblUkupno3.setVisible(true);
		super.panelS.repaint();
		// The Iznos column is summed over all returned rows and rounded to two decimals for the
		// total field.
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{"Iznos"});
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Iznos"),2)).trim());


		// The report name and its title are stored before configureTable and PripremiReport run,
		// and the title is also passed as izv_naslov.
		report = nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);

		// The base class handles the rest of the print step after the report has been prepared
		// with the current rows.
		super.printPressed(aControl, aName, nazivIzvjestaja);
	}


}
