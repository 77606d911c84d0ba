package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Frame whose fields hold the partner, article, price and stock data that citanjeTab2 reads for
 * the current line.
 */
public class PrometIzlaz extends PrometFrame {

	/**
	 * When false, one unknown-serial result in citanjeTab2 skips its message and sets this back to
	 * true.
	 */
	private boolean serijaProvjera = true;
	private int sifras = 0;
	private String vrprom = "";
	private double minzal = 0;
	private String psopis = "";
	private double kompak = 0; 
	private double transportnoPakovanje=0;
	private double bod=0;
	private Date dpo = null;
	private String racun = "";
	private String jm = "";
	private String nomenNaziv = "";
	private String nomenProizvod = "";
	private int nomenid = 0;
	private int sifran = 0;
	private double malcen = 0;

	private int sifrak = 0;
	private int kategrijaKupca = 0; // kategorija na kartici partnera
	private double akciza = 0;
	private boolean pdvkomt = true;
	private boolean komision = true;
	private double pdv = 0;
	private int rbr = 0; // redni broj artikla u prometu
	private double ukalkmarza = 0;
	private double ukalkmarza1 = 0;
	private double tezina = 0;
	private double velcen = 0;
	private String sifpor = "";
	private String vrsta_skla = "";
	private double nabcen = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int prometid = 0;
	private int komtid = 0;
	private int porezid = 0; // treba za poreze
	private int grupaid = 0;
	private int podgrupaid = 0;
	private int poslovnaid = 0;
	private String bar = "";
	private String serija = "";
	private double usl_cena = 0;
	private Date rok_trajanja;
	private double zalihe = 0;
	private boolean oznakciza = true;
	private int godina = 0;
	private String oznakaArtikla = "";
	
	//kontrole sa ekrana
	private JTextField txtRokTrajanja;
	private JTextField txtSifrasVrsta;
	private JTextField txtRacun;
	private JTextField txtKasa;
	private JTextField txtPsOpis;
	private JTextField txtSerija;
	private JTextField txtZalihe;
	private JTextField txtBar;
	private JTextField txtPoslCena;
	private Velicine velicine;
	private int velicina = 0;

	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalCarina = false;
	boolean opcija_psopis = false;
	boolean opcija_multilevel = false;
	boolean opcija_medikofarm = false;
	boolean opcija_trigma =  false;
	private boolean riflet = false;
	boolean opcija_velicina=false;
	
	
	
	/**
	 * Fills the current line from the partner, article, tax, stock, price and serial data. It
	 * returns false when there is nothing to read or the input is rejected.
	 */
	public boolean citanjeTab2(){
		saEkrana();
		
		// Nothing to look up: no serial, and the barcode is "0".
		if(serija.length()==0 && bar.equalsIgnoreCase("0")){
			return false;
		}
		
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		boolean result = !(rs.isEmpty());
		// A missing partner row counts as not a PDV payer.
		pdvkomt = (result) ? rs.getBoolEunAtCol("PDV") : false;
		if (Opcija.ukljuceno(Opcija.ICM)) {
			if (Opcije.komtpred) {				
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rsKategorija = findCol("komt", "KATEGORIJA2");
			kategrijaKupca = !(rsKategorija.isEmpty()) ? rsKategorija
					.getIntAtCol("KATEGORIJA2") : 0;			
			// The business unit's category replaces the partner's, and becomes 0 when the unit has
			// no row.
			if (poslovnaid != 0) {
				dodajUslov("ID", poslovnaid);
				CursorTableModel rsKategorijaPoslovne = findCol("poslovna",
						"KATEGORIJA2");
				kategrijaKupca = !(rsKategorijaPoslovne.isEmpty()) ? rsKategorijaPoslovne
						.getIntAtCol("KATEGORIJA2") : 0;			
			}
		}
		// A line already found keeps its nomenid. Otherwise the article is looked up by barcode.
		dodajUslov("ID",
				(stavkaPronadjena) ? nomenid : Procedure.nadjiNomenId(bar));
		rs = readTab("nomen");
		spoljnaPronadjena = !(rs.isEmpty());
		jm = (spoljnaPronadjena) ? rs.getStringAtCol("JM") : "";		
		porezid = (spoljnaPronadjena) ? rs.getIntAtCol("POREZID") : 0;
		grupaid = (spoljnaPronadjena) ? rs.getIntAtCol("GRUPAID") : 0;
		podgrupaid = (spoljnaPronadjena) ? rs.getIntAtCol("PODGRUPAID") : 0;
		nomenNaziv = (spoljnaPronadjena) ? rs.getStringAtCol("NAZIV") : "";
		nomenProizvod = (spoljnaPronadjena) ? rs.getStringAtCol("PROIZVOD") : "";
		String fab_broj = (spoljnaPronadjena)?rs.getStringAtCol("FAB_BROJ"): "";
		// Appends colour and size names to the article name. The separate cursors keep rs on the
		// nomen row that the lines below still read. The local velicina here hides the field of
		// the same name.
		if (Dodatak.leon()) {
			dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
			CursorTableModel rs_velicina = readTab("velicina");
			String velicina = !(rs_velicina.isEmpty()) ? rs_velicina
					.getStringAtCol("NAZIV") : "";

			dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
			CursorTableModel rs_opisn = readTab("opisn");
			String boja = !(rs_opisn.isEmpty()) ? rs_opisn
					.getStringAtCol("NAZIV") : "";

			nomenNaziv += "  " + boja + "  " + velicina;			
		}
		sifran = (spoljnaPronadjena) ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = (spoljnaPronadjena) ? rs.getIntAtCol("ID") : 0;
		kompak = (spoljnaPronadjena) ? rs.getDoubleAtCol("KOMPAK") : 0;
		if(Dodatak.msprom()) {
			transportnoPakovanje=(spoljnaPronadjena)? rs.getDoubleAtCol("TRANSPORTNO_PAKOVANJE"):0;
			}
		if(opcija_multilevel) {
			bod=(spoljnaPronadjena) ? rs.getDoubleAtCol("BOD") : 0;
		}
		// Weight is taken only for partners without the PDV flag. At the velcen line it is used
		// only for excise-marked articles.
		tezina = (spoljnaPronadjena && !pdvkomt) ? rs.getDoubleAtCol("TEZINA")
				: 0;		
		oznakciza = (spoljnaPronadjena) ? rs.getBoolEunAtCol("OZNAKCIZA")
				: false;	
		if(Dodatak.hermes()) {
			riflet=(spoljnaPronadjena)?rs.getBoolEunAtCol("RIFLET"):false;
		}
		ukalkmarza = (spoljnaPronadjena) ? rs.getDoubleAtCol("UKALKMARZA"): 0;
		if(Dodatak.spektar()) {
			ukalkmarza1 = (spoljnaPronadjena) ? rs.getDoubleAtCol("UKALKMARZA1"): 0;
		}
		String proizvod = (spoljnaPronadjena) ? rs.getStringAtCol("PROIZVOD"): "";
		oznakaArtikla = (spoljnaPronadjena) ? rs.getStringAtCol("OZNAKA") : "";
		
		if(opcija_velicina){
			velicina = (spoljnaPronadjena) ? rs.getIntAtCol("VELICINA") : 0;
		}
		// Reset on every call, and filled only for document type "V".
		akciza = 0;
		if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
			akciza = (spoljnaPronadjena) ? rs.getDoubleAtCol("AKCIZA") : 0;
			
		}			
		boolean opcija_nabcenaSerija = false;
		if(Opcije.serija){
			opcija_nabcenaSerija = Opcija
					.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);		
		}
		
		if (serija.length() != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ) {
			// Parameters must match the placeholders of the query chosen below. The medikofarm C
			// variant filters by a fixed warehouse in SQL and takes no sklaid, and it matches the
			// article by code (sifran) rather than by nomenid. The nomenid!=0 test must stay the
			// same here and in the SQL.
			ArrayList<Object> params = new ArrayList<>();
			if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
				
				if(Opcije.viseGodina){
					params.add(godina);
				}			
				params.add(serija);
				if(nomenid!=0){
					params.add(sifran);
			}
				
			}else{
			params.add(sklaid);			
			if(Opcije.viseGodina){				
				params.add(godina);
			}								
			params.add(serija);
			if(nomenid!=0){
			params.add(nomenid);
					}
			
				}
			
			// For medikofarm C the promet, promets and skla tables are read from the current
			// database name with "_cg" removed, while nomen stays in the current one. N1 takes the
			// article by ID from there, and N maps it to this company's article with the same
			// SIFRA.
			String bazaSerija =  ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?Procedure.baza.replaceAll("_cg", "")+".":"");
			
			String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?"SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija ? ",PS.NABCEN " : "")+" FROM "+bazaSerija+"promet AS P "
													+" LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID "
													+" LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID "
													+" LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID "
													+" LEFT OUTER JOIN nomen AS N ON N.SIFRAP="+Procedure.sifra_preduzeca+" AND N.SIFRA=N1.SIFRA "
													+" WHERE  S.SIFRAP = 1 AND S.SIFRA=1  "
													+(Opcije.viseGodina?" AND P.GODINA=? ":"")
													+"   AND PS.SERIJA = ? "													
													+ (nomenid!=0?" AND N.SIFRA=? ":"")
													+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
									  :""
										+"SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija ? ",PS.NABCEN " : "")+" FROM promet AS P "								
										+" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "								
										+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
										+" WHERE P.SKLAID = ? "
										+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
										+"   AND PS.SERIJA = ? "
										+ (nomenid!=0?" AND NOMENID=? ":"")
										+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ");
			if (Opcija.ukljuceno(Opcija.BUTIK)) {			
				// Removes the column from the select, the GROUP BY and the ORDER BY alike, so in
				// BUTIK mode rok_trajanja is not read back from the result.
				sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA", "");
			}
			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);			
			result = !(t.isEmpty());
			// More than one article or expiry date matches the serial: the field is cleared and
			// focused for a new choice, and the method returns true.
			if (result && t.getRowCount() > 1) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								Nazivi.Unijeli(false)
										+ " ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!");
				txtSerija.setText("");
				SwingUtil.setFocusTo(txtSerija, true);
				return true;
			}			
			else if (result && t.getRowCount() == 1) {
				jm = (result) ? t.getStringAtCol("JM") : "";
				porezid = (result) ? t.getIntAtCol("POREZID") : 0;
				nomenNaziv = (result) ? t.getStringAtCol("NAZIV") : "";
				nomenProizvod = (result) ? "" : "";
				sifran = (result) ? t.getIntAtCol("SIFRA") : 0;
				if(!Opcija.ukljuceno(Opcija.BUTIK)){
					rok_trajanja = (result) ? t.getDateAtCol("ROK_TRAJANJA")
						: null;					
				}
				nomenid = (result) ? t.getIntAtCol("ID") : 0;
				kompak = (result) ? t.getDoubleAtCol("KOMPAK") : 0;
				// rs is still the nomen row read above, so the margin comes from that article, not
				// from the serial row.
				ukalkmarza = (spoljnaPronadjena) ? rs.getDoubleAtCol("UKALKMARZA")
						: 0;
				if(opcija_nabcenaSerija){
					nabcen= (result)? t.getDoubleAtCol("NABCEN") : 0;
				}				
			}
						
			else {

				// When serijaProvjera is false, one unknown-serial result passes without a message
				// and re-arms the check. The method returns false either way.
				if (serijaProvjera) {
					SwingUtil
							.prikaziNeispravanUnos(this,
									"Unešen je nepostojeći serijski broj!");
					txtSerija.setText("");
					SwingUtil.setFocusTo(txtSerija, true);
				} else {
					serijaProvjera = true;
				}
				return false;
			}
		}
		
		if(opcija_velicina){
			spoljnaPronadjena = velicine
					.velicineZaCitanjeTab2(velicina, spoljnaPronadjena);
						
		}
		
		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !(rs.isEmpty());
		pdv = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = (spoljnaPronadjena) ? rs.getStringAtCol("SIFRA") : "";
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);		
		rs = readTab("lager");
		spoljnaPronadjena = !(rs.isEmpty());
		// Available stock is received minus issued minus reserved, to 3 decimals, e.g. 10 - 3.5 -
		// 1.25 = 5.25. The variants below leave reservations out.
		zalihe = (spoljnaPronadjena) ? NumberUtil.round(rs
				.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
				: 0;		
		if(Dodatak.bracaLazic() || Dodatak.hit_auto()){
			zalihe = (spoljnaPronadjena) ? NumberUtil.round(rs
					.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") , 3)
					: 0;	
		}
		if (opcija_velicina) {
			
			velicine.zaliheZaCitanjeTab2(spoljnaPronadjena, rs);			
		}
		
		// Stock of the linked warehouse is added on top, always net of reservations.
		if (veznoid != 0) {
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !(rs.isEmpty());
			zalihe += (spoljnaPronadjena) ? NumberUtil.round(rs
					.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
					: 0;
		}
		// cenaNomen leaves its results in Procedure.pom_nabavna_cena and pom_prodajna_cena, and
		// every later call replaces them. So each read must follow the call it belongs to. In this
		// branch the linked warehouse's sale price becomes nabcen, and malcen below takes the sale
		// price from the last call made.
		if (Dodatak.mark_trade()) {			
				if(veznoid != 0){
				Procedure.cenaNomen(nomenid, veznoid, godina, "P");					
					// With purchase price by serial and a serial entered, the nabcen taken from
					// the serial row is kept.
					if(!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija ){
						nabcen = Procedure.pom_prodajna_cena; 			
					}
				SystemOut.println("---------------------------------------Petar=" + nabcen);
			}
				Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			if((!opcija_nabcenaSerija || serija.length()==0 || !Opcije.serija) && veznoid == 0){
				nabcen = Procedure.pom_nabavna_cena;
			}
		} else {
	
			Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			if(!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija){
				nabcen = Procedure.pom_nabavna_cena;
			}			
		}			
		boolean prodcenIz_drugo_skla = Opcija
				.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
		int pom_sklaid = Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
		// For "V" warehouses the prices are read again from the option's warehouse, else the
		// linked one, else the own one. Only pom_* changes here, which feeds malcen; nabcen is
		// already set.
		if (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")) {
			Procedure.cenaNomen(nomenid,
					(pom_sklaid != 0) ? pom_sklaid : (veznoid != 0)?veznoid:sklaid, godina, vrsta_skla);
		}		
		// The sale price is set only for a new line, so a line already found keeps its price. With
		// a fiscal register it is rounded to 2 decimals unless the customs variant is on, e.g.
		// 12.3449 becomes 12.34.
		if (!stavkaPronadjena) {
				malcen = (opcKasaFiskal) ? ((opcKasaFiskalCarina) ? Procedure.pom_prodajna_cena
						: NumberUtil.round(Procedure.pom_prodajna_cena, 2))
						: Procedure.pom_prodajna_cena;
			
		}
		velcen = (oznakciza && tezina != 0) ? tezina : 0;
		minzal = Procedure.pom_minzal;
		
		// For sifras 12 and PK, the fab_broj prefix picks warehouse 10 or 12 to take a purchase
		// price from. A positive price is also written to the current warehouse. This runs after
		// malcen is set, so malcen is unaffected.
		if (Dodatak.pass()) {
			if (sifras == 12) {
				if (vrprom.equalsIgnoreCase("PK")) {		
					if (fab_broj.startsWith("4015")) {
						Procedure.cenaNomen(nomenid, 10, godina, "V");
						if (Procedure.pom_nabavna_cena > 0) {
							nabcen = Procedure.pom_nabavna_cena;
							Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla,
									0, Procedure.pom_prodajna_cena, nabcen);
						}
					} else if (fab_broj.startsWith("4025")) {
						Procedure.cenaNomen(nomenid, 12, godina, "V");
						if (Procedure.pom_nabavna_cena > 0) {
							nabcen = Procedure.pom_nabavna_cena;
							Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla,
									0, Procedure.pom_prodajna_cena, nabcen);
						}
					}
					
				}
			}
		}
		
		// When there is no sale price, the latest price for this article in this warehouse by
		// document date is used as both sale and purchase price, or 0 when there is none.
		if(Opcije.robnomat && malcen == 0){
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			params.add(nomenid);
			String sql_cena = " ";
			sql_cena = "SELECT MALCEN FROM promets AS PS "+
		" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"+
		" WHERE P.SKLAID=? AND PS.NOMENID=? "+
		" ORDER BY P.DPO DESC LIMIT 1";
			CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
			malcen = (!(c_cena.isEmpty())) ? c_cena.getDoubleAtCol("MALCEN") : 0;
			nabcen = malcen;
		}
		
		if (Opcija.ukljuceno(Opcija.SEP)) {
			Procedure.cenaNomen(nomenid, sklaid, godina, "V");
			usl_cena = Procedure.pom_prodajna_cena;
		}
		
		if (komtid != 0) {
			// When the option text is non-empty it applies only to warehouses listed as ".id." in
			// it, e.g. ".3.7." enables warehouses 3 and 7. Otherwise it is a plain on/off flag.
			boolean opcIzlazMalcenKomt = (Opcija
					.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0) ? Opcija
					.opis(Opcija.IZLAZ_MALCEN_KOMT).contains(
							"." + sklaid + ".") : Opcija
					.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
			if (opcIzlazMalcenKomt && nomenid != 0) {				
				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add(komtid);
				params.add(nomenid);
				String sql_cena = "SELECT MALCEN FROM promets AS PS "+
			" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"+
			" WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? "+
			" ORDER BY P.DPO DESC LIMIT 1";
				CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
				// The last price charged to this partner is shown, with 0 when there is none, but
				// it replaces malcen only when a row exists.
				txtPoslCena.setText("" + ((!(c_cena.isEmpty())) ? c_cena.getDoubleAtCol("MALCEN") : 0));
				malcen = (!(c_cena.isEmpty())) ? c_cena.getDoubleAtCol("MALCEN") : malcen;
	}
		}

		// The stored description is read first. On the first pass for a service or PSOPIS article
		// the field is opened and focused. On the next pass it is locked again, and the typed text
		// replaces the stored one.
		if (opcija_psopis) {
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", rbr);
			rs = readTab("psopis");
			psopis = (!(rs.isEmpty())) ? rs.getStringAtCol("OPIS") : "";
			if (sifran != 0
					&& (proizvod.equalsIgnoreCase("U") || Opcija
							.vrednostInt(Opcija.PSOPIS) != 0)
					&& !txtPsOpis.isFocusable()) {
				txtPsOpis.setFocusable(true);
				SwingUtil.setFocusTo(txtPsOpis, true);
			} else {
				txtPsOpis.setFocusable(false);
				psopis = txtPsOpis.getText().trim();				
			}
		}		
		if (nomenid != 0
				&& (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
				&& serija.length() == 0) {
			// Parameters go in placeholder order. In the non-medikofarm query the reservation
			// subquery's sklaid, godina and nomenid come first, then the outer WHERE repeats them.
			ArrayList<Object> params = new ArrayList<>();
			
			
			if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
				if(Opcije.viseGodina){
					params.add(godina);
				}
				if(Opcije.viseGodina){
					params.add(godina);
				}
				params.add(sifran);
			}else{
				params.add(sklaid);
				if(Opcije.viseGodina){					
					params.add(godina);
					}
				params.add(nomenid);
				params.add(sklaid);
				if(Opcije.viseGodina){					
					params.add(godina);
				}
				params.add(nomenid);
			}
			String bazaSerija =  ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?Procedure.baza.replaceAll("_cg", "")+".":"");
			
			// LAGER is the sum of KOL*KOEF over 'U' documents minus the sum over 'I' documents,
			// less open RZ reservations from predrac. For example, 10 in, 4 out and 2 reserved
			// gives 4. Rows with zero stock are dropped except for PK.
			String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?"SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "+
								  "COALESCE((SELECT SUM(PS2.KOL) "+
								  			"FROM "+bazaSerija+"predrac AS P2 "									 
								  			+ "LEFT OUTER JOIN "+bazaSerija+"predracs AS PS2 ON P2.ID = PS2.PREDRACID "									 
									 		+ "WHERE P2.SKLAID= P.SKLAID "
									 		+ (Opcije.viseGodina?" AND P2.GODINA=? ":"")
									 		+ " AND P2.VRPROM = 'RZ' "
									 		+ "AND PS2.NOMENID = PS.NOMENID AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
									 		+ "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
								+" FROM "+bazaSerija+"promet AS P"
								+" LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID"
								+" LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON PS.NOMENID=N.ID"
								+" LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID"
								+" LEFT OUTER JOIN "+bazaSerija+"vrsta AS V ON P.VRPROM=V.VRSTA"
								+" WHERE S.SIFRAP = 1 AND S.SIFRA=1 "																
								+(Opcije.viseGodina?" AND P.GODINA=? ":"")
								+" AND N.SIFRAP=1 AND N.SIFRA=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
								+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
								+") AS T"
								+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0"
									: "")				
									:""
							+ (Opcija.ukljuceno(Opcija.BUTIK)?
									"SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA FROM "
							+ "(SELECT PS.SERIJA,BO.NAZIV BOJA"
							+",REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA"
							+", N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
									  + "  COALESCE((SELECT SUM(PS2.KOL)"
									  + " FROM predrac AS P2"
									  + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID"
									  + " WHERE P2.SKLAID= ? "
									  + " AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ'"
									  + " AND PS2.SERIJA = PS.SERIJA "
									  + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA"
									+ " FROM promet AS P"
									+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
									+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
									+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
									+ " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
									+ " WHERE P.SKLAID = ? "
									+ (Opcije.viseGodina?" AND GODINA = ? ":"")
									+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
									+ " AND  PS.NOMENID= ? "
									+ " GROUP BY PS.SERIJA,PS.NOMENID "
									+") AS T "									
									+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0"
											: ""):
									
								"SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "
									+ (opcija_nabcenaSerija ? ",T.NABCEN  ":"")
									+ "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,"
									+ (opcija_nabcenaSerija ?"PS.NABCEN,":"")
									+ " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
									+ " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
									+ "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
									+ "WHERE P2.SKLAID= ? "
									+ (Opcije.viseGodina?" AND P2.GODINA=? ":"")
									+ " AND P2.VRPROM = 'RZ' "
									+ "AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
									+ "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
									+ " FROM promet AS P"
									+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
									+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
									+ "WHERE P.SKLAID = ? "
									+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
									+" AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
									+ " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
									+ ") AS T"
									+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0"
											: "")));
			
			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
			result = !(t.isEmpty());

			// The user picks among several serials. The row is matched case-insensitively, and if
			// the dialog is cancelled nothing is changed.
			if (result && t.getRowCount() > 1) {
				String selection = null;

				BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija,
						application, (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")? -1 : sklaid), godina,
						(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")? sifran : nomenid), potvrda, !vrprom.equalsIgnoreCase("PK"));
				if (bd.execute()) {
					selection = bd.vratiIzbor();
				}

				if (selection != null) {

					for (int i = 0; i < t.getRowCount(); i++) {
						if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(
								selection)) {
							serija = t.getStringAtCol(i, "SERIJA");							
							txtSerija.setText(serija);
							if(!Opcija.ukljuceno(Opcija.BUTIK)){
								rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");								
								txtRokTrajanja.setText(Util
										.formatDate(rok_trajanja));
							}
							zalihe = t.getDoubleAtCol(i, "LAGER");
							
							if (opcija_nabcenaSerija) {
								nabcen = (result) ? t.getDoubleAtCol(i, "NABCEN")
										: 0;
							}
							break;
						}
					}
				}
			} else if (result && t.getRowCount() == 1) {
				serija = result ? t.getStringAtCol("SERIJA") : "";				
				txtSerija.setText(serija);
				if(!Opcija.ukljuceno(Opcija.BUTIK)){
					rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA")
						: null;					
					txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
				}
				zalihe = t.getDoubleAtCol("LAGER");
				if (opcija_nabcenaSerija) {					
					nabcen = (result) ? t.getDoubleAtCol("NABCEN")
							: 0;
				}
			}
			
		}
		
		if (opcija_trigma && komision == true) {

			ArrayList<Object> paramsZaliheKomision = new ArrayList<>();
			paramsZaliheKomision.add(sklaid);
			paramsZaliheKomision.add(nomenid);
			if(Opcije.viseGodina){				
				paramsZaliheKomision.add(godina);
			}			
			// Stock is counted per UL receipt document, and the first returned row with a nonzero
			// balance gives the quantity and the receipt number (RACUN).
			String sql_zalihe_komision = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM "
													+ " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
													+ " FROM promet AS P  "
													+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
													+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
													+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
													+ " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
													+ " AND  PS.NOMENID = ? AND P.VRPROM='UL' "
													+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
													+ " GROUP BY P.DPO,P.RACUN,PS.NOMENID "
													+") AS T"
													+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1"
													: "");
			CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zalihe_komision, paramsZaliheKomision);
			
			zalihe = NumberUtil.round((!(pom_zalihe_komision.isEmpty()) ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0), 3);
			// Called before the empty check below.
			String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");		
			if (pom_zalihe_komision.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(
						this,
						Nazivi.Unijeli(false)
								+ " ste pogrešnoooooooooooooooooooooooooooooooooooooooooooo");
				txtBar.setText("");
				SwingUtil.setFocusTo(txtBar, true);
				return spoljnaPronadjena= false;
			}if(txtRacun.getText().length() != 0 && !racun.equalsIgnoreCase(""+dokUlaza)) {
						
						SwingUtil
								.prikaziNeispravanUnos(
										this,
										Nazivi.Unijeli(false)
												+ " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:"+ dokUlaza +"!");
						txtBar.setText("");
						SwingUtil.setFocusTo(txtBar, true);
						
						return spoljnaPronadjena = false;
					} 
			
			txtRacun.setText("" + dokUlaza);
			txtZalihe.setText("" + zalihe);
		}
			
		
		if (opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")) {
			txtKasa.setText("");
			dodajUslov("ID", komtid);
			CursorTableModel pomkomt = findCol("komt", "PIB");
			// PIB polje iz komt je iskorisceno za KASU za medikofarm
			result = !(pomkomt.isEmpty());
			int kasa = !(pomkomt.isEmpty()) ? pomkomt.getIntAtCol("PIB") : 0;

			boolean rabat_provjera = false;
			
			if (kasa != 0) {
				ArrayList<Object> k_params = new ArrayList<>();
				k_params.add(nomenid);
				String k_sql = "SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN ,N.SIFRAPRID,N.OZNLEKNELEK,N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN from nomen as N "
												+ " WHERE ID=? ";
				CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
				int proizvodjacidw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("SIFRAPRID") : 0;
				String lekw = (!(pomtip.isEmpty())) ? pomtip.getStringAtCol("OZNLEKNELEK") : "";
				String zastupnicki_programw = (!(pomtip.isEmpty())) ? pomtip.getStringAtCol("ZASTUPNICKI_PROGRAM") : "";
				int brendw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("BREND") : 0;
				int grupaidw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("GRUPAID") : 0;
				int podgrupaidw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("PODGRUPAID") : 0;
				int opisnw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("OPISN") : 0;

				// Values are added in the same conditional order as the placeholders in pomsql,
				// with dpo last for both date bounds.
				ArrayList<Object> params1 = new ArrayList<>();
				params1.add(Procedure.sifra_preduzeca);
				if (proizvodjacidw != 0) {
					params1.add(proizvodjacidw);
				}
				if (lekw.length()>0) {
					params1.add(lekw);
				}
				if (zastupnicki_programw.length()>0) {
					params1.add(zastupnicki_programw);
				}
				if (brendw != 0) {
					params1.add(brendw);
				}
				if (grupaidw != 0) {
					params1.add(grupaidw);
				}
				if (podgrupaidw != 0) {
					params1.add(podgrupaidw);
				}
				if (opisnw != 0) {
					params1.add(opisnw);
				}
				if (nomenid != 0) {
					params1.add(nomenid);
				}
				if (komtid != 0) {
					params1.add(komtid);
				}
				params1.add(dpo);
				params1.add(dpo);
				
				// A rule matches when each attribute equals the article's value or is a wildcard
				// (0 or ' '). Attributes the article lacks accept only the wildcard. The ordering
				// picks the most specific rule, partner first. A DATUMDO of '0001-01-01' means
				// open-ended.
				String pomsql = "SELECT * FROM rabat as R "
						+ " WHERE SIFRAP=? "
						+ (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )"
								: " AND R.PROIZVODJACID=0 ")
						+ (lekw.length()>0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )"
								: " AND R.OZNLEKNELEK=' ' ")
						+ (zastupnicki_programw.length()>0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )"
								: " AND R.ZASTUPNICKI_PROGRAM=' ' ")
						+ (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )"
								: " AND R.BREND=0 ")
						+ (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )"
								: " AND R.GRUPAID=0 ")
						+ (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )"
								: " AND R.PODGRUPAID=0 ")
						+ (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )"
								: " AND R.OPISN=0 ")
						+ (nomenid != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )"
								: "")
						+ (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )"
								: "")
						+ " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
						+ " order by R.KOMTID DESC, R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";

				CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
				rabat_provjera = !(pomrabat.isEmpty());
				
				if(rabat_provjera){
				 if(kasa!=0){
					String kasaw ="";			
					// Each tier with a positive day count shows as "days-percent%", e.g. DAN1=30
					// and PROCENAT1=2.0 give "30-2.0%; ".
					kasaw+=(pomrabat.getIntAtCol("DAN1")>0? pomrabat.getIntAtCol("DAN1")+"-"+ pomrabat.getDoubleAtCol("PROCENAT1")+"%; ":"");
					kasaw+=(pomrabat.getIntAtCol("DAN2")>0? pomrabat.getIntAtCol("DAN2")+"-"+ pomrabat.getDoubleAtCol("PROCENAT2")+"%; ":"");
					kasaw+=(pomrabat.getIntAtCol("DAN3")>0? pomrabat.getIntAtCol("DAN3")+"-"+ pomrabat.getDoubleAtCol("PROCENAT3")+"%":"");			
					txtKasa.setText(kasaw);
				}
				}else{
				txtKasa.setText("");	
				}
			}
		}
						
		// Reached only after all checks pass, and true regardless of the last lookup's result.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}
		
	


}
