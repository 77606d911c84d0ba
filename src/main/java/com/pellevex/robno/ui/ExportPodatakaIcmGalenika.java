/*
 * Collects filters for a turnover export (warehouse, customer, article group, change type, article
 * range and date range), checks them field by field, and runs one grouped SQL query. The query
 * sums quantity and amount per month, customer or business unit, and article. The result feeds
 * both the on-screen grid and the report that is printed. saEkrana copies the text fields into the
 * snapshot fields. unosIspravanDo validates those snapshots and resolves article codes into the
 * sifranOd/sifranDo display fields. printPressed chains both steps and then builds the positional
 * parameter list, which must match the order of the ? placeholders in the SQL.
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

public class ExportPodatakaIcmGalenika extends IzvjestajMrezaFrame {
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
	/**
	 * Read-only output field that printPressed fills with the rounded total of the Iznos column.
	 */
	private JTextField txtSaldoVrednost3;
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	
	
	/**
	 * Snapshot of the form as parsed by saEkrana; the validation and the query read these fields,
	 * not the text fields directly.
	 */
	private int godina = 0;
	private int sifras = 0;
	private int sifrak = 0;
	private String grupa = "";
	private String barOd = "";
	private String barDo = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	
	/**
	 * Database ID of the warehouse whose code validated last; it is the first query parameter and
	 * is passed to the article browse helper.
	 */
	private int sklaid;
	/**
	 * Last article entries that were looked up, so a nomen lookup only runs again when the text in
	 * the field has changed.
	 */
	private String barOdStari="";
	private String barDoStari="";
	
	/**
	 * The base constructor must already have built the fields, because txtVrprom is used right
	 * after it returns. Explicit field initialisers such as godina = 0 run only after super()
	 * returns, so godina is set here rather than inside initComponents.
	 */
	public ExportPodatakaIcmGalenika(Application aApplication) {
		super(aApplication, 750, 365);
		
		unosIspravanDo(txtSifras);
		
		setTitle("Export podataka Galenika");
		txtVrprom.setText("IZ");
		// Set after the fields are built, so the article browse bindings made in initComponents
		// received 0 here; unosIspravanDo binds them again later with the current values.
		godina = Procedure.godina_preduzeca;
		
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
		// Two listeners on the same code field fill the warehouse name and its VRSTA_SKLADISTA
		// from SKLA when focus moves away.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtSifrak = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(227);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		// Wide field because printPressed splits its text on commas; for example "01, 05" becomes
		// the group codes "01" and "05".
		txtGrupa = SwingUtil.createSelectAllTextField(267,true);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new StringDocument(520));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(146);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
		
		txtBarOd = SwingUtil.createSelectAllTextField(40, true, 4);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(20));

		txtNatpisSifranOd = SwingUtil.createReadOnlyTextField(40, 4);

		txtNatpisNomenOd = SwingUtil.createReadOnlyTextField(186);
		// sklaid is still 0 at this point; the binding is repeated with the resolved warehouse ID
		// when validation reaches the article fields.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		
		txtBarDo = SwingUtil.createSelectAllTextField(40, true, 4);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(20));

		txtNatpisSifranDo = SwingUtil.createReadOnlyTextField(40, 4);

		txtNatpisNomenDo = SwingUtil.createReadOnlyTextField(186);
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		
		txtVrprom = SwingUtil.createSelectAllTextField(40, true, 4);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));

		txtNatpisVrprom = SwingUtil.createReadOnlyTextField(227);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80,true,4);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80,true,4);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);

	}

	protected void layoutComponentsCenter(Container okvir) {
		JPanel panelZaPolja = createGridPane(0, 1);
		
		//*********** Prvi red **********************************
		JPanel red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Skladište:", 92));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);
		
		red1.add(SwingUtil.createJLabel("Komitent:", 92));
		red1.add(txtSifrak);
		red1.add(txtSifrakNatpis);
		
		panelZaPolja.add(red1);
		
		//*********** Drugi red **********************************
		JPanel red2 = createFlowPane();
		red2.add(SwingUtil.createJLabel("Grupa:", 92));
		red2.add(txtGrupa);
		
		
		
		red2.add(SwingUtil.createJLabel("Vr. Prom.:", 92));
		red2.add(txtVrprom);
		red2.add(txtNatpisVrprom);
		
		panelZaPolja.add(red2);
		//*********** Treci red **********************************
		JPanel red3 = createFlowPane();
		
		
		red3.add(SwingUtil.createJLabel("Artikal od:", 92));
		red3.add(txtBarOd);
		red3.add(txtNatpisSifranOd);
		red3.add(txtNatpisNomenOd);
		
		red3.add(SwingUtil.createJLabel("Artikal do:", 92));
		red3.add(txtBarDo);
		red3.add(txtNatpisSifranDo);
		red3.add(txtNatpisNomenDo);
		
		panelZaPolja.add(red3);
		
		//*********** Cetvrti red **********************************
		JPanel red4 = createFlowPane();
		
		red4.add(SwingUtil.createJLabel("Datum od:", 92));
		red4.add(txtDatumOd);
		
		red4.add(SwingUtil.createJLabel("Do:", 107));
		red4.add(txtDatumDo);
		
		panelZaPolja.add(red4);
		
		okvir.add(panelZaPolja);
	}

	protected void layoutComponentsEast(Container okvir) {
		JPanel panelZaDugmad = createGridPane(0, 1);
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Pregled","ExportPodatakaIcmGalenika")));
		okvir.add(panelZaDugmad);
	}
	
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();
		
		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 800,16,Color.red);
		lblUkupno1 = SwingUtil.createJLabel("",10,16,Color.WHITE);
		
		red1.add(lblUkupno3);
		red1.add(txtSaldoVrednost3);
		red1.add(lblUkupno1);
		lblUkupno3.setVisible(true);
		
		okvir.add(red1);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}
	
	
	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which the validation reads as "not entered" for the
		// warehouse and "all customers" for the customer.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		grupa = TextUtil.nullIfEmpty(txtGrupa.getText().trim());
		// The numeric article codes come from the read-only fields that unosIspravanDo fills after
		// resolving the article entries, not from what the user typed.
		sifranOd = NumberUtil.strToIntDef(txtNatpisSifranOd.getText().trim(), 0);//iz nomena.SIFRA
		sifranDo = NumberUtil.strToIntDef(txtNatpisSifranDo.getText().trim(), 0);//iz nomena.SIFRA
		// An empty article entry becomes "0", so an empty "from" field resolves to code 0 and adds
		// no lower bound of its own.
		barOd = (txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0");
		barDo = (txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0");
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		

	}
	
	@Override
	protected void configureTable() {
// Applies the column layout only once a query has produced a model with columns; before that, only
// the base configuration runs.
if(pom_kartica.getColumnCount() != 0){
			
			tblSpisak.setModel(pom_kartica);
			// Row height is scaled by the factor Procedure.fh, for example 25 × 1.2 = 30 pixels.
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak, "Komt", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "Nazivkomt", "Komitent", 100, 150, 300);
			SwingUtil.setColumn(tblSpisak, "Postanski_broj", "Poštanski broj", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "Mjesto", 80, 100, 150);
			// Address and region get zero widths; they stay in the model and in the report data
			// but take no visible space in the grid.
			SwingUtil.setColumn(tblSpisak, "Adresa", 0, 0, 0);
			
			SwingUtil.setColumn(tblSpisak, "Artikal", 45, 60, 80);
			SwingUtil.setColumn(tblSpisak, "Grupa", 30, 50, 80);
			SwingUtil.setColumn(tblSpisak, "Nazivgrupa", 45, 60, 80);
			SwingUtil.setColumn(tblSpisak, "Identkomt", "PDV/ID broj", 45, 60, 80);
			SwingUtil.setColumn(tblSpisak, "Naziv", 100, 150, 300);
			SwingUtil.setColumn(tblSpisak, "Kol", "Količina", 30, 60, 500);
			SwingUtil.setColumn(tblSpisak, "Iznos", "Iznos", 30, 60, 500);
			SwingUtil.setColumn(tblSpisak, "Mjesec", 30, 60, 500);	
			SwingUtil.setColumn(tblSpisak, "Regija", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "Godina", 30, 50, 500);	
				
			
			
		}
		super.configureTable();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Each "aControl ==" return stops the cascade once every field before that control has
		// passed, so leaving a field only checks the fields above it; any other control runs every
		// check.
		if (aControl == txtSifras)
			return true; 
		
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Sets SIFRAP and SIFRA as the lookup keys for the readTab call that follows, so the
		// warehouse is looked up within the current company.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		// Stores the warehouse ID even before the remaining checks, so later article lookups and
		// the query use this warehouse.
		sklaid = result?rs.getIntAtCol("ID"):0;
		if (rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Unless ovlascenje is 4, a warehouse whose OZNAKA is "C" is rejected, whatever its case.
		if(result && Procedure.ovlascenje != 4){
			if(rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the customer field pre-fills the full business year; with year Y the dates
		// become 01.01.Y and 31.12.Y, and this overwrites any dates already entered.
		if (aControl == txtSifrak){
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		
		// A customer code of 0 is written back as "0" and labelled as all customers; printPressed
		// then adds no customer filter.
		if(sifrak==0){
			txtSifrak.setText(String.valueOf(0));
			txtSifrakNatpis.setText("SVI KOMITENTI");
		}

		if (sifrak>0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		if (aControl == txtGrupa)
			return true;
		
		if (grupa == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru grupe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		
		if (grupa != null && txtGrupa.getText().length() == 0 && !txtGrupa.getText().contains(",")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru grupe.");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		
		if (vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrstu promjene je neophodno unijeti.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		// Binds the article browse again so it uses the warehouse ID resolved above and the
		// current godina.
		if (aControl == txtBarOd) {
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}
		// A changed entry is first looked up by barcode through nadjiNomenId; a matching nomen row
		// supplies both the code and the name.
		if(txtBarOd.getText().length()>0){
			if(!barOd.equalsIgnoreCase(barOdStari)){
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs1 = readTab("nomen");
				boolean result1 = !rs1.isEmpty();
				sifranOd = result1?rs1.getIntAtCol("SIFRA"):0;
				
				txtNatpisSifranOd.setText(result1?rs1.getStringAtCol("SIFRA"):"");
				txtNatpisNomenOd.setText(result1?rs1.getStringAtCol("NAZIV"):"");
				
				// artikal nije pronadjen, unos se tretira kao sifra
				if(rs1.isEmpty()) { 
					// For example, the entry "1234" with no matching barcode yields code 1234,
					// while "ABC" yields 0.
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					
					txtNatpisSifranOd.setText(""+sifranOd);
					txtNatpisNomenOd.setText("");
				}
			}
		} else {
			// An empty field clears the cache, so the same value typed again later will be looked
			// up anew.
			barOdStari = "";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			
			txtNatpisSifranOd.setText(""+sifranOd);
			txtNatpisNomenOd.setText("");
		}
		
		if (aControl == txtBarDo) {
			// Leaving the "to" field copies the "from" entry into it, replacing its text; an empty
			// "from" empties it.
			txtBarDo.setText((txtBarOd.getText().length()>0?barOd:""));
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		} 
		// Same lookup as for the "from" field: barcode first, then the entry read as a numeric
		// code.
		if(txtBarDo.getText().length()>0){
			if(!barDo.equalsIgnoreCase(barDoStari)){
						barDoStari = barDo;
						dodajUslov("ID", Procedure.nadjiNomenId(barDo));
						CursorTableModel rs1 = readTab("nomen");
						boolean result1 = !rs1.isEmpty();
						if(result1){
							sifranDo = result1?rs1.getIntAtCol("SIFRA"):0;
							
							txtNatpisSifranDo.setText(result1?rs1.getStringAtCol("SIFRA"):"");
							txtNatpisNomenDo.setText(result1?rs1.getStringAtCol("NAZIV"):"");
						} else {
							sifranDo = NumberUtil.strToIntDef(barDo, 0);
							
							txtNatpisSifranDo.setText(""+sifranDo);
							txtNatpisNomenDo.setText("");
						}
			}
			
		} else {
			barDoStari = "";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			
			txtNatpisSifranDo.setText(""+sifranDo);
			txtNatpisNomenDo.setText("");
		}
		
		// An empty "to" gives code 0, so a non-zero "from" with an empty "to" fails here; for
		// example, from 150 and to 0 shows this error.
		if(sifranOd > sifranDo ){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		
		if (aControl == txtVrprom) {
			return true;
		}
		
		if (vrprom != null && txtNatpisVrprom.getText().length() == 0) {
			
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		
		if (aControl == txtDatumOd) {
			return true;
		}
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) {
			return true;
		}
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String nazivIzvjestaja) 
	{
		
		// The help entry opens a document with the desktop's default application and returns
		// without querying; if the desktop is not supported, it does nothing.
		if(nazivIzvjestaja.equals("Pomoć")){
			if (Desktop.isDesktopSupported()){
				try{ 
					Desktop.getDesktop().open(new File("C:/Users/Korisnik/Desktop/Izvještaji Prometa.docx"));
				} catch (IOException e) {}
			}
			return;
		}

		
		saEkrana();

		// Passing the pressed control runs every check, because the button matches none of the
		// early returns in unosIspravanDo.
		if (!unosIspravanDo(aControl))
			return;
		
		String kolIzlaz = "SUM(PS.KOL) ";
		String iznosIzlaz = "SUM(PS.IZNMALD)";
		
		// Values are added in the same order as the optional WHERE parts below. For example, with
		// viseGodina set, vrprom "IZ", no customer, no article range and groups "01,05", the list
		// is sklaid, godina, "IZ", "01", "05", datumOd, datumDo.
		ArrayList<Object> parametriZaUpitnike = new ArrayList<Object>();
		parametriZaUpitnike.add(sklaid);
		if (Opcije.viseGodina)
			parametriZaUpitnike.add(godina);

		if(vrprom!= null){
			parametriZaUpitnike.add(vrprom);
		}
		
		if(sifrak != 0){
			parametriZaUpitnike.add(sifrak);
		}
		
		// The article range is only filtered when the "to" code is non-zero, and both bounds are
		// then added.
		if(sifranDo != 0){
			parametriZaUpitnike.add(sifranOd);
			parametriZaUpitnike.add(sifranDo);
		}
		
		// svaka sifra grupe ide kao poseban parametar upita
		String grupaUpitnici = "";
		if (grupa != null) {
			// Adds one placeholder per group code, so "01,05" produces "?,?" for the IN list and
			// two parameters.
			for (String sifraGrupe : grupa.split(",")) {
				grupaUpitnici += grupaUpitnici.isEmpty() ? "?" : ",?";
				parametriZaUpitnike.add(sifraGrupe.trim());
			}
		}
		
		parametriZaUpitnike.add(datumOd);
		parametriZaUpitnike.add(datumDo);
		
		// Reads the warehouse again only to get its name for the report header; if nothing is
		// found, the name stays empty.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel kursorSkla = readTab("skla");
		boolean rezultat = !kursorSkla.isEmpty();

		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", rezultat?kursorSkla.getStringAtCol("NAZIV"):"");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		// Hands the customer filter to the base frame's printing; 0 means all customers.
		komtZaStampu = sifrak;
		
		// Komt is the customer code times 100000 plus the business unit code, for example customer
		// 12 with unit 3 gives 1200003. Without a unit, the sum is NULL and Komt falls back to the
		// customer code. Name, place and address likewise prefer the business unit; Regija comes
		// only from the customer's place. Rows are grouped per year, month, customer, unit and
		// article, and ordered by month.
		String sql = "SELECT T.Godina,T.Mjesec,T.Artikal,T.Naziv,T.Grupa,T.Nazivgrupa,T.Komt, T.Nazivkomt, T.Identkomt,T.Postanski_broj,T.Mjesto,T.Adresa,T.Kol,T.Iznos,T.Regija   FROM (SELECT @b:=0)b, " +
					 "(SELECT YEAR (P.DPO) AS Godina,MONTH (P.DPO) AS Mjesec,N.SIFRA AS Artikal,G.SIFRA as Grupa, G.NAZIV AS Nazivgrupa, N.NAZIV AS Naziv, IFNULL(PO.NAZIV,K.NAZIV) AS Nazivkomt, CAST(IFNULL((100000 * K.SIFRA + PO.SIFRA),K.SIFRA) AS CHAR) AS Komt," +
					 "IF(K.PDVBROJ<>' ',K.PDVBROJ,K.IDENTBROJ) Identkomt, IFNULL(PO.MESTO,K.MESTO) AS Postanski_broj, IFNULL(M1.NAZIV,M.NAZIV) AS Mjesto, IFNULL(PO.ADRESA,K.ADRESA) AS Adresa,  P.VRPROM as Vrprom,"+
					 kolIzlaz +" as Kol,"+
					 " "+iznosIzlaz +" as Iznos, REG.NAZIV AS Regija "+
					 " FROM promet AS P"+
					 " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"+
					 " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
					 " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
					 " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID = PO.ID"+
					 " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID " +
					 " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
					 " LEFT OUTER JOIN mesto AS M ON M.SIFRA = K.MESTO "+
					 " LEFT OUTER JOIN mesto AS M1 ON M1.SIFRA = PO.MESTO  " +
					 " LEFT OUTER JOIN regija AS REG ON M.REGIJA = REG.SIFRA  "+
					 " WHERE P.SKLAID=?"+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")+
					 (vrprom!=null?" AND P.VRPROM = ? ":"")+(sifrak != 0? " AND K.SIFRA = ? ":"")+
					 (sifranDo != 0? " AND (N.SIFRA BETWEEN ? AND ?) ":"")+
					 (	grupa != null ? "  AND G.SIFRA IN (  "+grupaUpitnici+"  )  ": "")+
					 " AND (P.DPO BETWEEN ? AND ?) "+
					 "GROUP BY YEAR (P.DPO),MONTH (P.DPO),K.SIFRA,PO.SIFRA,N.SIFRA "+
					 "ORDER BY MONTH (P.DPO),K.SIFRA,G.SIFRA,N.SIFRA"+
					 ")T";
		
		// Runs the query with the positional parameters; the returned model becomes both the grid
		// data and the report data.
		pom_kartica = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);
		
		//Prikaz sume u donjem labelu ispod tabele
		txtSaldoVrednost3.setVisible(true);
		lblUkupno3.setVisible(true);
		
		super.panelS.repaint();
		
		// Sums the Iznos column of the result, rounds the total to two decimals and shows it in
		// the red field.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"Iznos"});
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Iznos"), 2)).trim());
		
		report = nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		
		// Runs after the new model is assigned, so the column setup applies to the fresh result.
		configureTable();

		// Prepares the report from the same cursor and parameters, including the title stored
		// under izv_naslov just above, before the base class handles the print.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		super.printPressed(aControl, aName, nazivIzvjestaja);
	}
	
}
