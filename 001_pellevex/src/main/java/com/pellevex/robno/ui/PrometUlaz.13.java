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

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Entry screen for movement lines. citanjeTab2 fills the article, tax, price, stock and contract
 * data for the line, depending on vrprom and the Dodatak and Opcija settings.
 */
public class PrometUlaz extends PrometFrame implements ActionListener 
{

	/**
	 * Movement kind code, compared as PU, PI, TU, UL or IN.
	 */
	private String vrprom = "";

	private int sklaid=0, veznoid=0, prsid=0, veznoprsid=0, komtid=0, nomenid=0, porezid=0;

	private double prsProdcena=0;

	private boolean katalog=false;
	private int brojnaloga=0;
	private double odnos;
	private Date dpor;
	private int sifran;
	private String bar;
	private double malcen;
	private String poreskaTarifa="";
	private double pdv;
	private String komt_entitet;
	
	private boolean
        
            oznakciza; 

	private String 
                    nomenNaziv="",
                    jm="";
	
	private double
				kompak=0, //broj sa komesarskog pakovanja
				ukalkmarza=0;

	private double 
                    zapremina = 0.0,
		    pom_akciza = 0.0,
		    pom_taksa = 0;
	
	//parametri
	private String
				vrsta_skla="", vrsta_skla_prs="";
	double pom_nabavnaCena, pom_malcen, prenosna_nabavna_cena, zalihe, zalihe_prenosnog, lager;
	private String serija="";
	private Date rok_trajanja;
	boolean opcija_pu_nabcen_mm=false;
	private String oznakaArtikla = "";
	private int velicina =0;

	private JTextField txtKomtPdv,txtBar; 

	private JTextField txtSifranAkcija;
   	
	private JTextField txtZalihePrs;
	private JTextField txtKol; 
	private JTextField txtBrojNaloga;
	
	private double cijenaDrugogSkladista=0;

	private JTextField txtSerijskiBroj;
	private JTextField txtRokTrajanja;
	private int godina=0;

    private boolean fab_broj=false;
    private boolean opcija_velicina=false;

	boolean opcijaBolnica=false; 
	private JTextField txtBrojUgovora;
    private String 
                    brojUgovora;

	private boolean ugovornomen; 
	
	private double 
                    kolicinaUgovor,
                    vecPreuzeto=0; 
    
    private Velicine velicine;
	
	/**
	 * Loads the entered article and derived values into the fields. Returns false when nothing was
	 * entered or, under pass for TU, when there is no work order.
	 */
	public boolean citanjeTab2() 
	{
		saEkrana();
                
                // Nothing to look up when neither a serial nor a barcode was entered. Return
                // before any query runs.
                if (serija.length() == 0  && bar.equalsIgnoreCase("0")){
                    return false;
                }
            
                int grupaid = 0;

		// An already found line keeps its article id. Otherwise the id is resolved from the
		// barcode.
		dodajUslov("ID",stavkaPronadjena? nomenid : Procedure.nadjiNomenId(bar));
                
                CursorTableModel rs = readTab("nomen");
		
                // spoljnaPronadjena is reused as "last lookup found a row" and is overwritten by
                // each later lookup. It is forced to true on return.
                spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena? rs.getStringAtCol("NAZIV") : "";
                
                if (Dodatak.siki()){
                    katalog = spoljnaPronadjena? rs.getBoolEunAtCol("KATALOG") : false;
                }
		
		if(Dodatak.leon())
		{
                    dodajUslov("SIFRA",rs.getIntAtCol("VELICINA"));
                    CursorTableModel rs_velicina = readTab("velicina");
                    String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";

                    dodajUslov("SIFRA",rs.getIntAtCol("OPISN"));
                    CursorTableModel rs_opisn = readTab("opisn");
                    String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";

                    // Color and size names are appended to the name with two spaces each, for
                    // example "NAME  RED  XL".
                    nomenNaziv+= "  " + boja + "  " + velicina;
		}
		sifran = spoljnaPronadjena? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena? rs.getIntAtCol("ID") : 0;
		
                // Excise and tax are taken only for "INO" suppliers, else 0. komt_entitet must not
                // be null here.
                pom_akciza = spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO")) ? rs.getDoubleAtCol("AKCIZA") : 0;
		pom_taksa = spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO")) ? rs.getDoubleAtCol("TAKSA") : 0;
                oznakaArtikla = spoljnaPronadjena?rs.getStringAtCol("OZNAKA"):"";
		
                grupaid = spoljnaPronadjena?rs.getIntAtCol("GRUPAID"):0;
                
				if(Dodatak.trend())
				{
					bar = spoljnaPronadjena?rs.getStringAtCol("KATBROJ"):"";
					if(spoljnaPronadjena){
						txtBar.setText(bar+"");
					}
				}
                if (Dodatak.monaco() || Dodatak.intergaj()){
                    // This overrides the value from the line above. Articles marked "+" also get
                    // excise. It must run before the PROIZVOD check, which can change the mark to
                    // "-".
                    pom_akciza =spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO") || oznakaArtikla.equalsIgnoreCase("+"))? rs.getDoubleAtCol("AKCIZA") : 0;
                }
                SystemOut.println("pom_akcizaaaaaa " +  pom_akciza);
                String proizvod = spoljnaPronadjena?rs.getStringAtCol("PROIZVOD"):"";
                // Articles with PROIZVOD "U" get the mark "-".
                if (proizvod.equalsIgnoreCase("U")) {
                    oznakaArtikla = "-";
                }
		kompak = spoljnaPronadjena? rs.getDoubleAtCol("KOMPAK") : 0;
		ukalkmarza = spoljnaPronadjena? rs.getDoubleAtCol("UKALKMARZA") : 0;
		zapremina = spoljnaPronadjena? rs.getDoubleAtCol("ZAPREMINA") : 0;
		
		oznakciza = spoljnaPronadjena? rs.getBoolEunAtCol("OZNAKCIZA") : false;
                if(Dodatak.pass() && vrprom.equalsIgnoreCase("TU")){
                    // Placeholders are proizvodid, the document date (dpor) and, with several
                    // years, the year.
                    ArrayList<Object> params = new ArrayList<>();
                    if( nomenid != 0 ){
                        params.add(nomenid);
                    }
                    params.add(dpor);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }

                    String sql_radnal =
                              "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "
                            + (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");

                    CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params);
                    boolean result = !c_radnal.isEmpty();

                    brojnaloga= result? c_radnal.getIntAtCol("BROJ") : 0;
                    txtBrojNaloga.setText(brojnaloga+"");
                    // Under pass, TU accepts only articles on a work order whose period covers the
                    // document date. Otherwise the barcode is cleared and false is returned.
                    if(brojnaloga == 0){
                        SwingUtil.prikaziNeispravanUnos(this,"Artikal ne postoji na radnom nalogu za taj period!");
                        txtBar.setText("");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
		// provjera serijskog broja za butik
		String fab_broj;
                
                // A butik serial must start with the article's FAB_BROJ and carry at least 3 more
                // characters. The first three of those are the color code. For example, FAB_BROJ
                // "1234" with serial "1234056" gives color "056". On failure the serial field is
                // cleared and focused.
                if (Opcija.ukljuceno(Opcija.BUTIK) && serija.length() > 0) {
                        fab_broj = spoljnaPronadjena? rs.getStringAtCol("FAB_BROJ") : "";
			
			if(!serija.startsWith(fab_broj))
			{
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste serijski broj koji ne odgovara ovom artiklu!");
				txtSerijskiBroj.setText("");
                                SwingUtil.setFocusTo(txtSerijskiBroj, true);
				return true;
			} 
			if(serija.length()-fab_broj.length() < 3)
			{
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste serijski broj koji ne ne sadrži ispravnu boju!");
				txtSerijskiBroj.setText("");
                                SwingUtil.setFocusTo(txtSerijskiBroj, true);
				return true;
			}
			// An unknown barcode opens the barcode registry, and reading continues without
			// waiting.
			if(Procedure.vratiBarkod(serija).length()==0)
			{
				//ako barcod ne postoji registriraj ga...
				application.showFrame(new RegistarBarkod(application, sifran, nomenNaziv, serija));
			}
                        //ako je razlika veća od 2, znači da i boja postoji u serijskom broju
			if (serija.length() - fab_broj.length() > 2){
                            SystemOut.println("serija " + serija);
                            SystemOut.println("fab_broj " + fab_broj);
                            SystemOut.println("serija.replaceAll(fab_broj, ) " + serija.replace(fab_broj, ""));
                            SystemOut.println("serija.replaceAll(fab_broj, ).substring(0, 3) " + serija.replace(fab_broj, "").substring(0, 3));
                            // nadji šifru boje u serijskom broju
                            dodajUslov("SIFRA",serija.replace(fab_broj,"").substring(0, 3));
                            rs = readTab("boja");
                            // An unregistered color code opens the color registry.
                            if (rs.isEmpty()) { // ako šifra boje nije registrirana, otvara se registar boja
                                application.showFrame(new RegistarBoja(application, serija.replace(fab_broj,"").substring(0, 3)));
                            }
                        }
		} 
                //serija i nabavna cena po seriji 
                boolean    opcija_nabcenaSerija = false;
                // Purchase price per serial applies only when serials are enabled.
                if (Opcije.serija){
                    opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
                }
		if (serija.length() != 0 && Opcije.serija)
		{
                    ArrayList<Object> params = new ArrayList<>();
                    // For PU the serial is searched on the transfer warehouse, otherwise on the
                    // own warehouse. Parameters follow placeholder order: SKLAID, GODINA, SERIJA,
                    // then NOMENID.
                    if( vrprom.equalsIgnoreCase("PU") ){
                        params.add(prsid);
                    } else {
                        params.add(sklaid);
                    }
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(serija);
                    if( nomenid != 0 ){
                        params.add(nomenid);
                    }

                    String sql_serija = 
                              "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "
                            + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                            + " FROM promet AS P "
                            + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + "WHERE P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "") 
                            + "   AND PS.SERIJA = ? "
                            + (nomenid != 0 ? " AND NOMENID=? " : "")
                            + "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ";
                    
                    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                    boolean result = !t.isEmpty();
                    
                    // A serial shared by several articles needs the article chosen first, so the
                    // serial is cleared.
                    if (result && t.getRowCount() > 1 && nomenid == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, Nazivi.unijeli(false) + " ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
                        txtSerijskiBroj.setText("");
                        SwingUtil.setFocusTo(txtSerijskiBroj, true);
                        return true;
                    }
                    // A serial matching exactly one article replaces the article data with that
                    // article's. With per-serial purchase price, its NABCEN becomes the transfer
                    // price.
                    if (result && t.getRowCount() == 1) {
                        SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
                        jm = result? t.getStringAtCol("JM") : "";
                        porezid = result? t.getIntAtCol("POREZID") : 0;
                        nomenNaziv = result? t.getStringAtCol("NAZIV") : "";
                        sifran = result? t.getIntAtCol("SIFRA") : 0;
                        rok_trajanja = result? t.getDateAtCol("ROK_TRAJANJA") : null;
                        nomenid = result? t.getIntAtCol("ID") : 0;

                        kompak = result? t.getDoubleAtCol("KOMPAK") : 0;
                        if (opcija_nabcenaSerija) {
                            prenosna_nabavna_cena = result? t.getDoubleAtCol("NABCEN") : 0;
                        }
		}             
                else
                {
                    dodajUslov("ID",nomenid); 
                    CursorTableModel rs_nomen = readTab("nomen");
                    jm = !rs_nomen.isEmpty()? rs_nomen.getStringAtCol("JM") : "";
                    porezid = !rs_nomen.isEmpty()? rs_nomen.getIntAtCol("POREZID") : 0;
                    nomenNaziv = !rs_nomen.isEmpty()? rs_nomen.getStringAtCol("NAZIV") : "";
                    sifran = !rs_nomen.isEmpty()? rs_nomen.getIntAtCol("SIFRA") : 0;
                    nomenid = !rs_nomen.isEmpty()? rs_nomen.getIntAtCol("ID") : 0;
                    kompak = !rs_nomen.isEmpty()? rs_nomen.getDoubleAtCol("KOMPAK") : 0;
                    ukalkmarza = !rs_nomen.isEmpty()? rs_nomen.getDoubleAtCol("UKALKMARZA") : 0;
                    zapremina = !rs_nomen.isEmpty()? rs_nomen.getDoubleAtCol("ZAPREMINA") : 0;

                    oznakciza = !rs_nomen.isEmpty()? rs_nomen.getBoolEunAtCol("OZNAKCIZA") : false;
		}
		}	
		
		
		
		if(opcija_velicina){velicina = spoljnaPronadjena?rs.getIntAtCol("VELICINA"):0;
			spoljnaPronadjena=velicine.velicineZaCitanjeTab2(velicina,spoljnaPronadjena);
		}
		
		/*** Potreba da se odredi pdv ako je komt_pdv=D ***/
		if (komtid != 0)
		{
			dodajUslov("ID",komtid);
			CursorTableModel rs_komt = findCol("komt","POLJOPRIVPORID");

			// A partner with its own tax id replaces the article's tax and marks the partner PDV
			// as "D". This must precede the porez read so the replacement is used.
			if (rs_komt.getIntAtCol("POLJOPRIVPORID") != 0)
			{
                                porezid = rs_komt.getIntAtCol("POLJOPRIVPORID");
				txtKomtPdv.setText("D");				
			}
		}
		
		
		dodajUslov("ID",porezid);
		rs = readTab("porez");
		
                spoljnaPronadjena = !rs.isEmpty();
		// Without a tax row, pdv is 0 and the tariff is empty.
		pdv = spoljnaPronadjena? rs.getDoubleAtCol("PROCENAT") : 0;
		poreskaTarifa = spoljnaPronadjena? rs.getStringAtCol("SIFRA") : "";

	        
	        
		if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
			// A retail (M) source warehouse feeding a non-retail one takes prices from the
			// receiving warehouse. Every other case reads them from the transfer warehouse.
			// Procedure.pom_* are read only after this call, so the call must stay first.
			if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
                            // prenosno skladište je maloprodajno, a ulazno nije
                            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			}                                
                        else
			{
                            Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla_prs);
			}
			// Without pu_nabcen, the transfer price is the selling price from the cenaNomen call
			// just above. It is also the selling price when opcija_pu_nabcen_mm is on but the two
			// warehouse kinds differ. Otherwise it is the purchase price, less excise for spektar.
			// That is skipped when a serial's NABCEN was already taken as the transfer price.
			if (!Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))
			{
				prenosna_nabavna_cena = Procedure.pom_prodajna_cena;
			}else {
                            if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                                prenosna_nabavna_cena = Procedure.pom_nabavna_cena-(Dodatak.spektar()? pom_akciza : 0);
                            }
			}	
		}
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + prenosna_nabavna_cena);
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)));
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + (opcija_pu_nabcen_mm));
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + (vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)));
                // Selling and purchase prices for this line come from the cenaNomen call here. A
                // retail source into a non-retail target reads the transfer warehouse, and all
                // else reads the own warehouse. TU always reads kind "V".
                if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
                    Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla_prs);
                } else {
                    Procedure.cenaNomen(nomenid, sklaid, godina, vrprom.equalsIgnoreCase("TU")? "V":vrsta_skla);
                }
                pom_nabavnaCena = Procedure.pom_nabavna_cena;
                pom_malcen = Procedure.pom_prodajna_cena;
                if(Dodatak.spektar()){
                    // Spektar keeps purchase prices net of excise.
                    pom_nabavnaCena=pom_nabavnaCena-pom_akciza;
                }
                  
                if(Dodatak.falcon()){
                    // Falcon UL takes the invoice price, rounded to 3 decimals, of the newest UL
                    // line for this article in this warehouse. It is ordered by document id, then
                    // line number. No line gives 0.
                    if(vrprom.equalsIgnoreCase("UL")){
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(sklaid);
                        params.add(nomenid);
                        String sql_fatkcena = "SELECT ROUND(PS.FAKTCEN, 3) FAKTCEN FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + "WHERE P.SKLAID = ? AND P.VRPROM='UL' AND PS.NOMENID=? "
                                + "ORDER BY P.ID DESC, PS.RBR DESC LIMIT 1";
                        CursorTableModel tct_faktcena = DataCollector.vratiKursorZa(sql_fatkcena, params);
                        if(! tct_faktcena.isEmpty()){
                            pom_nabavnaCena=tct_faktcena.getDoubleAtCol("FAKTCEN");
                        }
                        else  
                            pom_nabavnaCena = 0;
                    }
                    // Falcon IN takes the purchase price from this year's price list, or 0 when
                    // none is listed.
                    if(vrprom.equalsIgnoreCase("IN")){
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(sklaid);
                        params.add(nomenid);
                        params.add(godina);
                        String sql_nabcena = "SELECT * FROM cenovnik WHERE sklaid=? AND nomenid=? AND  godina=?" ;
                        CursorTableModel tct_nabcena = DataCollector.vratiKursorZa(sql_nabcena, params);
                        if(! tct_nabcena.isEmpty()){
                            pom_nabavnaCena=tct_nabcena.getDoubleAtCol("NABCENA");
                        }
                        else  
                            pom_nabavnaCena = 0;
                    }
                }
                // Under pass, UL with a nonzero odnos takes VALUTA_PRODCENA of the newest UL line
                // as purchase price. No line gives 0.
                if(Dodatak.pass() && vrprom.equalsIgnoreCase("UL") && odnos != 0){
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(sklaid);
                    params.add(nomenid);
                    String sql_fatkcena = "SELECT PS.VALUTA_PRODCENA FAKTCEN FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + "WHERE P.SKLAID = ? AND P.VRPROM='UL' AND PS.NOMENID=? "
                            + "ORDER BY P.ID DESC, PS.RBR DESC LIMIT 1";

                    CursorTableModel tct_faktcena = DataCollector.vratiKursorZa(sql_fatkcena, params);
                    if(! tct_faktcena.isEmpty()){
                        pom_nabavnaCena=tct_faktcena.getDoubleAtCol("FAKTCEN");
                    }
                    else  
                        pom_nabavnaCena = 0;
                }
                
                boolean prodcen_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ);
                // The option value is read as a warehouse id and cast to int. 0 means the price
                // comes from the transfer warehouse, for PU between two "V" warehouses only.
                int  pom_sklaid = (int) (Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) ? Opcija.vrednostDouble(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) : 0);
                if (prodcen_drugo_skla && pom_sklaid == 0 && vrprom.equalsIgnoreCase("PU") && vrsta_skla.equalsIgnoreCase("V") && vrsta_skla_prs.equalsIgnoreCase("V")) {
                    Procedure.cenaNomen(nomenid, prsid, godina, Dodatak.pass() ? "V" : vrsta_skla);
                    pom_malcen = Procedure.pom_prodajna_cena;
                } else if (prodcen_drugo_skla && pom_sklaid != 0 && vrsta_skla.equalsIgnoreCase("V") && pom_malcen != 0) {
                    Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
                    // VAT is taken out of the other warehouse's gross price. With pdv 17 and price
                    // 117: 117 - 117*17/117 = 100, rounded to 2 decimals. This runs only when a
                    // price was already found (pom_malcen != 0).
                    pom_malcen = NumberUtil.round(Procedure.pom_prodajna_cena - (Procedure.pom_prodajna_cena * pdv) / (100 + pdv), 2);
                }
		 
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("NOMENID",nomenid);
		
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// Free stock is in - out - reserved, rounded to 3 decimals. For example, KOLUL 10, KOLIZ 3
		// and KOLREZ 2 give 5. bracaLazic and hit_auto ignore reservations, giving 7. lager below
		// always ignores them.
		zalihe = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                 	if(Dodatak.bracaLazic() || Dodatak.hit_auto())
		{ 
			zalihe = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;
		} 
		lager = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;
		if(opcija_velicina && !vrprom.equalsIgnoreCase("PU")){
			velicine.zaliheZaCitanjeTab2(spoljnaPronadjena,rs);
		}
		
		
		
		if(!Dodatak.triomax() && veznoid!=0 && !(Dodatak.trimix() && vrprom.equalsIgnoreCase("PU")))
		{
			dodajUslov("SKLAID",veznoid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("NOMENID",nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			// Stock of the linked warehouse is added to free stock, except for triomax and for
			// trimix on PU.
			zalihe+= spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
		}
		
		// prodajna cena na prenosnom skladištu
		if(Dodatak.sk_group() || Opcija.ukljuceno(Opcija.API_REZERVACIJA) || Dodatak.cancar())
		{
			dodajUslov("NOMENID",nomenid);
			dodajUslov("SKLAID",prsid);
			rs = readTab("cenovnik");
			spoljnaPronadjena = !rs.isEmpty();
			prsProdcena = spoljnaPronadjena? rs.getDoubleAtCol("PRODCENA") : 0;
		}
		
		// zalihe prenosnog skladišta ako serijski broj nije unesen
		if(serija.length()==0 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))){
			dodajUslov("SKLAID",prsid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("NOMENID",nomenid);
			
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			zalihe_prenosnog= spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                        if(Dodatak.bracaLazic() || Dodatak.hit_auto())
                        {
                            zalihe_prenosnog = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                        } 
			if(opcija_velicina){
				velicine.zaliheZaCitanjeTab2(spoljnaPronadjena,rs);
			}
			// The linked transfer warehouse stock is added, except for trimix on PU.
			if(veznoprsid!=0 && !(Dodatak.trimix() && vrprom.equalsIgnoreCase("PU"))){
				dodajUslov("SKLAID",veznoprsid);
				if(Opcije.viseGodina)
					dodajUslov("GODINA",godina);
				dodajUslov("NOMENID",nomenid);

				rs = readTab("lager");
				spoljnaPronadjena = !rs.isEmpty();
				zalihe_prenosnog+= spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
			}
			
		}
		
		// izbor serije sa prenosnog skladišta ako je artikal serijski
		if(vrprom.equalsIgnoreCase("PU")  && nomenid != 0 && Opcije.serija && serija.length() == 0  )
		{
                    KeyListeners.poveziBrowseSerijaRed(application, prsid, godina, nomenid, potvrda, serija, txtSerijskiBroj,  rok_trajanja, txtRokTrajanja, zalihe_prenosnog, txtZalihePrs);
                    
		}
		
		// zalihe serijskog broja na prenosnom skladištu umanjene za rezervacije
		if(vrprom.equalsIgnoreCase("PU") && nomenid != 0 && Opcije.serija && serija.length() != 0){
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(prsid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    params.add(serija);
                    params.add(rok_trajanja);
                    params.add(prsid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    params.add(serija);
                    params.add(rok_trajanja);

                    String sql_serija = 
                              "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                            + " FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,PS.NABCEN, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                            + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
                            + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                            + "WHERE P2.SKLAID= ? "
                            + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") 
                            + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = ? AND PS2.ROK_TRAJANJA = ? "
                            + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                            + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID) "
                            + ", 0) AS REZERVACIJA "
                            + " FROM promet AS P"
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" 
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                            + " WHERE P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                            + " AND  NOMENID=? AND PS.SERIJA = ? AND PS.ROK_TRAJANJA = ?  "
                            + "AND (V.STRANA = 'U' OR V.STRANA = 'I')" 
                            + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID) AS T";
                    CursorTableModel rs_lager = DataCollector.vratiKursorZa(sql_serija,  params);
                    zalihe_prenosnog = !rs_lager.isEmpty() ? rs_lager.getDoubleAtCol("LAGER") : 0;
		}
		
		// With purchase price per serial, PU uses the transfer price as purchase price.
		if(vrprom.equalsIgnoreCase("PU") && opcija_nabcenaSerija){
			pom_nabavnaCena = prenosna_nabavna_cena;
		}  

		// prodajna cena sa skladišta 15
		if(Dodatak.medaljon()){
			dodajUslov("SKLAID",15);
			dodajUslov("NOMENID",nomenid);
			rs = readTab("cenovnik");
			cijenaDrugogSkladista = !rs.isEmpty()? rs.getDoubleAtCol("PRODCENA") : 0;
		}
		
		if(Dodatak.trend()){
			configureTable1();
		}		
		
		//rijesiti ugovor u Bolnicama
		if(opcijaBolnica){
			// The contract number is stored as SERIJA, so vecPreuzeto is the quantity already
			// received under it. brojUgovora must not be null.
			if (komtid!=0 && !brojUgovora.equals(""))
			{
				String sqlSum = "SELECT SUM(PS.KOL) AS KOLICINA FROM promet AS P "+
							 "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
							 "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
							 "WHERE P.SKLAID = ? AND PS.NOMENID = ? AND PS.SERIJA = ?";
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(sklaid);
                                params.add(nomenid);
                                params.add(brojUgovora);
                                rs = DataCollector.vratiKursorZa(sqlSum,params);
                                vecPreuzeto = rs.isEmpty()? 0 : rs.getDoubleAtCol("KOLICINA");
				
				//pogledaj da li je taj artikal vezan za zadani broj ugovora
				  String sqlZaKolicinuUgovor = "SELECT predracs.KOL FROM predrac "
				  		+ "LEFT OUTER JOIN predracs ON predracs.predracid=predrac.id WHERE sklaid= ? AND vrprom= ? AND prsid= ? AND serija= ? AND predracs.NOMENID= ?";
				  
                                  ArrayList<Object> paramsKol = new ArrayList<>();
                                  paramsKol.add(sklaid);
                                  paramsKol.add(vrprom);
                                  paramsKol.add(prsid);
                                  paramsKol.add(brojUgovora);
                                  paramsKol.add(nomenid);
                                  CursorTableModel rskol = DataCollector.vratiKursorZa(sqlZaKolicinuUgovor,paramsKol);
                                  // The article belongs to the contract only if a predrac line
                                  // with this kind, transfer warehouse and contract exists.
                                  if(rskol.isEmpty()) {
					ugovornomen = false;
				  } else {
					ugovornomen = true;
					kolicinaUgovor=rskol.getDoubleAtCol("KOL");
				  }				
			} 
			else 
			{
				//nema komitenta ili broja ugovora
				vecPreuzeto=0; ugovornomen = false;
			}	
			
			//otvori Browse za unos sa odgovarajućim brojem ugovora koji odgovara zadanom komitentu
			if((nomenid != 0 && brojUgovora.equals("") && komtid != 0))
			{	
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(nomenid);
                            params.add(komtid);

                            String sql_serija =
                                      "SELECT PS.SERIJA, P.DOK, P.DPO, P.VALUTA, PS.KOL, PS.MALCEN FROM predrac AS P "
                                    + "LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
                                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                                    + "WHERE P.SKLAID = ? AND NOMENID= ? AND K.ID = ? ORDER BY PS.SERIJA";
                            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                            boolean result = !t.isEmpty();
                            
                            if (result && t.getRowCount() > 1) 
                            {
                                String selection  = null;
                                
                                BrowseDialog bd = new BrowseDialog(
                                                                    txtBrojUgovora, 
                                                                    "predrac AS P",
                                                                    "PS.SERIJA", 
                                                                    new String[]{"PS.SERIJA","P.DOK","P.DPO","P.VALUTA"},
                                                                    new Object[]{
                                                                               "LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID WHERE P.SKLAID = ",
                                                                               sklaid+" AND PS.NOMENID = "+nomenid+" AND K.ID = "+komtid
                                                                               },
                                                                    null,
                                                                    null,
                                                                    application, 
                                                                    null,
                                                                    null,
                                                                    true,
                                                                    true);
                                if(bd.execute())
                                {
                                    selection = bd.vratiIzbor();
                                }
                       
								// preuzmi podatke za izabrani broj ugovora
								if (selection != null){
									// The chosen value is matched back to its row, ignoring case.
									// Contract quantity, price and received quantity come from
									// that row.
									for(int i = 0; i < t.getRowCount();i++){
										if(t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection))
										{
											brojUgovora = t.getStringAtCol(i, "SERIJA");
											txtBrojUgovora.setText(brojUgovora);
											kolicinaUgovor = t.getDoubleAtCol(i, "KOL");
											
											String sqlSum = "SELECT SUM(PS.KOL) AS KOLICINA FROM promet AS P "+
													 "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
													 "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
													 "WHERE P.SKLAID = ? AND PS.NOMENID = ? AND PS.SERIJA = ?";
										            ArrayList<Object> paramsk = new ArrayList<>();
										            paramsk.add(sklaid);
										            paramsk.add(nomenid);
										            paramsk.add(brojUgovora);
										            CursorTableModel ctm = DataCollector.vratiKursorZa(sqlSum,paramsk);
										            vecPreuzeto = ctm.isEmpty()? 0 : ctm.getDoubleAtCol("KOLICINA");
											
										   ugovornomen = true;
										   malcen=t.getDoubleAtCol(i, "MALCEN");
										   break;
										}
									}
								} else {
									// A cancelled choice leaves stock at 0.
									zalihe=0;
								}
                            }
                            else if(result && t.getRowCount() == 1){
                                           brojUgovora = result? t.getStringAtCol("SERIJA") : "" ;
                                           txtBrojUgovora.setText(brojUgovora);
                                           kolicinaUgovor = t.getDoubleAtCol("KOL");
                                           malcen = t.getDoubleAtCol("MALCEN");
                                           
                                            String sqlSum = "SELECT SUM(PS.KOL) AS KOLICINA FROM promet AS P "+
                                                         "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
                                                         "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
                                                         "WHERE P.SKLAID = ? AND PS.NOMENID = ? AND PS.SERIJA = ?";
                                            ArrayList<Object> paramsk = new ArrayList<>();
                                            paramsk.add(sklaid);
                                            paramsk.add(nomenid);
                                            paramsk.add(brojUgovora);
                                            CursorTableModel ctm = DataCollector.vratiKursorZa(sqlSum,paramsk);
                                            vecPreuzeto = ctm.isEmpty()? 0 : ctm.getDoubleAtCol("KOLICINA");
                                            ugovornomen = true;
                            }
			} 	
		}		
		//količina u polju za količinu je dugačak niz brojeva kojeg bi trebalo pročitati i upisati u txtSerijskiBroj
		if((Dodatak.bonatti() && bar.length() > 12) || txtKol.getText().trim().length() > 12 ){
			
			serija = Procedure.vratiSeriju(bar.length() > 6 ? bar : txtKol.getText().trim());
			
			// Focus moves only when a serial was found and the field was still empty. It moves
			// before the text is set.
			if(serija.length() > 0 && txtSerijskiBroj.getText().trim().length() == 0)
				txtSerijskiBroj.transferFocus();
			txtSerijskiBroj.setText(serija);
		}
		
		if (Dodatak.bost()){
			// Group 25 gets magenta and excise articles get yellow. spoljnaPronadjena here
			// reflects the last lookup, not the article read.
			txtSifranAkcija.setBackground(spoljnaPronadjena ?(grupaid==25?new Color(202, 36, 198):(oznakciza? Color.yellow:pozadina)):pozadina);
		}
		
		// Every path that reaches this point reports success.
		return spoljnaPronadjena = true;		
	}

}
