/*
 * Imports web shop orders as pro-forma documents: a header row in "predrac" and item rows in
 * "predracs". The user picks a warehouse and a date or date range. printPressed reads order lines
 * either from a JSON endpoint on the host stored in sajt_host or from a '#'-separated text file.
 * It loads them into a cursor whose columns depend on the source and the MULTILEVEL option. Each
 * line with a non-zero quantity then gets a header under a local document number and an item
 * priced from current prices, an optional customer discount and tax. Results are logged to
 * kontrola_prenos through upisKontrola, and the reservation booking form opens at the end.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.JSONread;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrijemPodatakaSajt extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtMalpromBrDok;
	private JProgressBar prbProcenat;

	/**
	 * Warehouse code as typed, and the matching database ID. The ID is refreshed both by
	 * validation and by printPressed.
	 */
	private int sifras = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private int sklaid = 0;
	private int godina = 0;
	/**
	 * Derived from the WEB_SHOP option value: 2 or 3 turns on the date range and the JSON import
	 * button, and only 3 also scales quantities by the item's KOMPAK. Any other value leaves both
	 * off.
	 */
	boolean opcija_sajt_mobilni_VpMp = false;
	boolean opcija_sajt_mobilni_kompak = false;
	
	public PrijemPodatakaSajt(Application aApp) {
		super(aApp);

		setTitle("Prijem podataka sa sajta");
		godina = Procedure.godina_preduzeca;
		// Same derivation as in initComponents; both places map WEB_SHOP 2 to (true, false), 3 to
		// (true, true) and anything else to (false, false).
		int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);		
		opcija_sajt_mobilni_VpMp = sajt_iznos == 2 || sajt_iznos == 3;
		opcija_sajt_mobilni_kompak = sajt_iznos == 3;
		pack();
	}

	@Override
	protected void initComponents() {
		// The layout methods read these flags to decide which date fields and buttons appear, so
		// they have to hold their values before layout runs.
		int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);		
		opcija_sajt_mobilni_VpMp = sajt_iznos == 2 || sajt_iznos == 3;
		opcija_sajt_mobilni_kompak = sajt_iznos == 3;
		
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(320);
		// Two name listeners fill the warehouse name and its VRSTA_SKLADISTA. The type text later
		// decides whether prices are treated as tax-inclusive (types M and Q) or tax-exclusive.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse list is limited to warehouses of the current company through the SIFRAP
		// condition.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Never added to any layout. PrviSlobodanBrojListener writes the next free document number
		// into this field, and printPressed reads it back.
		txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true) ;
		txtMalpromBrDok.setDocument(new NumberDocument(9)) ;
		txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this)) ;
		

		prbProcenat = SwingUtil.createJProgressBar(347, 20, true);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		// With the range option the first date is a start date. Without it, a single document date
		// is shown and txtDatumDo stays off screen.
		row.add(SwingUtil.createJLabel((opcija_sajt_mobilni_VpMp?"Datum od:":"Datum dokumenta:"), 150));
		row.add(txtDatumOd);
		if(opcija_sajt_mobilni_VpMp){
			row.add(SwingUtil.createJLabel("do:", 30));
			row.add(txtDatumDo);
		}
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(0, 1);		
		if(opcija_sajt_mobilni_VpMp){
			// The "json" report name makes printPressed fetch from the web endpoint. The plain
			// button passes an empty name and reads the local transfer file instead.
			content.add(createButton(new DoAction(this, "Prijem podataka - internet", "json")));			
		}
		content.add(createButton(new DoAction(this, "Prijem podataka", "")));
		content.add(prbProcenat);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// An empty or unparsable date leaves the field null, which the validation checks. A
		// non-numeric warehouse code becomes 0.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {		
		saEkrana();
		// A missing start date falls back to a fixed earliest date, so the URL and the file-import
		// header dates have a value.
		if (datumOd == null) {
			datumOd = Util.strToDate("01.01.0001");
		}
		boolean result = false;

		CursorTableModel rs;
		boolean opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// Looks up the warehouse again by company and code, so sklaid matches the current entry
		// even if validation did not run for the last field.
		rs = readTab("skla");
		result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		int broj_dana = 0;
		if (opcija_multilevel) {
			// Under MULTILEVEL the payment term in days comes from the warehouse's VALUTAPL.
			// Otherwise it is read per customer inside the loop.
			broj_dana = result ? rs.getIntAtCol("VALUTAPL") : 0;
		}

		String lokacijaS = "C:/PRENOS_SAJT/prenos.txt";

		SystemOut.println("----**lokacija*1******" + lokacijaS);

		// Column order must match how rows are filled. For example, JSON without MULTILEVEL gives
		// ID, SKLAID, DATUM, DOK, KOMITENT, POSLOVNA, SIFRAN, KOL, the same order in which red
		// gets its eight values below. The file import without MULTILEVEL expects DOK, KOMITENT,
		// POSLOVNA, SIFRAN, KOL, KOLZAM per '#'-separated line.
		Vector<String> kolone = new Vector<String>();
		if(aReport.equalsIgnoreCase("json")){
			kolone.add("ID");
			kolone.add("SKLAID");
			kolone.add("DATUM");			
		}
		kolone.add("DOK");
		kolone.add(opcija_multilevel ? "SARADNIK" : "KOMITENT");
		if(!opcija_multilevel){
			kolone.add("POSLOVNA");
		}
		kolone.add("SIFRAN");
		kolone.add("KOL");
		if(!opcija_multilevel && !aReport.equalsIgnoreCase("json")){
			kolone.add("KOLZAM");
		}
		
		CursorTableModel ctm_podaci = new CursorTableModel(kolone);

		String host="";
		String putanjaJsonPreuzeto="";
		if(aReport.equalsIgnoreCase("json")){
			HttpURLConnection urlConnection = null; 
		    try {
		    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				CursorTableModel ctm = readTab("sajt_host");
				result = !ctm.isEmpty();
				// No host row for the company ends the import here, with a failed entry in the
				// transfer log.
				if(!result){
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!! \nKonekcija nije "+Nazivi.uspjela(false)+"!");
					upisKontrola(false);
					return;
				}
				
				String baza ="";	
				host = result ? ctm.getStringAtCol("HOST") : "";
				baza = result ? ctm.getStringAtCol("BAZA") : "";
				// Asks the site for basket rows of this warehouse between the two dates. The
				// confirmation URL on the same host and base is prepared now and used after all
				// rows are stored.
				String link="http://"+host+"/"+baza+"/korpaJson.php?sklaid="+sklaid+"&datumod="+Util.dateToSQLDate(datumOd)+"&datumdo="+Util.dateToSQLDate(datumDo);
				putanjaJsonPreuzeto="http://"+host+"/"+baza+"/korpaPreuzeto.php";
				if(!Ping.request(host, 2)){
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen! \nKonekcija nije "+Nazivi.uspjela(false)+"!!");					
					upisKontrola(false);
					return ;
				}
		        URL url = new URL(link);  
		        urlConnection = (HttpURLConnection) url.openConnection();
		        SystemOut.println("json1________________________________________link "+link);
		        urlConnection.getPermission();
		        SystemOut.println("urlConnection_______________________________________urlConnection.getAllowUserInteraction() "+urlConnection.getAllowUserInteraction());
				// The array is fetched by JSONread from the same link. An empty array counts as no
				// data and is logged as an unsuccessful transfer.
				JSONArray json = JSONread.readJsonFromUrl(link);
		        SystemOut.println("json________________________________________link "+link);
				SystemOut.println("json________________________________________json.length() "+json.length());

				if(json.length()==0){
					urlConnection.disconnect();
					SwingUtil.prikaziObavjestenje(this, "Nema podataka za prijem!");
					upisKontrola(false);
					return;
				}
				for(int i=0;i<json.length();i++){
					JSONObject jsonProductObject = json.getJSONObject(i);
					int id=jsonProductObject.getInt("id");
					int sklaidW=jsonProductObject.getInt("sklaid");
					int dok=jsonProductObject.getInt("dok");
					String datum=jsonProductObject.getString("datum");
					int komts=jsonProductObject.getInt("komts");
					int poslovnas=jsonProductObject.getInt("poslovnas");
					int nomens=jsonProductObject.getInt("nomens");
					double kolicina=jsonProductObject.getDouble("kolicina");
					SystemOut.println("json_________________________________________id "+id);
					SystemOut.println("json_________________________________________sklaidW "+sklaidW);
					SystemOut.println("json_________________________________________sklaid "+sklaid);
					// Rows with ID 0 or belonging to another warehouse ID are left out of the
					// cursor.
					if(id!=0 && sklaidW==sklaid){
						Vector<Object> red= new Vector<Object>();
						red.add(id);
						red.add(sklaidW);
						red.add(datum);
						red.add(dok);
						red.add(komts);
						red.add(poslovnas);
						red.add(nomens);
						red.add(kolicina);
						SystemOut.println("punjenje_kursora_za_________________________________________HJHJGJHGJGJH");
						ctm_podaci.addRow(red);
					}
				}	
				 
				SystemOut.println(" postoji konekcija...1");
		    } catch (Exception ioe) {  
		        System.err.println(ioe);  
		        if (urlConnection != null) {
		        	urlConnection.disconnect();
		        }
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen! \nKonekcija nije "+Nazivi.uspjela(false)+"!");
				upisKontrola(false);
				return;
		    }
		}else{		
			File filePodaciSaSajta = new File(lokacijaS);
			// A missing or zero-length transfer file ends the import with a failed log entry.
			if (!filePodaciSaSajta.exists() || filePodaciSaSajta.length() <= 0) {
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				upisKontrola(false);				
				return;
			} else {
				FileRead.readFile(ctm_podaci, lokacijaS, "#");

				Date datumw = new Date();
				File folderUcitano = new File("C:/PRENOS_SAJT/Ucitano");
				if (!folderUcitano.exists()) {
					folderUcitano.mkdir();
				}

				// Archives the file under a time-stamped name and deletes the original only when
				// the copy reports success. Hour, minute and second are each shifted by one. At
				// 14:05:09 the name ends in "150610.txt" after the year, month and day digits.
				if (CopyFile.copyFile(filePodaciSaSajta.getAbsolutePath(),
						folderUcitano.getAbsolutePath() + "/prenos" + NumberUtil.formatNumber((datumw.getYear() + 1900), "00")
								+ NumberUtil.formatNumber((datumw.getMonth() + 1), "00") + NumberUtil.formatNumber(datumw.getDate(), "00")
								+ NumberUtil.formatNumber((datumw.getHours() + 1), "00") + NumberUtil.formatNumber((datumw.getMinutes() + 1), "00")
								+ NumberUtil.formatNumber(datumw.getSeconds() + 1, "00.txt"))) {
					filePodaciSaSajta.delete();
				}
			}
		}
		

		// The promotional-discount option is consulted only when customer discounts are on;
		// otherwise the stacked discount path is never taken.
		boolean opcIzlazRabatKomt = Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA);
		boolean opcAkcRabat = false;
		if (opcIzlazRabatKomt) {
			opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		}

		// Running state across cursor rows: dokStari is the last site document seen, brDok is its
		// local number, and rbr is the line number within it.
		int dok = 0;
		int dokStari = 0;
		int brDok = 0;
		int komtid = 0;
		int poslovnaid = 0;
		int saradnikid = 0;
		int nomens = 0;
		int rbr = 0;
		double porez = 0;
		double izPdv = 0;
		double malCen = 0;
		double prodCen = 0;
		double nabCen = 0;
		double iznMalD = 0;
		double iznNabD = 0;
		double iznRazD = 0;
		double iznRazP = 0;
		double akcRabat = 0;
		double rabVel = 0;
		double redRabat = 0;
		double iznosRab	= 0;
		
		int idOd=0;
		int idDo=0;

		Date valuta;
		Date datum = datumOd;
		int brkol=ctm_podaci.getRowCount();
		for (int i = 0; i < ctm_podaci.getRowCount(); i++) {
			// The percentage is computed from the row position. The 3rd of 8 rows gives 3*100/8 =
			// 37. With no rows the loop body never runs, so brkol is never a divisor.
			prbProcenat.setValue(((i + 1) * 100 / brkol));
			dok = ctm_podaci.getIntAtCol(i, "DOK");
			double kolw = ctm_podaci.getDoubleAtCol(i, "KOL");
			if(aReport.equalsIgnoreCase("json")){
				SystemOut.println("datum-------"+ctm_podaci.getStringAtCol(i, "DATUM"));
				// JSON rows carry their own date. File rows all use the start date picked on
				// screen.
				datum = Util.sqlDateToDate(Util.strToSQLDate(ctm_podaci.getStringAtCol(i, "DATUM")));
			}
			// Zero-quantity lines are skipped entirely, so they use up neither a line number nor a
			// document number.
			if (!(kolw == 0)) {
				rbr++;
				// A change in the site document number starts a new local document. The next free
				// DOK is looked up for this warehouse, year (when several years are kept), type RZ
				// and PRSID 0, and line numbering restarts at 1. Lines of one site document must
				// be consecutive to stay on one local document.
				if (dok != dokStari) {

					ArrayList<Object> paramsDok = new ArrayList<Object>();
					paramsDok.add(sklaid);
					if (Opcije.viseGodina) {
						paramsDok.add(godina);
					}
					paramsDok.add("RZ");
					paramsDok.add(0);
					PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PREDRAC", "DOK",
							" where  SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");

					brDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
					rbr = 1;
					dokStari = dok;
				}
				if (!opcija_multilevel) {

					// When customers are kept per company, the lookup is limited to the current
					// company. Customer and business unit codes from the source are turned into
					// database IDs, and a missing row gives ID 0.
					if (Opcije.komtpred) {
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA", ctm_podaci.getIntAtCol(i, "KOMITENT"));
					rs = readTab("komt");
					komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					broj_dana = result ? rs.getIntAtCol("VALUTA") : 0;

					dodajUslov("KOMTID", komtid);
					dodajUslov("SIFRA", ctm_podaci.getIntAtCol(i, "POSLOVNA"));
					rs = readTab("poslovna");
					poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				} else {
					dodajUslov("SIFRA", ctm_podaci.getIntAtCol(i, "SARADNIK"));
					rs = readTab("saradnici");
					saradnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				}

				
				// The due date is the document date plus broj_dana whole days. For 30 days that
				// adds 30*86,400,000 ms. Formatting and re-parsing the result drops the time of
				// day.
				valuta = Util.strToDate(Util.formatDate(datum.getTime() + (broj_dana * 24L * 3600L * 1000L)));
				// The header is keyed by warehouse, year, type RZ, local number and PRSID 0. The
				// insert is issued for every stored line, and the lookup below reads the header ID
				// back with the same key.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "RZ");
				dodajUslov("DOK", brDok);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
				dodajUpis("DPOR", datum);
				dodajUpis("VALUTA", valuta);
				dodajUpis("KOMTID", komtid);
				dodajUpis("POSLOVNAID", poslovnaid);
				// Keeps the site document number in the description. Site document 57 becomes
				// "W-57".
				dodajUpis("OPIS", "W-" + dok);

				if (opcija_multilevel) {
					dodajUpis("SARADNIKID", saradnikid);
				}
				// A failed header insert stops the import and logs it as unsuccessful. Items
				// already written for earlier lines remain.
				result = insertTab("predrac");

				if (!result) {
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					upisKontrola(false);					
					return;
				}

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "RZ");
				dodajUslov("DOK", brDok);
				dodajUslov("PRSID", 0);
				rs = findCol("predrac", "ID");
				result = !rs.isEmpty();

				if (result) {
					int prometid = result ? rs.getIntAtCol("ID") : 0;

					if (Opcije.nomenpred) {
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA", ctm_podaci.getIntAtCol(i, "SIFRAN"));
					rs = readTab("nomen");
					nomens = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
					// Converts the site quantity into base units with the item's KOMPAK, and a
					// missing item counts as 1. For example, 2 with KOMPAK 12 gives 24.000.
					if(opcija_sajt_mobilni_kompak){
						
						double kompak = !rs.isEmpty() ? rs.getDoubleAtCol("KOMPAK") : 1;
						kolw = NumberUtil.round(kolw*kompak, 3);
					}
					

					dodajUslov("ID", porezid);
					rs = readTab("porez");
					porez = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;

					// cenaNomen leaves its results in the static pom_prodajna_cena and
					// pom_nabavna_cena, so they must be read right after this call and before any
					// other price lookup.
					Procedure.cenaNomen(nomens, sklaid, godina, txtSifrasVrsta.getText().trim());
					malCen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
					iznMalD = NumberUtil.round(malCen * kolw, 2);
					// Starts as the undiscounted line amount. The discount block below may lower
					// it, and the VAT step uses whichever value results.
					prodCen = NumberUtil.round(malCen * kolw, 2);

					nabCen = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
					iznNabD = NumberUtil.round(nabCen * kolw, 2);

					// Discount percentages are copied from the customer's most recent non-PK
					// movement of this item in this warehouse. Newest is judged by date and then
					// document number. No earlier movement gives 0%.
					if (opcIzlazRabatKomt) {

						ArrayList<Object> params = new ArrayList<Object>();
						params.add(sklaid);
						params.add(komtid);
						params.add(nomens);
						

						String sql_cena = " ";

						// rabat iz poslednjeg prometa ovog artikla za komitenta
						sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM promets AS PS "
										+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? "
										+ "	AND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
										+ " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";

						CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

						akcRabat = (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("AKC_RABAT") : 0);
						if (opcAkcRabat) {
							// Stacked discounts: the regular rate applies first, then the
							// promotional rate on what remains. At price 100, quantity 2, 10% and
							// 5%, that is 20 + 9 = 29 off, leaving 171.
							redRabat = (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("REDRABAT") : 0);
							double iznosRedRabat = NumberUtil.round(malCen * kolw * redRabat / 100, 2);
							double iznosAkcRabat = NumberUtil.round((malCen * kolw - iznosRedRabat) * akcRabat / 100, 2);
							iznosRab = NumberUtil.round(iznosRedRabat + iznosAkcRabat, 2);
						} else {
							rabVel = (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("RABVEL") : 0);
							// A single rate on the gross amount: 200 at 10% gives 20 off.
							iznosRab = NumberUtil.round(malCen * kolw * rabVel / 100, 2);
						}
						prodCen = NumberUtil.round(malCen * kolw - iznosRab, 2);
					}
					
					if (Procedure.pdv_preduzeca) {

						// Warehouses of types other than M and Q add tax on top: 171 at 20% gives
						// 34.2. For M and Q the price already contains tax, which is extracted as
						// amount*rate/(rate+100): 120 at 20% gives 20.
						if (!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))) {
							izPdv = NumberUtil.round(prodCen * porez / 100, 4);
						} else {
							// With rabat_cena the tax is extracted from the undiscounted amount,
							// and it is rounded to four decimals instead of two.
							if (Opcije.rabat_cena) {
								izPdv = NumberUtil.round(malCen * kolw * porez / (porez + 100), 4);
							} else {
								izPdv = NumberUtil.round(prodCen * porez / (porez + 100), 2);
							}
						}

					} else {
						// A company outside the VAT system stores a zero rate and zero tax on
						// every line.
						porez = 0;
						izPdv = 0;
					}
					// The margin is the retail amount minus the purchase amount, and its
					// percentage is relative to the purchase amount. The branch below recomputes
					// both, giving 0 when the price is 0. For M and Q it also subtracts the tax:
					// 120 − 80 − 20 = 20, which is 25.000%.
					iznRazD = NumberUtil.round(iznMalD - iznNabD, 2);
					iznRazP = (iznNabD != 0 ? NumberUtil.round((iznRazD * 100) / iznNabD, 3) : 0);

					if (!("M".equals(txtSifrasVrsta.getText().trim()) || "Q".equals(txtSifrasVrsta.getText().trim()))) {
						iznRazD = (malCen != 0 ? NumberUtil.round(iznMalD - iznNabD, 2) : 0);
						iznRazP = (malCen != 0 && iznNabD != 0 ? NumberUtil.round((iznRazD * 100) / iznNabD, 3) : 0);
					} else {
						iznRazD = (malCen != 0 ? NumberUtil.round(iznMalD - iznNabD - izPdv, 2) : 0);
						iznRazP = (malCen != 0 && iznNabD != 0 ? NumberUtil.round((iznRazD * 100) / iznNabD, 3) : 0);
					}
					// Each item row is keyed by its header ID and its line number within the
					// document.
					dodajUslov("PREDRACID", prometid);
					dodajUslov("RBR", rbr);
					dodajUpis("NOMENID", nomens);
					dodajUpis("KOL", kolw);
					dodajUpis("FAKTCEN", nabCen);
					dodajUpis("IZNFAKT", iznNabD);

					dodajUpis("AKC_RABAT", akcRabat);
					dodajUpis("RABVEL", rabVel);
					dodajUpis("REDRABAT", redRabat);
					dodajUpis("IZNOSRAB", iznosRab);

					dodajUpis("RAZCEN", iznRazP);
					dodajUpis("IZNRAZD", iznRazD);
					dodajUpis("MALCEN", malCen);
					dodajUpis("IZNMALD", iznMalD);
					dodajUpis("NABCEN", nabCen);
					dodajUpis("IZND", iznNabD);
					dodajUpis("POREZID", porezid);
					dodajUpis("PDV", porez);
					dodajUpis("IZPDV", izPdv);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = insertTab("predracs");
					if (!result) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
						return;
					}
					// Records the first stored JSON row ID and the highest one. This range is
					// reported back to the site after the loop.
					if(aReport.equalsIgnoreCase("json")){						
						if(idOd==0){
							idOd=ctm_podaci.getIntAtCol(i, "ID");
						}
						idDo=Math.max(idDo, ctm_podaci.getIntAtCol(i, "ID"));						
					}
				}				
			}
		}		
		if(aReport.equalsIgnoreCase("json")){
			// javlja sajtu opseg preuzetih stavki
			putanjaJsonPreuzeto+="?sklaid="+sklaid+"&id_od="+idOd+"&id_do="+idDo;
			try {
				JSONread.readJsonFromUrl(putanjaJsonPreuzeto);
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				SwingUtil.prikaziObavjestenje(this, "Preuzete stavke nisu potvrđene sajtu! \nKonekcija nije "+Nazivi.uspjela(false)+"!");
				upisKontrola(false);
			}
		}

		SwingUtil.prikaziInformaciju(this, "Prijem podataka sa sajta je završen!");
		// Opens the reservation booking form for the warehouse code entered on screen.
		PrometKnjizenjeRezervacija form = new PrometKnjizenjeRezervacija(application, sifras);
		application.showFrame(form);
	}
	
	/**
	 * Adds one row to kontrola_prenos describing this transfer: warehouse, date range, user,
	 * computer and time. aStatus is stored as D or N.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRIJEM");
		dodajUpis("APLIKACIJA", "SAJT");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", "sajt");
		dodajUpis("LOKACIJA", "sajt");
		dodajUpis("SKLAID", sklaid);
		dodajUpis("VRPROM", "");
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		dodajUpis("USPELO", aStatus ? "D" : "N");
		insertTab("kontrola_prenos", false);
	}

	@Override
	public void onShow() {
		
	}
	
	
	/**
	 * Checks the fields in screen order and stops at the first error. Leaving the warehouse field
	 * always passes. Leaving any later field requires an existing warehouse code, which also sets
	 * sklaid. The start date is required past its own field, and the end date only when the range
	 * option is on.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(opcija_sajt_mobilni_VpMp){
			if (aControl == txtDatumDo) {
				return true;
			}
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			} 
			// Equal dates pass; only a start date after the end date is rejected.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
		}
		return true;
	}


}
