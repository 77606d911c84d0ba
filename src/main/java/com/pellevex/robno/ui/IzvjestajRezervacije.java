/*
 * Builds a Swing filter form for reservation documents (header rows in predrac, lines in predracs)
 * and turns the filter into report data. Every input has a focus listener that calls
 * unosIspravanDo. That method copies all fields into the filter fields through saEkrana and checks
 * them in form order, and the same check gates printPressed. printPressed routes on the caption of
 * the east-side button that was pressed. "Otpremnice" builds a delivery-note query and hands it to
 * PokreniReport after a print dialog. Each totals caption instead builds a grouped SQL query with
 * positional parameters, loads it into pom_kartica for the on-screen table, fills the total fields
 * and passes the result to PripremiReport. The fifth button, the three-part total row and the
 * three-way totals query appear only when the Dodatak add-on check holds and the
 * DODATAKPOPREDUZECU option reads TOUCH.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/*
 * Program za ispis izvjestaja krozm frame IzvjestajMrezaFrame
 */

public class IzvjestajRezervacije extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	// forma
	// ---------------------------------
	// filter

	private JTextField txtSifras,txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtVrprom,txtVrpromNatpis;
	private JTextField txtPutnik,txtPutnikNatpis;
	private JTextField txtDokOd,txtDokDo;
	private JTextField txtDatumOd,txtDatumDo;
	/**
	 * Hour and minute bounds; printPressed folds each pair into minutes since midnight to compare
	 * with HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U).
	 */
	private JTextField txtSatOd,txtSatDo,txtMinutOd,txtMinutDo;
	/**
	 * Read-only total fields in red; after each totals run printPressed writes the rounded column
	 * sums into them.
	 */
	private JTextField txtSaldoVrednost,txtSaldoVrednost1,txtSaldoVrednost2,txtSifraKupca,txtSifraKupcaNatpis;
	/**
	 * Only radioDatumPakovanja.isSelected() is read: when it is selected, the totals queries
	 * filter on P.DPOR instead of P.DPO.
	 */
	private JRadioButton radioDatumPakovanja,radioDatumRacuna;
	
	/**
	 * Captions for the total fields; they are created in layoutComponentsSaldo, not in
	 * initComponents.
	 */
	JLabel lblUkupno,lblUkupno1,lblUkupno2,lblUkupnoBonus;

	// promjenljive
	private int godina = 0,sklaid = 0, sifras = 0, putnik = 0;
	/**
	 * Starts as "", but saEkrana turns an empty field into null, and null removes the VRPROM
	 * condition from the totals queries.
	 */
	private String vrprom = "";
	private int dokOd = 0,dokDo = 0,satOd = 0,satDo = 0,minutOd = 0,minutDo = 0;
	/**
	 * Null until saEkrana parses the date fields; validation rejects a null value before any query
	 * is built.
	 */
	private Date datumOd = null, datumDo = null;

	// ---------------------------------

	public IzvjestajRezervacije(Application aApp) {
		// The fields used in this constructor are created in initComponents and
		// layoutComponentsSaldo, so both must already have run by the time super returns.
		super(aApp, 700, 360);
		setTitle("Pregled rezervacija");
		// The company year is used only when Opcije.viseGodina adds a GODINA condition to the
		// queries.
		godina=Procedure.godina_preduzeca;
		
		// Empty model so the table has something to show before the first report is run;
		// configureTable skips models with no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		lblUkupno.setVisible(true);
		
		// Same add-on and TOUCH test that layoutComponentsSaldo uses to decide whether the
		// RZ/TU/IZ total row is shown.
		if(Dodatak.bracaLazic()	&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")){
			lblUkupno1.setVisible(true);
			lblUkupno2.setVisible(true);
		}
		
		// Defaults: 0:00 to 23:59 gives a minute range of 0*60+0 = 0 to 23*60+59 = 1439, which
		// covers the whole day.
		txtVrprom.setText("RZ");// default vrsta promjene rezervacije
		txtSatOd.setText("0");
		txtMinutOd.setText("0");
		txtSatDo.setText("23");
		txtMinutDo.setText("59");
		
		pack();
	}

	/**
	 * Creates every filter component. The validators and name lookups attached here are what
	 * unosIspravanDo relies on: an empty name field after a code has been entered means the code
	 * was not found.
	 */
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		// ProveraUnosaListener(this) calls back into unosIspravanDo with this field as aControl
		// when focus leaves it.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// Fills txtSifrasNatpis with skla.NAZIV for the entered SIFRA; unosIspravanDo rejects a
		// storage code whose name field stays empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// A second lookup on the same key fills the storage-type column VRSTA_SKLADISTA into its
		// own field.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		// The vrsta name field is checked by unosIspravanDo only while vrprom is non-null.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(201);
		// The putnik name is checked only for a non-zero putnik code.
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

		// Document number range; it is applied only when the upper bound is non-zero.
		txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		txtSatOd = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtSatOd.setDocument(new NumberDocument(2));
		txtSatOd.addFocusListener(new ProveraUnosaListener(this));
		txtSatDo = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtSatDo.setDocument(new NumberDocument(2));
		txtSatDo.addFocusListener(new ProveraUnosaListener(this));
		txtMinutOd = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtMinutOd.setDocument(new NumberDocument(2));
		txtMinutOd.addFocusListener(new ProveraUnosaListener(this));
		txtMinutDo = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtMinutDo.setDocument(new NumberDocument(2));
		txtMinutDo.addFocusListener(new ProveraUnosaListener(this));

		// Date fields use DateDocument; saEkrana converts their text with Util.strToDate.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// In TOUCH mode the main total shares its row with two more totals, so it is narrower (80
		// wide, font 14 instead of 150 and 18).
		if(Dodatak.bracaLazic()	&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")){
			txtSaldoVrednost = SwingUtil.createReadOnlyTextField(80, 26,14, SwingConstants.RIGHT, Color.red, Color.white);
		}else{
			txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
		}
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(80, 26,14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(80, 26,14, SwingConstants.RIGHT, Color.red, Color.white);

		// Customer code field with its own name lookup against the kupac table.
		txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKupca.setDocument(new NumberDocument(16));
		txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
		txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca, txtSifraKupcaNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca,application));

		// The caption of this button depends on another Dodatak check; whichever caption is shown,
		// it selects the P.DPOR column.
		radioDatumPakovanja=SwingUtil.createJRadioButton("Datum "+ (Dodatak.piramida() ? "pakovanja" : "isporuke"),false);
		// Selected by default, so the totals filter on P.DPO unless the user switches.
		radioDatumRacuna=SwingUtil.createJRadioButton("Datum računa",true);
	}

	/**
	 * Each button is a DoActionMreza that carries a caption and a report name; printPressed
	 * matches the caption as aName, ignoring case, so a caption changed here must be changed there
	 * too.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content=createGridPane(0, 1);
		content.add(createButton( new DoActionMreza(this, "Totali po artiklu", "IzvRezervacijeTotalArtikal")));
		content.add(createButton( new DoActionMreza(this, "Totali po artiklu i putniku", "IzvRezervacijeTotalArtikalPutnik")));
		content.add(createButton( new DoActionMreza(this, "Totali po dokumentu", "IzvRezervacijeTotalDokument")));
		content.add(createButton( new DoActionMreza(this, "Otpremnice", "IzvRacuniOtpremnicaRezervacija")));
    	// The three-way totals report exists only in TOUCH mode; its caption matches the last
    	// branch in printPressed.
    	if(Dodatak.bracaLazic()	&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH"))
		content.add(createButton( new DoActionMreza(this, "Totali po artiklu i putniku(TU,IZ)", "IzvRezervacijeTotalArtikalPutnikTUIZ")));
		aContainer.add(content);
		
		
	}
	
	/**
	 * Runs when a report button is pressed. It validates the whole form, then either prints
	 * delivery notes (returning before super.printPressed) or builds one of four totals queries.
	 * For the totals it shows the rows, fills the total fields and prepares the report before
	 * delegating to the superclass. In every query, params must list values in the same order as
	 * the "?" placeholders that the conditional SQL fragments produce.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Passing the pressed control makes unosIspravanDo run every check, because none of its
		// early returns match a button.
		if (!unosIspravanDo(aControl))
			return;
		
		// Delivery-note branch: it reads its report options, builds header parameters and a
		// detailed line query, and runs the report only if the print dialog is confirmed.
		if (aName.equalsIgnoreCase("Otpremnice")) {
			// odredjujemo koje tabele koristimo
			String T =  " P", TS = T +"S", TABELA = " predrac ", TABELAS = " predracs ";
			
			Map<String, Object> paramsMap;
			
			// Stays 0, so rpt_dok and the report parameter rpt_dok are 0.
			int dok_za_rac = 0;
			 
			// Reads the opckor settings; when no record is found, the four rac flags fall back to
			// false.
			slogPronadjen = Procedure.citajOpckor();
		  	
		  	boolean rac1, rac2, rac3, rac4, faktura_preuzeo, opcija_napomena;
		  	
		  	int faktura_preuzeo_iznos;

		  	rac1 = slogPronadjen ? Procedure.opckor_zirstampa1 : false;
		  	rac2 = slogPronadjen ? Procedure.opckor_zirstampa2 : false;
		  	rac3 = slogPronadjen ? Procedure.opckor_zirstampa3 : false;
		  	rac4 = slogPronadjen ? Procedure.opckor_zirstampa4 : false;

			// neke varijable za stampu
			faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
			// The numeric value of FAKTURA_PREUZEO selects one of the signature-label sets below;
			// any value other than 2 to 6 falls back to the on/off flag.
			faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
			// Divisor applied to amounts inside the SQL; with odnos 1 every "/1" leaves the value
			// unchanged.
			double odnos=1;
		  	String ime_valute="KM", k_putnik="";
		  	int rpt_prs=0,rpt_dok=dok_za_rac;
		  	// naslov izvjestaja
			String izv_naslov = "OTPREMNICA BR.";
			 // Column expressions for the customer block, spliced into the SELECT list; k_mesto is
			 // used only in the join to mesto.
			 String k_naziv="K.NAZIV",k_mesto="K.MESTO",k_adresa="K.ADRESA",k_identbroj="K.IDENTBROJ",k_tel="K.TEL",k_zirorac="K.ZIRORAC";
			
			 k_putnik="K.PUTNIK,";
			 
		  	// ---------------------------------
		  	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Looks up the storage row for the current company and code.
			dodajUslov("SIFRA", sifras);
			CursorTableModel skla = readTab("skla");
			boolean result = !skla.isEmpty();
			// Only a zero code takes the error path here. For a non-zero code with no matching
			// row, sklaid and sifras are set to 0 and processing continues.
			if (sifras != 0) {
				sklaid = result ? skla.getIntAtCol("ID") : 0;
				sifras = result ? skla.getIntAtCol("SIFRA") : 0;
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište sa tom šifrom.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			paramsMap = new HashMap<String, Object>();

			ArrayList<Object> params;
			// identbroj i mjesto skladista
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
           	// A second read of the same storage row supplies the header parameters; each one falls
           	// back to "" or 0 when the row is missing.
           	CursorTableModel rs = readTab("skla");
           	result = !rs.isEmpty();
           		sklaid = result ? rs.getIntAtCol("ID"): 0;
           		// True for storage type "M"; it switches the price and amount expressions to
           		// subtract IZPDV, as traced at the sqlMalcen line.
           		Boolean sklaVrstaM=result ? rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") : false;
				paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
				paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
				paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
				paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
				paramsMap.put("ime_valute", ime_valute);
				paramsMap.put("izv_naslov", izv_naslov);
				paramsMap.put("sifra_skladista",  result ? rs.getIntAtCol("SIFRA"): 0);
				paramsMap.put("naziv_skladista",  result ? rs.getStringAtCol("NAZIV"): "");
				// Document and sifra_prs parameters are the zero values set above.
				paramsMap.put("sifra_prs", rpt_prs);
				paramsMap.put("rpt_dok", rpt_dok);
				paramsMap.put("rac1", rac1);
				paramsMap.put("rac2", rac2);
				paramsMap.put("rac3", rac3);
				paramsMap.put("rac4", rac4);
				// Explicit nulls so the report finds these keys even though this form supplies no
				// values for them.
				paramsMap.put("napomena1", null);
				paramsMap.put("napomena2", null);
				paramsMap.put("vozacw", null);
				paramsMap.put("vozilow", null);
				paramsMap.put("saldo", null);
			
		 	// ------------------------------

			// ispisujemo tekst u vezi izdavanja i preuzimanja
			if (faktura_preuzeo_iznos == 4) {
				paramsMap.put("label1", "Fakturisao:");
				paramsMap.put("label3", "Robu izdao:");
				paramsMap.put("label4", "Robu prevozio:");
				paramsMap.put("label2", "Robu preuzeo:");
			
			} else if (faktura_preuzeo_iznos == 5) {
				paramsMap.put("label1", "Fakturisao:");
				paramsMap.put("label3", "Pripremio:");
				paramsMap.put("label4", "Kontrolisao:");
				paramsMap.put("label2", "Primio:");
					
			} else if (faktura_preuzeo_iznos == 6) {
				paramsMap.put("label1", "Obračunao (odg. lice):");
				paramsMap.put("label3", "Robu izdao (ime, prezime):");
				paramsMap.put("label4", "Račun primio:");
				paramsMap.put("label2", "Robu primio:");
				paramsMap.put("label5", "Br. LK:");
				paramsMap.put("label6", "Datum:");
			
			} else if (faktura_preuzeo_iznos == 3) {
				paramsMap.put("label1", "Fakturisao:");
				paramsMap.put("label3", "Odg. lice:");
				paramsMap.put("label2", "Robu preuzeo:");
			
			} else if (faktura_preuzeo_iznos == 2) {
				paramsMap.put("label1", "Robu izdao:");
				paramsMap.put("label3", "Kontrolisao:");
				paramsMap.put("label2", "Robu preuzeo:");
			
			} else {
				// Fallback pair: the FAKTURA_PREUZEO on/off flag chooses between invoicing and
				// goods-issue wording.
				paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:": "Robu izdao:");
				paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:": "Robu preuzeo:");
			}
			
				//provjeravamo da li u opcijama postoji napomena za partnera
			opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);

            // When the NAPOMENA option is on, napomena row SIFRA 1 supplies up to 20 note lines
            // for the report.
            if (opcija_napomena) {

             	String napomenaOpc = null;
             	// Each group of dodajUslov calls here is followed by the readTab or findCol call
             	// it filters.
             	dodajUslov("SIFRA", 1);
             	CursorTableModel napom = readTab("napomena");
             	//provjeravamo da li ima vezane stavke za definiranu napomenu
				if(!napom.isEmpty()){
					// Finds the reservation header for this storage, type RZ and document number,
					// takes its KOMTID, then reads that customer's SIFRA for the payment-reference
					// suffix.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				     dodajUslov("VRPROM", "RZ");
					dodajUslov("DOK", rpt_dok);
					dodajUslov("PRSID", rpt_prs);
					CursorTableModel pomrs = readTab("predrac");
					int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;
					dodajUslov("ID", komtid);
					CursorTableModel pomkomt = findCol("komt", "SIFRA");
					result = !pomkomt.isEmpty();
					int sifrak = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("SIFRA") : 0;
					napomenaOpc = "";
					// Joins OPIS1..OPIS20, skipping blank ones and ending each kept line with a
					// newline. A line ending in "u pozivu na broj upišite:" (checked after trim
					// and lower-casing) gets " dok-sifrak" appended; for example, document 120 and
					// customer 15 give " 120-15".
					for (int i = 1; i < 21; i++) {
						napomenaOpc += napom.getStringAtCol("OPIS"+i).trim().length() > 0 ? (napom.getStringAtCol("OPIS"+i) 
								+ (napom.getStringAtCol("OPIS"+i).trim().toLowerCase().endsWith("u pozivu na broj upišite:") ? " "+rpt_dok+"-"+sifrak : "")
								+"\n") : "";
					}
				}
				// napomena_opc is null when no napomena row exists, and "" or the joined text
				// otherwise.
				paramsMap.put("napomena_opc", napomenaOpc);
				SystemOut.println(napomenaOpc);
         	 }
            
						
			// Order must follow the WHERE clause below: sklaid, optional godina, "RZ", optional
			// putnik, optional dokOd/dokDo, minute bounds, then dates.
			params = new ArrayList<Object>();
			params.add(new Integer(sklaid)); 
			if (Opcije.viseGodina) params.add(new Integer(godina));
			params.add(new String("RZ")); 
			if (putnik != 0)
			
					params.add(new Integer(putnik));
			
			// uslov po broju dokumenta
			if (dokDo != 0) {
				params.add(new Integer(dokOd));
				params.add(new Integer(dokDo));
				
			}
			// Minutes since midnight; for example, 7:30 becomes 7*60+30 = 450 and 23:59 becomes
			// 1439, inclusive in BETWEEN.
			params.add(new Integer(satOd*60+minutOd));
			params.add(new Integer(satDo*60+minutDo));
			// sa kojih rezervacija
			params.add(datumOd);
			params.add(datumDo);
	
			// The AKCIJSKI_RABAT option is passed to the report as a flag.
			boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
			paramsMap.put("opc_akc_rabat", opcAkcRabat);
	
	
			
				// The report is built only if the dialog is confirmed; its title replaces the
				// default "OTPREMNICA BR." caption.
				StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Račun");
				if (sd.execute()) {
					paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
					
										
					// Adds the header column BRFISK to the end of the SELECT list.
					String opcFiskRacun = "," + T + ".BRFISK ";
					// Unit price per line rounded to 3 decimals. For type "M" with IZNMALD 120,
					// IZPDV 20 and KOL 4 this gives ((120-20)/4)/1 = 25.000; other storage types
					// give 120/4/1 = 30.000. sqlIznmald does the same without dividing by KOL.
					String sqlMalcen = sklaVrstaM ? "(ROUND(((" + TS + ".IZNMALD-" + TS + ".IZPDV)/" + TS + ".KOL)/"+ odnos +",3))" : "(ROUND((" + TS + ".IZNMALD/" + TS + ".KOL/"+ odnos +"),3))";
					String sqlIznmald = sklaVrstaM ? "(ROUND(("  + TS + ".IZNMALD-" + TS + ".IZPDV)/"+odnos+",3))" : "(ROUND(" + TS + ".IZNMALD/"+odnos+",3))";
					
					// This query filters on VRPROM = 'RZ' from params and on P.DPO; it ignores the
					// vrprom field and the date-type radio buttons. Lines are ordered by document
					// and line number.
					String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,P.KNJIZENO," + TS + ".RBR," + "' ' IME," + "' ' BROJ_RACUNA,"
							+ "N.SIFRA SIFRAN,K.SIFRA SIFRAK," + T + ".DPO," + TS + ".KOL," + sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD," + T + ".VALUTA,"
							+ TS + ".RABVEL,"  + " (ROUND(" + TS + ".IZNOSRAB/"+odnos+",2)) IZNOSRAB,POR.SIFRA  SIFPOR," + TS + ".SIFKOR," + T + ".DPOR,"
							+ " (ROUND(" + TS + ".IZPDV/"+odnos+",2)) IZPDV," + TS + ".PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD," +
									k_naziv+" NAZIV_KOMT,"+k_adresa+"," +
											k_tel+"," +
											k_identbroj+"," +
													k_zirorac+",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,"
							+ T + ".OPIS, " + T + ".RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,"
							+ TS + ".AKCIZA,PO.NAZIV ISTOVAR," +
							k_putnik + TS + ".AKC_RABAT,CONCAT(PO.NAZIV,', ',PO.ADRESA) NAZIV_POS," + TS + ".REDRABAT,('')ISTOVARNAZIV,('')ISTADRESA" + opcFiskRacun  +
									" FROM " + TABELA +" as "+ T + " LEFT OUTER JOIN " + TABELAS
							+ " AS " + TS + " ON " + TS + (TABELA.contains("promet") ? ".PROMETID = " : ".PREDRACID = ") + T + ".ID"
							+ " LEFT OUTER JOIN nomen AS N ON N.ID=" + TS + ".NOMENID"
							+ " LEFT OUTER JOIN komt AS K ON K.ID=" + T + ".KOMTID"
							+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=" + T + ".POSLOVNAID"
							+ " LEFT OUTER JOIN porez AS POR ON POR.ID=" + TS + ".POREZID"
							+ " LEFT OUTER JOIN mesto AS ME on "+k_mesto+" = ME.sifra "
							+ " LEFT OUTER JOIN skla AS S ON S.ID=" + T + ".SKLAID"
							+ " WHERE "+T+". SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM = ? " +
									( putnik != 0 ?  "and P.PUTNIK = ?"  :  "")+
									( (dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "") +
									" and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ? "+
									" AND P.DPO between ? and ? "+ "" +
									" ORDER BY "+T+".DOK, " + TS + ".RBR";
				
							   // ide selekcija
					 new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
					// Returning here skips super.printPressed, which this branch never calls.
					return;	
							  
						
				}
				// Dialog cancelled: nothing is printed.
				return;
		} else {
			// Totals branch: it builds common header parameters, then SQL and params for the
			// matching caption.
			paramsMap = new HashMap<String, Object>();

			// sklaid is refreshed here because saEkrana may have changed sifras since the last
			// lookup.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
           	CursorTableModel rs = readTab("skla");
           	boolean result = !rs.isEmpty();
           	sklaid = result ? rs.getIntAtCol("ID"): 0;
				paramsMap.put("sifra_skladista",  result ? rs.getIntAtCol("SIFRA"): 0);
				paramsMap.put("naziv_skladista",  result ? rs.getStringAtCol("NAZIV"): "");
			paramsMap.put("datum_od", Util.formatDate(datumOd));
			paramsMap.put("datum_do", Util.formatDate(datumDo));
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			// Reads the name of the selected type of change for the report header.
			dodajUslov("VRSTA", vrprom);
		   rs = readTab("vrsta");
		    String vrsta_promjene = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				paramsMap.put("vrsta_promjene", vrsta_promjene);
			// Reads the putnik name for the header; the code is passed whether or not it is 0.
			dodajUslov("SIFRA", putnik);
				rs = readTab("putnik");
				String putnikNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") :"";
				paramsMap.put("putnik_sifra",putnik);
				paramsMap.put("putnik_naziv",putnikNaziv);			
			paramsMap.put("dokOd",dokOd);
			paramsMap.put("dokDo", dokDo);
			
			// sql stays null unless aName matches one of the four totals captions below.
			String sql=null;
			ArrayList<Object> params=new ArrayList<Object>();
	// Quantity and amount per article. Each quantity and amount is multiplied by V.KOEF of its
	// document type before summing, and rows are grouped by article code.
	if (aName.equalsIgnoreCase("Totali po artiklu")){
				params.add(new Integer(sklaid));
				if (Opcije.viseGodina) params.add(new Integer(godina));
				// The VRPROM value is added only when non-null, the same condition that adds " and
				// P.VRPROM = ? " to the SQL.
				if (vrprom != null)
					
						params.add(vrprom);

				if (putnik != 0)
					
						params.add(new Integer(putnik));
				

				// uslov po broju dokumenta
				if (dokDo != 0) {
					params.add(new Integer(dokOd));
					params.add(new Integer(dokDo));
				}

				params.add(new Integer(satOd*60+minutOd));
				params.add(new Integer(satDo*60+minutDo));
				params.add(datumOd);
				params.add(datumDo);
	
				// PS.MALCEN is not aggregated, so under GROUP BY N.SIFRA it comes from one line of
				// that article. The date column depends on the radio buttons.
				sql= "SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN, N.NAZIV, N.JM, ROUND(SUM(PS.KOL*V.KOEF),2) KOL," +
					"PS.MALCEN, ROUND(SUM(PS.IZNMALD*V.KOEF),2) IZNMALD "
						+" FROM predrac P "
						+" LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID"
						+" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
						+" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
						+" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
						+" where  P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " and P.VRPROM = ? " : "")
						+ (putnik != 0 ?  "and P.PUTNIK = ?"  :  "")
						+ ((dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "")
						+ " and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ? "
						+ (radioDatumPakovanja.isSelected() ? " AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
						+" GROUP BY N.SIFRA "
						+ " ORDER BY N.SIFRA ";
				}
	
	// Same totals split into ten columns, one per putnik code 1 to 10, plus the overall KOL.
	if (aName.equalsIgnoreCase("Totali po artiklu i putniku")){
		String putnik1="",putnik2="",putnik3="",putnik4="",putnik5="",putnik6="",putnik7="",putnik8="",putnik9="",putnik10="";
		// Reads the putnik rows with SIFRA below 11 so their names can label the ten quantity
		// columns.
		dodajUslov("SIFRA<", 11);
		CursorTableModel pom3 = readTab("putnik");
		// Maps each putnik code 1 to 10 to its name; a code that has no row leaves its name "".
		for (int i = 0; i < pom3.getRowCount(); i++) {
			if (pom3.getIntAtCol(i, "SIFRA") == 1) putnik1 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 2) putnik2 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 3) putnik3 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 4) putnik4 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 5) putnik5 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 6) putnik6 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 7) putnik7= pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 8) putnik8 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 9) putnik9 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 10) putnik10 = pom3.getStringAtCol(i, "NAZIV");
		}
		paramsMap.put("putnik1", putnik1);paramsMap.put("putnik2", putnik2);paramsMap.put("putnik3", putnik3);
		paramsMap.put("putnik4", putnik4);paramsMap.put("putnik5", putnik5);paramsMap.put("putnik6", putnik6);
		paramsMap.put("putnik7", putnik7);paramsMap.put("putnik8", putnik8);paramsMap.put("putnik9", putnik9);
		paramsMap.put("putnik10", putnik10);
		
		
		// Same parameter order as the per-article totals.
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina) params.add(new Integer(godina));
		if (vrprom != null)
				params.add(vrprom);

		if (putnik != 0)
				params.add(new Integer(putnik));
		

		// uslov po broju dokumenta
		if (dokDo != 0) {
			params.add(new Integer(dokOd));
			params.add(new Integer(dokDo));
		}

		params.add(new Integer(satOd*60+minutOd));
		params.add(new Integer(satDo*60+minutDo));
		params.add(datumOd);
		params.add(datumDo);

		// KOL1..KOL10 sum only the lines whose document has that putnik; lines for putnik codes
		// above 10 appear only in KOL. For example, 5 units for putnik 2 and 3 units for putnik 12
		// give KOL2 = 5 and KOL = 8.
		sql= "SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN, N.NAZIV, N.JM, " +
			"ROUND(SUM(IF(P.PUTNIK=1,PS.KOL*V.KOEF,0.00)),2) KOL1, " +
			"ROUND(SUM(IF(P.PUTNIK=2,PS.KOL*V.KOEF,0.00)),2) KOL2, " +
			"ROUND(SUM(IF(P.PUTNIK=3,PS.KOL*V.KOEF,0.00)),2) KOL3, " +
			"ROUND(SUM(IF(P.PUTNIK=4,PS.KOL*V.KOEF,0.00)),2) KOL4, " +
			"ROUND(SUM(IF(P.PUTNIK=5,PS.KOL*V.KOEF,0.00)),2) KOL5, " +
			"ROUND(SUM(IF(P.PUTNIK=6,PS.KOL*V.KOEF,0.00)),2) KOL6, " +
			"ROUND(SUM(IF(P.PUTNIK=7,PS.KOL*V.KOEF,0.00)),2) KOL7, " +
			"ROUND(SUM(IF(P.PUTNIK=8,PS.KOL*V.KOEF,0.00)),2) KOL8, " +
			"ROUND(SUM(IF(P.PUTNIK=9,PS.KOL*V.KOEF,0.00)),2) KOL9, " +
			"ROUND(SUM(IF(P.PUTNIK=10,PS.KOL*V.KOEF,0.00)),2) KOL10, " +
			"ROUND(SUM(PS.KOL*V.KOEF),2) KOL," +
			"PS.MALCEN, ROUND(SUM(PS.IZNMALD*V.KOEF),2) IZNMALD "
				+" FROM predrac P "
				+" LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID"
				+" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
				+" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
				+" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				+" where  P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " and P.VRPROM = ? " : "")
				+ (putnik != 0 ?  "and P.PUTNIK = ?"  :  "")
				+ ((dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "")
				+ " and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ? "
				+ (radioDatumPakovanja.isSelected() ? " AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
				+" GROUP BY N.SIFRA "
				+ " ORDER BY N.SIFRA ";
	}
	
	// One row per reservation document, with customer, business unit, line count and total amount.
	if (aName.equalsIgnoreCase("Totali po dokumentu")){
		
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina) params.add(new Integer(godina));
		if (vrprom != null)
				params.add(new String(vrprom));
		
				if (putnik != 0)
					
						params.add(new Integer(putnik));
				

				// uslov po broju dokumenta
				if (dokDo != 0) {
					params.add(new Integer(dokOd));
					params.add(new Integer(dokDo));
				}

				params.add(new Integer(satOd*60+minutOd));
				params.add(new Integer(satDo*60+minutDo));
				params.add(datumOd);
				params.add(datumDo);
	
				// COUNT(*) counts the joined line rows per P.ID; a document with no lines still
				// counts 1 because of the LEFT OUTER JOIN.
				sql= "SELECT S.SIFRA SIFRAS,P.PUTNIK,P.DOK,P.DPO,K.SIFRA SIFRAK,K.NAZIV NAZIV_KOMT,PO.SIFRA POSLOVNA,PO.NAZIV NAZIV_POSLOVNE, COUNT(*) BRSTAVKI, " +
					 "ROUND(SUM(PS.IZNMALD*V.KOEF),2) IZNMALD "
						+" FROM predrac P "
						+" LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID"
						+" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
						+" LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
						+" LEFT OUTER JOIN poslovna PO ON P.POSLOVNAID=PO.ID"
						+" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
						+" where  P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " and P.VRPROM = ? " : "")
						+ (putnik != 0 ?  "and P.PUTNIK = ?"  :  "")
						+ ((dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "")
						+ " and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ? "
						+ (radioDatumPakovanja.isSelected() ? " AND P.DPOR between ? and ?" : " AND P.DPO between ? and ? ")
						+" GROUP BY P.ID "
						+ " ORDER BY P.DPO,P.DOK ";
	}
	
	// Three-way totals per article: RZ from predrac and PU and IZ from promet, merged by article
	// code.
	if (aName.equalsIgnoreCase("Totali po artiklu i putniku(TU,IZ)")){
		String putnik1="",putnik2="",putnik3="",putnik4="",putnik5="",putnik6="",putnik7="",putnik8="",putnik9="",putnik10="";
		dodajUslov("SIFRA<", 11);
		CursorTableModel pom3 = readTab("putnik");
		for (int i = 0; i < pom3.getRowCount(); i++) {
			if (pom3.getIntAtCol(i, "SIFRA") == 1) putnik1 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 2) putnik2 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 3) putnik3 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 4) putnik4 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 5) putnik5 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 6) putnik6 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 7) putnik7= pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 8) putnik8 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 9) putnik9 = pom3.getStringAtCol(i, "NAZIV");
			if (pom3.getIntAtCol(i, "SIFRA") == 10) putnik10 = pom3.getStringAtCol(i, "NAZIV");
		}
		paramsMap.put("putnik1", putnik1);paramsMap.put("putnik2", putnik2);paramsMap.put("putnik3", putnik3);
		paramsMap.put("putnik4", putnik4);paramsMap.put("putnik5", putnik5);paramsMap.put("putnik6", putnik6);
		paramsMap.put("putnik7", putnik7);paramsMap.put("putnik8", putnik8);paramsMap.put("putnik9", putnik9);
		paramsMap.put("putnik10", putnik10);
		
		// Each of the three subqueries has the same placeholder sequence, so the set is added
		// three times. With no year, putnik or document filter there are 5 values per set, 15 in
		// all. No VRPROM value is added because each subquery fixes its type in the SQL.
		for(int i=0;i<3;i++){		
			params.add(new Integer(sklaid));
			if (Opcije.viseGodina) params.add(new Integer(godina));			
			if (putnik != 0)				
					params.add(new Integer(putnik));			
			if (dokDo != 0) {
					params.add(new Integer(dokOd));
					params.add(new Integer(dokDo));				
			}
			params.add(new Integer(satOd*60+minutOd));
			params.add(new Integer(satDo*60+minutDo));
			params.add(datumOd);
			params.add(datumDo);
		}
		
		
		// Each subquery fills only its own columns and sets the rest to 0. The RZ part fills
		// KOL1..KOL10 by putnik and the ordered totals, the PU part fills the produced totals, and
		// the IZ part fills the delivered totals and KOL1_IZ..KOL10_IZ split by P.VOZILO. The
		// outer SELECT sums them per T.SIFRAN, and every part filters on P.DPO regardless of the
		// radio buttons.
		sql= "SELECT T.SIFRAS, T.SIFRAN, T.NAZIV, T.JM, SUM(T.KOL1) KOL1, SUM(T.KOL2)KOL2, SUM(T.KOL3)KOL3, SUM(T.KOL4)KOL4, " +
				"SUM(T.KOL5)KOL5, SUM(T.KOL6)KOL6 , SUM(T.KOL7)KOL7 ,SUM(T.KOL8)KOL8 ,SUM(T.KOL9)KOL9 ,SUM(T.KOL10)KOL10 ," +
				" SUM(T.KOL_NARUCENO)KOL_NARUCENO,SUM(T.KOL_PROIZVEDENO)KOL_PROIZVEDENO,SUM(T.KOL_ISPORUCENO)KOL_ISPORUCENO," +
				
				"SUM(T.IZNMALD_NARUCENO)IZNMALD_NARUCENO,SUM(T.IZNMALD_PROIZVEDENO)IZNMALD_PROIZVEDENO,SUM(T.IZNMALD_ISPORUCENO)IZNMALD_ISPORUCENO, "+
				
				"SUM(T.KOL1_IZ)KOL1_IZ,SUM(T.KOL2_IZ)KOL2_IZ,SUM(T.KOL3_IZ)KOL3_IZ,SUM(T.KOL4_IZ)KOL4_IZ,SUM(T.KOL5_IZ)KOL5_IZ," +
				"SUM(T.KOL6_IZ)KOL6_IZ,SUM(T.KOL7_IZ)KOL7_IZ,SUM(T.KOL8_IZ)KOL8_IZ,SUM(T.KOL9_IZ)KOL9_IZ,SUM(T.KOL10_IZ)KOL10_IZ " +
				"FROM ( " +
				
				"SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN, N.NAZIV, N.JM, " +
				"ROUND(SUM(IF(P.PUTNIK=1,PS.KOL*V.KOEF,0.00)),2) KOL1, " +
				"ROUND(SUM(IF(P.PUTNIK=2,PS.KOL*V.KOEF,0.00)),2) KOL2,  " +
				"ROUND(SUM(IF(P.PUTNIK=3,PS.KOL*V.KOEF,0.00)),2) KOL3, " +
				"ROUND(SUM(IF(P.PUTNIK=4,PS.KOL*V.KOEF,0.00)),2) KOL4, " +
				"ROUND(SUM(IF(P.PUTNIK=5,PS.KOL*V.KOEF,0.00)),2) KOL5,  " +
				"ROUND(SUM(IF(P.PUTNIK=6,PS.KOL*V.KOEF,0.00)),2) KOL6, " +
				"ROUND(SUM(IF(P.PUTNIK=7,PS.KOL*V.KOEF,0.00)),2) KOL7, " +
				"ROUND(SUM(IF(P.PUTNIK=8,PS.KOL*V.KOEF,0.00)),2) KOL8,  " +
				"ROUND(SUM(IF(P.PUTNIK=9,PS.KOL*V.KOEF,0.00)),2) KOL9, " +
				"ROUND(SUM(IF(P.PUTNIK=10,PS.KOL*V.KOEF,0.00)),2) KOL10, " +
				"ROUND(SUM(PS.KOL*V.KOEF),2) KOL_NARUCENO,0 AS KOL_PROIZVEDENO,0 AS KOL_ISPORUCENO, " +
				"PS.MALCEN, P.VRPROM,"+
				"ROUND(SUM(PS.IZNMALD*V.KOEF),2) IZNMALD_NARUCENO,0 as IZNMALD_PROIZVEDENO, 0 as IZNMALD_ISPORUCENO, "+
				"0 AS KOL1_IZ,0 AS KOL2_IZ,0 AS KOL3_IZ,0 AS KOL4_IZ,0 AS KOL5_IZ,0 AS KOL6_IZ,0 AS KOL7_IZ,0 AS KOL8_IZ,0 AS KOL9_IZ,0 AS KOL10_IZ "+
				" FROM predrac P  "+
				" LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID "+
				" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "+
				" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "+
				" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  "+
				" where  P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") +" and P.VRPROM ='RZ' "
				+ (putnik != 0 ?  "and P.PUTNIK = ?"  :  "")
				+ ((dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "")
				+ " and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ?  "
				+ "AND P.DPO between ? and ? GROUP BY N.SIFRA "+

				" UNION "+								
				
				" SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN, N.NAZIV, N.JM, "+ 
				" 0 AS KOL1,0 AS KOL2,0 AS KOL3,0 AS KOL4,0 AS KOL5,0 AS KOL6,0 AS KOL7,0 AS KOL8,0 AS KOL9,0 AS KOL10,"+
				" 0 AS KOL_NARUCENO,ROUND(SUM(PS.KOL*V.KOEF),2) KOL_PROIZVEDENO,0 AS KOL_ISPORUCENO,PS.MALCEN, P.VRPROM,"+
				" 0 AS IZNMALD_NARUCENO,ROUND(SUM(PS.IZNMALD*V.KOEF),2) IZNMALD_PROIZVEDENO,0 as IZNMALD_ISPORUCENO,"+ 								
				" 0 AS KOL1_IZ,0 AS KOL2_IZ,0 AS KOL3_IZ,0 AS KOL4_IZ,0 AS KOL5_IZ,0 AS KOL6_IZ,0 AS KOL7_IZ,0 AS KOL8_IZ,0 AS KOL9_IZ,0 AS KOL10_IZ "+								
				" FROM promet P  "+								
				" LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "+								
				" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "+								
				" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "+								
				" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  "+								
				" where  P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") +" and P.VRPROM ='PU' "+								
						( putnik != 0 ?  "and P.PUTNIK = ?"  :  "")+								
						( (dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "") +
						" and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ?  "+								
						"AND P.DPO between ? and ? GROUP BY N.SIFRA "+ 								

				" UNION "+
				
				" SELECT S.SIFRA SIFRAS,N.SIFRA SIFRAN, N.NAZIV, N.JM, 0 AS KOL1,0 AS KOL2,0 AS KOL3,0 AS KOL4,0 AS KOL5,0 AS KOL6,0 AS KOL7,0 AS KOL8,0 AS KOL9,0 AS KOL10,"+
				" 0 AS KOL_NARUCENO,0 AS KOL_PROIZVEDENO,ROUND(SUM(PS.KOL*V.KOEF),2) KOL_ISPORUCENO,PS.MALCEN, P.VRPROM,"+
				"0 AS IZNMALD_NARUCENO,0 AS IZNMALD_PROIZVEDENO, ROUND(SUM(PS.IZNMALD*V.KOEF),2) IZNMALD_ISPORUCENO ,"+			
				" ROUND(SUM(IF(P.VOZILO=1,PS.KOL*V.KOEF,0.00)),2) KOL1_IZ, ROUND(SUM(IF(P.VOZILO=2,PS.KOL*V.KOEF,0.00)),2) KOL2_IZ, "+								
				" ROUND(SUM(IF(P.VOZILO=3,PS.KOL*V.KOEF,0.00)),2) KOL3_IZ, ROUND(SUM(IF(P.VOZILO=4,PS.KOL*V.KOEF,0.00)),2) KOL4_IZ, ROUND(SUM(IF(P.VOZILO=5,PS.KOL*V.KOEF,0.00)),2) KOL5_IZ, "+								
				" ROUND(SUM(IF(P.VOZILO=6,PS.KOL*V.KOEF,0.00)),2) KOL6_IZ, ROUND(SUM(IF(P.VOZILO=7,PS.KOL*V.KOEF,0.00)),2) KOL7_IZ, ROUND(SUM(IF(P.VOZILO=8,PS.KOL*V.KOEF,0.00)),2) KOL8_IZ, "+								
				" ROUND(SUM(IF(P.VOZILO=9,PS.KOL*V.KOEF,0.00)),2) KOL9_IZ, ROUND(SUM(IF(P.VOZILO=10,PS.KOL*V.KOEF,0.00)),2) KOL10_IZ "+								
				" FROM promet P  "+								
				" LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "+								
				" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "+								
				" LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "+								
				" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  "+								
				" where  P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") +" and P.VRPROM ='IZ' "+								
						( putnik != 0 ?  "and P.PUTNIK = ?"  :  "")+
						( (dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) "  :  "")+								
						" and (HOUR(PS.DATUM_U)*60+MINUTE(PS.DATUM_U)) BETWEEN ? and ? "+								
						"AND P.DPO between ? and ? GROUP BY N.SIFRA "+
				" ) T"+
				" GROUP BY T.SIFRAN ORDER BY T.SIFRAN, T.VRPROM";
	}		
	
			
			// Runs the query with its positional params; the statement "set @brojac=0 " is passed
			// along as the first argument.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			report = aReport;
			// The report title comes from Procedure for this report and caption, and replaces
			// izv_naslov in the parameters.
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			// Must run after pom_kartica is replaced, because it installs that model into the
			// table.
			configureTable();
			// In TOUCH mode the three total fields show the sums of the three IZNMALD_ columns;
			// otherwise only the main field shows the sum of IZNMALD.
			if(Dodatak.bracaLazic()		&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")){
				Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNMALD_NARUCENO","IZNMALD_PROIZVEDENO","IZNMALD_ISPORUCENO"});	
				
				lblUkupno.setVisible(true);
				// Each sum is rounded to 2 decimals before formatting; for example, 1234.567 is
				// shown as the formatted form of 1234.57.
				txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD_NARUCENO"),2)).trim());
				
				lblUkupno1.setVisible(true);
				txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD_PROIZVEDENO"),2)).trim());
				
				lblUkupno2.setVisible(true);
				txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD_ISPORUCENO"),2)).trim());
			}else{
				Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNMALD"});	
				lblUkupno.setVisible(true);
				txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"),2)).trim());
			}
		
			// Hands the same rows and parameters to the report preparation, so the table and the
			// report show the same data.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Installs the latest result model and sets column widths for the current report. It does
	 * nothing while the model has no columns, for example before the first run.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, fh 1.2 gives 25*1.2 = 30 pixels.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			// Zero minimum, preferred and maximum widths hide the storage column in every report.
			SwingUtil.setColumn(tblSpisak, "SIFRAS", "Skladiste", 0, 0, 0);
			// Column layout used only when report equals "IzvTotalVoziloArtikli"; several helper
			// columns are hidden with zero widths.
			if (report.equalsIgnoreCase("IzvTotalVoziloArtikli")) {
				SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VOZILO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRAN", 50, 70, 100);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 300, 650);
				SwingUtil.setColumn(tblSpisak, "JM", 50, 70, 100);
				SwingUtil.setColumn(tblSpisak, "KOL", 50, 70, 100);
				SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.CIJENA(false), 50, 70, 100);
				SwingUtil.setColumn(tblSpisak, "IZNMALD", "IZNOS", 50, 70, 100);
				SwingUtil.setColumn(tblSpisak, "IZNOSRAB", "RABAT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMPALETA", 0, 0, 0);
			}
		
			// For the three-way totals, the summed columns get RZ, TU and IZ captions, and the
			// twenty per-putnik and per-vehicle columns are hidden.
			if (report.equalsIgnoreCase("IzvRezervacijeTotalArtikalPutnikTUIZ")) {
				SwingUtil.setColumn(tblSpisak, "SIFRAN", 50,80,80);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 50,  150, 300);
				SwingUtil.setColumn(tblSpisak, "JM", 50,60,70);
				
				SwingUtil.setColumn(tblSpisak, "KOL_NARUCENO", "KOL_RZ", 50,100,120);
				SwingUtil.setColumn(tblSpisak, "KOL_PROIZVEDENO", "KOL_TU", 50,100,120);
				SwingUtil.setColumn(tblSpisak, "KOL_ISPORUCENO", "KOL_IZ", 50,100,120);
				
				SwingUtil.setColumn(tblSpisak, "IZNMALD_NARUCENO", "VRIJEDNOST_RZ", 50,120,150);
				SwingUtil.setColumn(tblSpisak, "IZNMALD_PROIZVEDENO", "VRIJEDNOST_TU", 50,120,150);
				SwingUtil.setColumn(tblSpisak, "IZNMALD_ISPORUCENO", "VRIJEDNOST_IZ", 50,120,150);
								
				SwingUtil.setColumn(tblSpisak, "KOL1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL10", 0, 0, 0);	
				SwingUtil.setColumn(tblSpisak, "KOL1_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL2_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL3_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL4_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL5_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL6_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL7_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL8_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL9_IZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL10_IZ", 0, 0, 0);	
			}
			super.configureTable();
		}
	}

	/**
	 * Copies the form into the filter fields; unosIspravanDo calls it before every check, so the
	 * fields always reflect the current text.
	 */
	@Override
	public void saEkrana() {
		// uzimamo polja iz forme // filter i postavljamo vrijednosti
		// promjenljivim
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Blank becomes null, which removes the VRPROM condition from the totals queries.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		satOd = NumberUtil.strToIntDef(txtSatOd.getText().trim(), 0);
		satDo = NumberUtil.strToIntDef(txtSatDo.getText().trim(), 0);
		minutOd = NumberUtil.strToIntDef(txtMinutOd.getText().trim(), 0);
		minutDo = NumberUtil.strToIntDef(txtMinutDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks the form in field order and stops at the field that just lost focus. aControl is that
	 * field, or a button when a report is requested, in which case every check runs. An error
	 * shows a message, moves focus to the offending field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the storage field itself is always accepted; its code is checked when the next
		// field is left.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		// The storage code is required.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Reads the storage row for this company to get its OZNAKA.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
       	CursorTableModel rs = readTab("skla");
       	boolean result = !rs.isEmpty();
       	String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

		// Accepted when the row exists and either the user's ovlascenje is 4 or the storage OZNAKA
		// is not "C"; the name field filled by the lookup must also be non-empty.
		if (result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C"))) {
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Leaving the type field resets the date range to the whole company year, from 01.01. to
		// 31.12. of godina_preduzeca, and overwrites any dates already typed.
		if (aControl == txtVrprom){
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		
		
		// A type code is checked only when one was entered, using the name field filled by its
		// lookup.
		if (vrprom != null) {
			if (txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}
		
		if (aControl == txtPutnik) return true;
		
		// A non-zero putnik code needs a name; code 0 passes as "all".
		if (putnik != 0
				&& txtPutnikNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika!");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		
		// Both dates are required, checked in field order so that leaving the start date does not
		// complain about an empty end date.
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal start and end dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Lays out the filter rows in a one-column grid: storage, type, putnik, document range, then
	 * dates followed by the time bounds.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content=createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 92));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
	
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		
		
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		
		
		content.add(row);
		
		// The time fields are added to the same row as the dates, so they appear on one line.
		row.add(SwingUtil.createJLabel("Vrijeme od:", 92));
		row.add(txtSatOd);
		row.add(txtMinutOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtSatDo);
		row.add(txtMinutDo);

		
		content.add(row);
		aContainer.add(content);
	}
	
	/**
	 * Creates the total captions and builds the bottom row with the printer button and the total
	 * fields; it uses txtSaldoVrednost from initComponents, so initComponents must run first.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		if(Dodatak.bracaLazic()	&& Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")){
			lblUkupno = SwingUtil.createJLabel("Ukupno RZ:", 200, 14,Color.red);
		}else{
			lblUkupno = SwingUtil.createJLabel("Ukupno:", 680, 16,Color.red);
		}
		lblUkupno1= SwingUtil.createJLabel("Ukupno TU:", 60, 14,Color.red);
		lblUkupno2= SwingUtil.createJLabel("Ukupno IZ:", 60, 14,Color.red);		
		
		JPanel red = createFlowPane();
		// The printer button is created with txtSifras as its related field.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(lblUkupno);
		red.add(txtSaldoVrednost);
		
		// The TU and IZ pairs are added only in TOUCH mode, matching the three totals printPressed
		// fills there.
		if(Dodatak.bracaLazic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("TOUCH")){			
			red.add(lblUkupno1);
			red.add(txtSaldoVrednost1);
		
			red.add(lblUkupno2);
			red.add(txtSaldoVrednost2);	
		}
		aContainer.add(red);
	}
	
	/**
	 * Places the two date-type radio buttons; the totals queries read only radioDatumPakovanja.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content=createGridPane(1, 2);
		
		
		ArrayList<JRadioButton> rBtns;
		rBtns=new ArrayList<JRadioButton>();
		rBtns.add(radioDatumPakovanja);
		rBtns.add(radioDatumRacuna);
		// The buttons go in a pane built by SwingUtil.createRadioGroupPane.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
		
		
		aContainer.add(content);
	}
	
}
