package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.ui.UnosOpisaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Screen for predrac documents (header) and predracs rows (items). printPressed carries all of its
 * report and posting actions.
 */
public class PrometPredracun                extends             PrometFrame
{
    
    private int             sifras      = 0; 
    private String          vrprom      = "";
    private int             brojDana    = 0;
    private int             dok         = 0;
    private Date            dpo         = null;
    private Date            datumServera= null;
    private Date            valuta      = null;
    private int             brojDanaValute = 0;
    private String          racun       = "";
    private int             sifrak      = 0; 
    private int             rbr         = 0; 
    private double          lager_kolul = 0D;
    private double          lager_koliz = 0D;
    private double          lager_kolrez = 0D;
    private int             sifran      = 0;
    private String          serija      = "";
    private double          kol         = 0D;
    private int             prs         = 0;
    private String          vrsta_skla  = "";
    private double          nabiznos    = 0D;
    private int             godina      = 0;
    private int             sklaid      = 0;
    private int             veznoid     = 0;
    private int             prsid       = 0;
    private int             predracid      = 0;
    private int             komtid      = 0;
    private int             nomenid     = 0;
    private int             porezid     = 0;
    private int             poslovnaid  = 0;
    private int             vozilo      = 0;
    private int             kupacid     = 0;
    private boolean komt_aktivan = false;
    CursorTableModel pom_kartica;
    private int putnik      = 0;
    private int putnik1     = 0;
    
    //************************************************************
    private JTextField      txtSifras;
    private JTextField      txtSifrasNatpis;
    private JTextField      txtSifrasVrsta;
    private JTextField      txtVrprom;
    private JTextField      txtDok;
    private JTextField      txtDpo;
    private JTextField      txtBrDana;
    private JTextField      txtSifrak;
    private JTextField      txtSifrakNatpis;
    private JTextField      txtRbr;
    private JTextField      txtSifranNatpis;
    
    private JRadioButton    radioMP_Gotovina;
    private JRadioButton    radioMP_Virman;
    private JRadioButton    radioMP_Cek;
    private JRadioButton    radioMP_Kartica;
    private JCheckBox       checkZatvoren;//zbog okancarenja dokumenta - piramida
    //************************************************************

    
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0D;

    boolean opcija_putnik = false;
    boolean opcija_trigma = false;

    private boolean opcijaZaokruzivanjeViseDecimala = false;

    
    /**
     * Dispatches on aName. Each matched action returns, except Rbr renumbering. Names that match
     * nothing go on to the price and stock checks and then the posting form.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
    
    	// saEkrana runs before any field below is read.
    	saEkrana();
  
        //*****************************************************Export***************************************************
        if (aName.equalsIgnoreCase("Export"))
        {
            // Marks every predrac row with this warehouse, type, number and PRSID with RAZMENA
            // 'P'.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);   
            boolean result = DataDoCode.izvrsiKod("UPDATE predrac SET RAZMENA = 'P' " +
                                                  "WHERE SKLAID = ? " +
                                                  "AND VRPROM = ? "    + 
                                                  "AND DOK = ? "  +
                                                  "AND PRSID = ?",
                                                  params);
            if (result) 
            {
              SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
            }
            else
            {
              SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
            return;
        }        
        //*****************************************************Magacinska isporuka***************************************************
        if (aName.equalsIgnoreCase("Magacinska isporuka"))
        {                   
        	// For piramida, a closed document cannot go to warehouse delivery.
        	if (Dodatak.piramida() && checkZatvoren.isSelected())
            {
                SwingUtil.prikaziNeispravanUnos(this,"Dokument je zatvoren!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }

        	application.showFrame(new MagacinskaIsporuka(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                                                        txtSifrasVrsta.getText().trim(), godina, dok, dpo,
                                                        komtid, sifrak, txtSifrakNatpis.getText().trim(), vrprom));
            return;
        }        
        
        // Istorija narucenih artikala kupca
        if (aName.equalsIgnoreCase("Istorija"))
        {                   
        	application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                    txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
            return;
        }        

        // Analitika komitenta
        if (aName.equalsIgnoreCase("Analitika komitenta"))
        {                               
        	application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
            return;
        }        

        //*****************************************************Kartica***************************************************
        if (aName.equalsIgnoreCase("Kartica"))
        {        
            if (Dodatak.falcon())
            {
            	application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifras, godina, sifran, sifran));
            }
            else
            {
               	application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
            }
            return;
        } 

        //*****************************************************Pregled kalkulacija***************************************************
        if (slogPronadjen && aName.equalsIgnoreCase("Pregled kalkulacija"))
        {                    
        	// The earlier calculations list needs a loaded document.
        	application.showFrame(new IzvjestajListaPrethodnihKalkulacija(application, tblSpisak, "predrac"));            
            return;
        }

        //*****************************************************Posiljka***************************************************
        if ((aName.equalsIgnoreCase("Posiljka") || aName.equalsIgnoreCase("Posiljka1")) && predracid != 0)
        {                    
        	// Shipment registers open only for a document that has an ID.
        	application.showFrame(new RegistarPosiljka(application, predracid));    
            return;
        }

        //*****************************************************Posiljka2***************************************************
        if (aName.equalsIgnoreCase("Posiljka2") && predracid != 0)
        {                    
        	application.showFrame(new RegistarPosiljka2(application, predracid));    
            return;
        }

        //*****************************************************Zalihe***************************************************
        if (aName.equalsIgnoreCase("Zalihe"))
        {                                       
        	application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
            return;
        } 

        if (aName.equalsIgnoreCase("Artikal za kupca"))
        {                                       
        	application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));            
            return;
        }

        if (aName.equalsIgnoreCase("Promet kupca"))
        {                                       
        	application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));            
            return;
        }

        // Pregled dugovanja
        if (aName.equalsIgnoreCase("Pregled dugovanja"))
        {                    
        	application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
        			                                       komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));            
            return;
        }
        
        
        if (aName.equalsIgnoreCase("Dodaj ra\u010d. za KO-KZ"))
        {
            // Opens only for KO or KZ documents with warehouse, number and year all set. Otherwise
            // it returns silently.
            if (sklaid != 0 && dok != 0 && godina != 0 && 
            	(vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ")))
            {
            	application.showFrame(new PrometPredracunKO(application, sklaid, vrprom, dok, godina, komtid));
            }
            return;
         }
        
        
        //*****************************************************Knjizenje nivelacije***************************************************
        if (vrprom.equalsIgnoreCase("NI") && aName.equalsIgnoreCase("Knji\u017eenje"))
        {  
        	// Leveling needs a valid entry up to the document number and at least one item in the
        	// list.
        	if (!unosIspravanDo(txtDok))
                return;

            if (pom_kartica.getRowCount() == 0)
                return;
                    
            int             sifrasZaPrenos          = 0;
            int             aNomenid            = 0;
            int             rbrw                = 0;
            CursorTableModel          rs;
            double          zalihew             = 0D;
            UpisSifreDialog usd                 = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se knjiži Nivelacija");                    
             // Unesi šifru
            if (usd.execute())
            {                                                                 
                sifrasZaPrenos = usd.izabranaVrijednost();
                
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrasZaPrenos);
                rs = readTab("skla");
                // The target warehouse is looked up by company code and the entered number.
                // Without it, nothing is posted.
                int sklaidZaPrenos     = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (sklaidZaPrenos == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište!");                        
                    SwingUtil.setFocusTo(txtRbr, true);
                    return;
                }
                
                String sklaVrstaZaPrenos = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
                
                // This is the fallback NI number, used only when no free number is found below.
                // "NI".hashCode() is 78 * 31 + 73 = 2491, so for dok 5 the number is 2491 * 1000 +
                // 5 = 2491005.
                int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaidZaPrenos);        
                if (Opcije.viseGodina)
                  paramsDok.add(godina);
                paramsDok.add("NI");
                    
                
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji
                                                            (0,null, "PROMET", "DOK",
                                                             " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                                                             paramsDok);
                // For these installations, a result of 1 triggers a second search with 10000 as
                // the first argument.
                if (ni_dok_prvi == 1 && (Dodatak.dragstes() ||
                    					 Dodatak.dragstes_za_csp() ||
                    					 Dodatak.monaco()))
                {
                   ni_dok_prvi = PrviSlobodanBrojListener.pronadji
                                                               (10000,null, "PROMET", "DOK",
                                                                " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                                                                paramsDok);
                }                

                // When no free number comes back, the hash-based number computed above is kept.
                if (ni_dok_prvi != 0)
                {
                    ni_brojDokumenta = ni_dok_prvi;
                }

                
                dodajUslov("SKLAID", sklaidZaPrenos);
                if (Opcije.viseGodina)
                  dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", ni_brojDokumenta);
                dodajUslov("PRSID", prsid);
                rs = readTab("promet");
                // An NI with this number already on the target warehouse blocks the whole leveling
                // before anything is written.
                if (!rs.isEmpty())
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Već postoji Nivelacija " + ni_brojDokumenta + " na skladištu!");                        
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

                for (int i = 0; i < pom_kartica.getRowCount() ; i++)
                {
                    aNomenid = Procedure.nadjiNomenId(pom_kartica.getIntAtCol(i, "ARTIKAL") + "");
                    Procedure.cenaNomen(aNomenid, sklaidZaPrenos, godina, sklaVrstaZaPrenos);
                    double staraw = Procedure.pom_prodajna_cena;
                    double nabcenw = Double.valueOf(pom_kartica.getDoubleAtCol(i, "NOM_" + Nazivi.CIJENA(false)));
                    // The price difference is rounded to 6 decimals when Dodatak.pass() is on.
                    // Otherwise it uses the configured decimal count when
                    // opcijaZaokruzivanjeViseDecimala is set, and 3 decimals if not.
                    double malcenw      = NumberUtil.round(nabcenw - staraw,Dodatak.pass() ? 6 : (opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) :3));
                    if (malcenw != 0)
                    {
                        double izpdvw    = 0D;
                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("NOMENID", aNomenid);
                        rs = readTab("lager");
                        
                        // Stock is KOLUL - KOLIZ, rounded to 3 decimals. It is 0 when the item has
                        // no lager row on the target warehouse.
                        zalihew = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"),3) : 0D;

                        // Upisi cene u lager
                        Procedure.upisCena(aNomenid, sklaidZaPrenos, godina, txtSifrasVrsta.getText().trim(), 0D, nabcenw, 0D);
                        
                        // Prices are written to lager before this check, so an item with zero or
                        // negative stock still gets its new price but no promet rows.
                        if (zalihew <= 0)
                            continue;
                        
                        // The leveling amount is the price difference times stock, for example 0.5
                        // * 40 = 20.00.
                        double prodiznosw  = NumberUtil.round(malcenw * zalihew, 2);
                        
                        dodajUslov("ID", aNomenid);
                        rs = readTab("nomen");
                        int porezidw        = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                        dodajUslov("ID", porezidw);
                        rs = readTab("porez");
                        double pdvw          = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0D;
                        
                        if (Procedure.pdv_preduzeca)
                        {
                            // VAT is taken out of the amount only for kind M, as amount * pdv /
                            // (pdv + 100): 120 at 20 gives 20. If the company has no VAT, both the
                            // VAT and the rate are stored as zero.
                            if ("M".equals(txtSifrasVrsta.getText()))
                                izpdvw  = NumberUtil.round( prodiznosw * pdvw / (pdvw + 100D), 2);
                            else 
                                izpdvw = 0D;
                        }
                        else
                        {
                            izpdvw = pdvw = 0D;
                        }            
                        
                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", ni_brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        // A null posting date is stored as 01.01.0001.
                        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
                        dodajUpis("VAL", "D");

                        boolean result = insertTab("promet");
                        if (!result)
                            return;
                       
                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", ni_brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        // The header's ID is read back by the same key used for its insert, and
                        // the items below are attached to that ID.
                        rs = findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result)
                            return;
                       
                        int prometid = result ? rs.getIntAtCol("ID") : 0;            
                        // rbrw grows only for items that are actually written, so item numbers run
                        // 1, 2, 3 with no gaps for skipped items.
                        rbrw++;
                        
                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", rbrw);
                        dodajUpis("NOMENID", aNomenid);
                        dodajUpis("KOL", zalihew);
                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", NumberUtil.round(nabcenw * zalihew, 2));

                        dodajUpis("MALCEN", malcenw);
                        dodajUpis("IZNMALD", NumberUtil.round(malcenw * zalihew, 2));
                        dodajUpis("NABCEN", nabcenw);
                        dodajUpis("STARA", staraw);                                
                        dodajUpis("POREZID", porezidw);
                        dodajUpis("PDV", pdvw);
                        dodajUpis("IZPDV", izpdvw);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");                
                    }                
                }
                
                SwingUtil.setFocusTo(txtSifras, true);
            }                
          return;
        }        

        
        
        //*****************************************************Brisi O***************************************************
        if (aName.equalsIgnoreCase("Bri\u0161i O"))
        {   
        	// Users whose kor_ovlascenje1 equals 11 are refused before any row is touched.
        	if (Procedure.kor_ovlascenje1 == 11)
            {
                SwingUtil.prikaziObavjestenje(this, "Nemate ovla\u0161\u0107enje za brisanje!");
                SwingUtil.setFocusTo(txtRbr);
                return;
            }
            
            for (int i = 0; i < pom_kartica.getRowCount() ; i++)
            {
                if (pom_kartica.getBooleanAtCol(i, "O"))
                {
                    // Each ticked row is first written with SIFKOR set to Procedure.kor_javna and
                    // only then deleted. Both calls use the same PREDRACID and RBR.
                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("predracs");

                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                    deleteTab("predracs");
                }                
            }            
            posleUspeleAkcije();
            return;
        }
        
        //*****************************************************Otpremnica***************************************************
        if (aName.equalsIgnoreCase("Otpremnica"))
        {
        	stampaPos();
        	
        	SwingUtil.setFocusTo(txtDok, true);
        	
            return;
        }

        
        // Azuriraj cijene
        if (aName.equalsIgnoreCase("A\u017euriranje cijena"))
        {                    
        	int             aNomenid            = 0;
            
            for (int i = 0; i < pom_kartica.getRowCount() ; i++)
            {
                aNomenid = Procedure.nadjiNomenId(pom_kartica.getIntAtCol(i, "ARTIKAL") + "");
                Procedure.cenaNomen(aNomenid, sklaid, godina, vrsta_skla);
                
                double novaw = Procedure.pom_prodajna_cena;
                double malcenw     = Double.valueOf(pom_kartica.getDoubleAtCol(i, "NOM_" + Nazivi.CIJENA(false)));
                
                // Items with no new price, or with an unchanged price, are left alone.
                if (novaw == 0) continue;
                if (novaw == malcenw) continue;
                
                // The rebate is the amount times PROC_R / 100. For example, 200 at 10 gives 20,
                // and for kind M the VAT is (200 - 20) * 20 / 120 = 30.
                double iznmaldw  = NumberUtil.round(novaw * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                double pdvw       = pom_kartica.getDoubleAtCol(i, "PROCPDV");
                double iznosrabw = NumberUtil.round((iznmaldw * pom_kartica.getDoubleAtCol(i, "PROC_R")) / 100D, 2);
                double izpdvw    = 0D;            
                
                if ("M".equals(txtSifrasVrsta.getText()))
                {
                    izpdvw      = NumberUtil.round(((iznmaldw - iznosrabw) * pdvw) / (pdvw + 100D), 2);
                }
                else
                {
                    izpdvw      = NumberUtil.round(((iznmaldw - iznosrabw) * pdvw) / 100D, 2);
                }      
                dodajUslov("PREDRACID", predracid);
                dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                dodajUpis("MALCEN", novaw);
                dodajUpis("IZNMALD", iznmaldw);
                dodajUpis("IZNOSRAB", iznosrabw);
                dodajUpis("IZPDV", izpdvw);
                insertTab("predracs");
            }
            posleUspeleAkcije();
            return;
        }
        
      //*****************************************************Scanpal***************************************************
        if (aReport.equalsIgnoreCase("scanpal"))
      	{
      	 
      	 // This branch is selected by aReport, not aName. It starts the external reader and
      	 // returns at once. The import runs later, from the timer.
      	 Boolean opcija_Chiper=Opcija.ukljuceno(Opcija.SCANPAL);
      	String Lokacija_fajla = "";
      	
   	  		Lokacija_fajla = "./temp.txt";

   	  	String filename = new File(Lokacija_fajla).getAbsolutePath();
	   	File fileTemp = new File(filename);
	   	// The old temp file is removed first, so the timer's exists() check only fires once the
	   	// reader has written a new file.
	   	if (fileTemp.exists())
	   	fileTemp.delete();
	   	  

		try
		{
			// The reader's arguments depend on the SCANPAL option, and only the option-on form
			// passes rbr. If the program cannot be started, the timer still polls until its time
			// limit.
			Runtime rt = Runtime.getRuntime();
		    String importexe = new File("./232_read.exe").getAbsolutePath();
		    
		    if (opcija_Chiper)
		    rt.exec(importexe + " temp.txt,2," + rbr +",1,1,1,1,1,0,1,0,2,2");
		    else rt.exec(importexe + " temp.txt,1,1,1,1,1,0,0");
		} 
		catch (Exception e1){};
			

		
		Component component = this;
		
		// The timer polls every 5000 ms for the reader's output file.
		Timer timer = new Timer(5000,null);
		
		final int sec = (int) new java.util.Date().getTime();
    	
    	// Ceka da citac kreira fajl, najduze 300 sekundi
    	ActionListener traziOdgovor = new ActionListener()
		{								
    		 
    		public void actionPerformed(ActionEvent e)
    		{              
    		 
          	int secNow = (int) new java.util.Date().getTime();
    	
    		// After 300000 ms (300 s) of polling, the timer is stopped.
    		if (secNow-sec>300000)
    		{
    		timer.stop();
        	}
    		
    		
    		// The reader's file is copied to scanpal.txt, and that copy is parsed as
    		// comma-separated columns in the order listed below.
    		if (fileTemp.exists())
        	{
        		  timer.stop();
        		  
        		String filename1 = "./scanpal.txt";
                 
             	String filenamenovi = new File(filename1).getAbsolutePath();
             	
             	CopyFile.copyFile(filename, filenamenovi);
             	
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
          		 for(int i = 0; i < scanpal.getRowCount(); i++)
          		 {
          			SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---" + scanpal.getStringAtCol(i, "SIFRAN"));
          			
          			// Apostrophes are stripped from SIFRAN and KOL before the lookup and the
          			// number parse.
          			scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");
          		 
          			String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
          			
            		// A quantity longer than four characters with no decimal point gets a point
            		// after its first two characters, so "12345" becomes "12.345". Shorter values
            		// are kept as they are.
            		if (!kol.contains(".")
              				&& kol.length() >4)
              		{
              			kol = kol.substring(0,2) + "." + kol.substring(2);
              		}
          			scanpal.setValueAt(kol, i, "KOL");
          			VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));
          			
          			// Rows whose code matches no nomen ID are collected for the report of unknown
          			// codes. The import loop below skips them.
          			if (VarSifran==0)
          			{
          				scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
          			}

          			
          		 }
          		
          		// If any code is unknown, the user must confirm before a partial import goes
          		// ahead. Declining returns without writing anything.
          		if (!scanpal_greska.isEmpty())
          		{
          			new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
          			
          			
          			boolean potvrda =  SwingUtil.izmjenaPotvrdjena(component,"Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
                    if (!potvrda)
                    {
                       txtDpo.requestFocus();
                       return;
                    }
          		}
          		
          		double izpdvw = 0D;
        		double pdvw = 0D;
        	 
          		 
          		int VarRBr=0;
        	
          		ArrayList<Object> paramsscanpal = new ArrayList<Object>();
          		paramsscanpal.add(predracid);  

        		// New rows are numbered after the current highest RBR on this document. With no
        		// rows, numbering starts from 0, so the first new row gets 1.
        		String sqlscanpal = "SELECT MAX(RBR) as RBR FROM predracs AS PS WHERE PREDRACID=? ";

        		CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
        		boolean result = !c_maxrbr.isEmpty();

        		VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;
        	    
          		for (int j = 0; j < scanpal.getRowCount(); j++)
          		{
          			
          			VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j, "SIFRAN"));
          			
          			// Unknown codes were reported above and are skipped here.
          			if (VarSifran==0)
          			{
          				continue;
          			}
	         		
          			dodajUslov("ID", VarSifran);
                    CursorTableModel rs = readTab("nomen");
	          		int porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
	              	
	          		dodajUslov("ID", porezid);
                    rs = readTab("porez");
                    spoljnaPronadjena = !rs.isEmpty();
                    pdvw = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0D;
              
	              	// For warehouse kinds M and Q the price already includes VAT, so VAT is amount
	              	// * pdv / (pdv + 100): 120 at 20 gives 20. For other kinds it is amount * pdv
	              	// / 100: 100 at 20 gives 20.
	              	if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
	              	{
	              		izpdvw = NumberUtil.round((scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL") * pdvw)/(pdvw + 100D), 2);
	              	}
	              	else
	              	{
	              		izpdvw = NumberUtil.round(((scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL")) * pdvw)/100D, 2);
	              	}
	              	result = false;
	              	
                  	
                  	dodajUslov("SKLAID", sklaid);
                  	if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                  	dodajUslov("VRPROM", vrprom);
                  	dodajUslov("DOK",    dok);
                  	dodajUslov("PRSID",    prsid);
                  	dodajUpis("KOMTID",   komtid);                   	
                  	dodajUpis("DPO",      dpo == null ? Util.strToDate("01.01.0001") : dpo);
                  	dodajUpis("VALUTA",   valuta == null ? Util.strToDate("01.01.0001") : valuta);
                    dodajUpis("RACUN",    racun);
                    dodajUpis("POSLOVNAID", poslovnaid);                    
                    result = insertTab("predrac");
                    
                    if (result)
                    {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK",    dok);
                        dodajUslov("PRSID",    prsid);
                        rs = findCol("predrac", "ID");
                        result = !rs.isEmpty();
                        if (result)
                        {
                            predracid = result ? rs.getIntAtCol("ID") : 0;                    
	                       //*************************************************** SPECIFIKACIJA ***************************************************	                       
	                        dodajUslov("PREDRACID", predracid);
	                        dodajUslov("NOMENID", VarSifran);	                     
	                        CursorTableModel provjerasume = readTab("predracs");

	                        result = !provjerasume.isEmpty();
	                        double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0.0;
	                        
	                        double varKol = NumberUtil.round(sumkol + scanpal.getDoubleAtCol(j, "KOL"),3);
	                        
	                        if (!result)   
                         	VarRBr++;
	                        
	                        // If the item is already on this document, its existing RBR is reused
	                        // and the scanned quantity is added to its KOL. For example, RBR 3
	                        // with KOL 2 plus a scan of 5 becomes RBR 3 with KOL 7. A new item
	                        // takes the next number after MAX(RBR): if the maximum is 7, the next
	                        // new item gets 8.
	                        int pomRbr = result ? provjerasume.getIntAtCol("RBR") : VarRBr;
	                        
	                        if(result)
	                        {
	                        	redoviDupli += 1;
	                        }
	                        	
	                        dodajUslov("PREDRACID", predracid);
		                    dodajUslov("RBR", pomRbr);
	                        dodajUpis("NOMENID", VarSifran);
	                        dodajUpis("KOL", varKol);
	                        
	                        dodajUpis("NABCEN", scanpal.getDoubleAtCol(j, "CENA"));
	                        dodajUpis("IZND",  NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));

	                        dodajUpis("MALCEN", scanpal.getDoubleAtCol(j, "CENA"));
	                        dodajUpis("IZNMALD", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));

	                        dodajUpis("RABVEL",   0);
	                        dodajUpis("IZNOSRAB", 0);                            

	                        dodajUpis("RAZCEN",   0);
	                        dodajUpis("IZNRAZD",  0);                             
                            dodajUpis("POREZID",  porezid);
                            dodajUpis("IZNFAKT",  nabiznos);
                            dodajUpis("PDV",      pdvw);
                            dodajUpis("IZPDV",    izpdvw);                           
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            
                            result = insertTab("predracs");
                            	                        
                        }
                    }
          		}
          		
            	// The last figure shown is VarRBr, the highest RBR after the import, so it also
            	// counts rows that were on the document before.
            	SwingUtil.prikaziObavjestenje(
                        component, "Prepis je obavljen!\n"
                                  +"Očitanih artikala: " + scanpal.getRowCount() + "." + "\n"
                                  +"Nepoznatih artikala: " + scanpal_greska.getRowCount() + "." + "\n"
                                  +"Duplih artikala: " + redoviDupli + "." + "\n"
                                  +"Ukupno učitano: " + VarRBr + "." + "\n");         
          		
          		posleUspeleAkcije();
          		
        	}
    		}};
    		
    		
    		timer.addActionListener(traziOdgovor); 
    		timer.start(); 
    		return;

      	}        
        
        //*****************************************************Rbr izmjena***************************************************        
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))
        {
            boolean potvrda =  SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda)
            {
               SwingUtil.setFocusTo(txtRbr, true);
               return;
            }
         // Ucitavanje stavki predracuna
            
            dodajUslov("PREDRACID", predracid);
            CursorTableModel rs = readTab("predracs");
            // The row at index 0 keeps its RBR. The row at index i is renumbered to i + 1.
            for (int i = 1; i < rs.getRowCount() ; i++)
            {
                ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(predracid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));	    
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS" , "RBR", " where PREDRACID=? AND RBR=?",
                		                                paramsUpdate);
            }   

            // Za PU se prenumerisu i stavke pripadajuceg PI dokumenta
            if (vrprom.equalsIgnoreCase("PU"))
            {
               // For PU, the PI document with the same warehouse, number and PRSID gets the same
               // renumbering.
               dodajUslov("SKLAID", sklaid);
               if (Opcije.viseGodina)
                 dodajUslov("GODINA", godina);   
               dodajUslov("VRPROM", "PI");   
               dodajUslov("DOK", dok);   
               dodajUslov("PRSID", prsid);   
               rs = findCol("predrac", "ID");
               boolean result = !rs.isEmpty();
               int predracid1 = result ? rs.getIntAtCol("ID") : 0;                                   
               dodajUslov("PREDRACID", predracid1);   
               rs = readTab("predracs");
               for (int i = 1; i < rs.getRowCount() ; i++)
               {
                  ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                  paramsUpdate.add(predracid1);
                  paramsUpdate.add(rs.getIntAtCol(i, "RBR"));    
                  IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS" , "RBR", " where PREDRACID=? AND RBR=?",
                 		                                paramsUpdate);
               }               
            }
            
            onShow();
            podesiSaldo();
        }        

        
        //*****************************************************Opis***************************************************        
        if (aName.equalsIgnoreCase("Opis"))
        {
            // The note form gets the negated predracid, the same key Napomena uses in opis_rez.
            PromIzlOpis form = new PromIzlOpis(application, predracid * -1);
            application.showFrame(form);
            return;
        }
                
        //******************************************************************************************************************
        if (aName.equalsIgnoreCase("Rabat upis"))
        {                    
            Rabat_upis form = new Rabat_upis(application, " predracs ", sifras, vrprom, rbr, dok, prs, predracid, txtRbr, txtDpo);
            application.showFrame(form);
            return;
        }
        
        if (aName.equalsIgnoreCase("Napomena"))
        {
            // Ucitavanje opisa
            dodajUslov("PROMETID", -1 * predracid);
            CursorTableModel rs = readTab("opis_rez");
            String opis_napomena    = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";    
            // Konstruisanje i pokretanje dijaloga za unos napomene
            UnosOpisaDialog unosOpisa = new UnosOpisaDialog(application.getMainFrame(), opis_napomena);
            if(unosOpisa.execute()){
                // Prihvatanje opisa
                opis_napomena = unosOpisa.vratiOpis();
                // A null result leaves the note unchanged. An empty string deletes the stored
                // note.
                if(opis_napomena != null){
                    // Napomena validna    
                    if(opis_napomena.length() > 0){
                        dodajUslov("PROMETID", -1 * predracid);
                        dodajUpis("OPIS", opis_napomena);
                        insertTab("opis_rez");
                    }else{      // Desilo se reset, brisanje potencijalne napomene
                        dodajUslov("PROMETID", -1 * predracid);
                        deleteTab("opis_rez");
                    }
                }
            }
            
            return;
        }
        
        
        
        //*****************************************************Rezervisi************************************************
        if (aName.equalsIgnoreCase("Rezervi\u0161i"))
        {
        	saEkrana();
        	
        	int dokumentRZ = 0;
           	
        	boolean result = false;
        	
        	CursorTableModel rsPredracun;
        	
        	/**********************Rezervacija dokument*****************************************************/
            
            if (slogPronadjen)
            {
            	dodajUslov("PREDRACID", predracid);            	
            	rsPredracun = readTab("predracs");  
            	
            	ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);        
                if (Opcije.viseGodina)
                  paramsDok.add(godina);
                
                // The reservation takes a free DOK among RZ documents of this warehouse, and of
                // this year when several years are kept.
                dokumentRZ = PrviSlobodanBrojListener.pronadji
                                                            (dokumentRZ,null, "PREDRAC", "DOK",
                                                             " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + 
                                                             " AND VRPROM = 'RZ'",
                                                             paramsDok);
                
                if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                CursorTableModel rs = readTab("komt");  
                
    			// The payment term comes from the partner's VALUTA when it is non-zero, and
    			// otherwise from the days field. The field counts as 0 if it is not a number.
    			int brojDanaValute = (!rs.isEmpty() && rs.getIntAtCol("VALUTA") != 0) ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);

    			// The 24L and 1000L literals make this sum long arithmetic. For example, 30 days
    			// is 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, which is above the int maximum of
    			// 2,147,483,647.
    			Date valutaBrojadana = new Date(datumServera.getTime() + brojDanaValute * 24L * 3600L * 1000L);

            	dodajUslov("SKLAID", sklaid);
            	if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            	dodajUslov("VRPROM", "RZ");
            	dodajUslov("DOK",    dokumentRZ);
            	dodajUslov("PRSID",    prsid);
            	// DPO and DPOR take the server date rather than the screen date. They fall back to
            	// 01.01.0001 only when no date is on screen.
            	dodajUpis("DPO",      dpo == null ? Util.strToDate("01.01.0001") : datumServera);
            	dodajUpis("DPOR",     dpo == null ? Util.strToDate("01.01.0001") : datumServera);
            	// The computed due date is used only when the screen has a due date. Otherwise
            	// 01.01.0001 is stored.
            	dodajUpis("VALUTA",   valuta == null ? Util.strToDate("01.01.0001") : valutaBrojadana);
            	dodajUpis("KOMTID",   komtid);
            	dodajUpis("POSLOVNAID", poslovnaid);
            	dodajUpis("RACUN",    racun);
            	dodajUpis("VOZILO",   vozilo);
            	// PDV_DOD is written only for versions B and S.
            	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) 
            	dodajUpis("PDV_DOD",   pdv_dod);
                if (Dodatak.city())
            	dodajUpis("KUPACID", kupacid);
                
                if (opcija_trigma || opcija_putnik)
                {
                	dodajUpis("PUTNIK", putnik);
                	if (opcija_trigma)
                	dodajUpis("PUTNIK1", putnik1);
                }
                
                // OPIS records the ticked payment mode. The first selected button in this order
                // wins, and an empty string is stored when none is ticked.
                if (opcija_trigma || Dodatak.trend())
                dodajUpis("OPIS", radioMP_Kartica.isSelected()   ? "MALOPRODAJA KARTICA" :
                	              radioMP_Cek.isSelected()       ? "MALOPRODAJA ČEK" :
                	              radioMP_Virman.isSelected()    ? "MALOPRODAJA VIRMAN" :
                	              radioMP_Gotovina.isSelected()  ? "MALOPRODAJA GOTOVINA" : "");
                
            	result = insertTab("predrac");
            }
            else 
            {
            	
            	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predračun za knjiženje! Pozovite predračun pa tek onda pokrenite knjiženje!");                        
                SwingUtil.setFocusTo(txtVrprom, true);
            	
              return;
            }
            
            /************************Rezervacija specifikacija***************************************************/            
            
            dodajUslov("SKLAID", sklaid);
        	if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        	dodajUslov("VRPROM", "RZ");
        	dodajUslov("DOK",    dokumentRZ);
        	dodajUslov("PRSID",    prsid); 
            
            CursorTableModel rsNovi = readTab("predrac");  
            // The new RZ header's ID is read back by its key, and every copied item is attached to
            // it.
            int noviid = rsNovi.getIntAtCol("ID");

    		// Items keep their RBR and all amounts from the source document. Only SIFKOR is
    		// replaced with the current user.
    		for (int i = 0; i < rsPredracun.getRowCount(); i++)
    		{
	    		dodajUslov("PREDRACID", noviid);                                                                                                                                                                                                   
                dodajUslov("RBR", rsPredracun.getIntAtCol(i, "RBR"));
                
                // SERIJA is copied when batches or the BUTIK option are on. ROK_TRAJANJA is copied
                // only when batches are on.
                if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
                {
                    dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                    if (Opcije.serija)
                      dodajUpis("ROK_TRAJANJA", rsPredracun.getDateAtCol(i, "ROK_TRAJANJA"));
                }
                    
                if (opcija_trigma)                	                        
                dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                
                dodajUpis("NOMENID", rsPredracun.getIntAtCol(i, "NOMENID"));
                dodajUpis("KOL", 	 rsPredracun.getDoubleAtCol(i, "KOL"));
                dodajUpis("FAKTCEN", rsPredracun.getDoubleAtCol(i, "FAKTCEN"));
                dodajUpis("IZNFAKT", rsPredracun.getDoubleAtCol(i, "IZNFAKT"));
                dodajUpis("RABVEL",  rsPredracun.getDoubleAtCol(i, "RABVEL"));
                dodajUpis("AKC_RABAT", rsPredracun.getDoubleAtCol(i, "AKC_RABAT"));
                dodajUpis("REDRABAT",rsPredracun.getDoubleAtCol(i, "REDRABAT"));
                dodajUpis("IZNOSRAB",rsPredracun.getDoubleAtCol(i, "IZNOSRAB"));                
                dodajUpis("RAZCEN",  rsPredracun.getDoubleAtCol(i, "RAZCEN"));
                dodajUpis("IZNRAZD", rsPredracun.getDoubleAtCol(i, "IZNRAZD"));
                dodajUpis("MALCEN",  rsPredracun.getDoubleAtCol(i, "MALCEN"));
                dodajUpis("IZNMALD", rsPredracun.getDoubleAtCol(i, "IZNMALD"));
                dodajUpis("NABCEN",	 rsPredracun.getDoubleAtCol(i, "NABCEN"));
                dodajUpis("IZND",    rsPredracun.getDoubleAtCol(i, "IZND")); 
                dodajUpis("POREZID", rsPredracun.getIntAtCol(i, "POREZID"));
                dodajUpis("PDV", 	 rsPredracun.getDoubleAtCol(i, "PDV"));
                dodajUpis("IZPDV",	 rsPredracun.getDoubleAtCol(i, "IZPDV"));
                dodajUpis("AKCIZA", rsPredracun.getDoubleAtCol(i, "AKCIZA"));                
                dodajUpis("SIFKOR",  Procedure.sifra_korisnika);
                if (Dodatak.falcon())
                dodajUpis("IZMJENA", rsPredracun.getStringAtCol(i, "IZMJENA"));                

                result = insertTab("predracs");
    		}
    		
    		
    		
    		// result holds only the last item's insert outcome. With no items, it still holds the
    		// header insert result.
    		if (result)
            {
    			SwingUtil.prikaziInformaciju(this, "Knjiženje zavrseno!");      
    			
    			// Warehouse, type RZ and the new number are set on screen in this order, and then
    			// the listeners fire on txtDpo to show the new reservation.
    			txtSifras.setText(sifras+"");
        		NazivPoKljucuListener.odreagujZa(txtSifras);
        		txtVrprom.setText("RZ");
        		NazivPoKljucuListener.odreagujZa(txtVrprom);
        		txtDok.setText(dokumentRZ+"");
        		SwingUtil.setFocusTo(txtDpo, true);	       			            
	            
        		
        		SviPodaciZaSifruListener.odreagujZa(txtDpo);
        		
            }
    		
        	return;
        }         
        
        
     
        //*****************************************************Rezervacija u izlaz rezervacije****************************
        
        if (aName.equalsIgnoreCase("RZ -> IT"))
        {
        	saEkrana();
    		
        	int dokumentIT = 0;
           	
        	boolean result = false;
    		
        	/**********************Rezervacija dokument*****************************************************/
            
            if (slogPronadjen && vrprom.equalsIgnoreCase("RZ"))//da li je na ekranu rezervacija
            {
            			dodajUslov("ID", predracid);
            			CursorTableModel rsPredracunZ = readTab("predrac");
            			dodajUslov("PREDRACID", predracid);
            			CursorTableModel rsPredracun = readTab("predracs");  
            			
            			ArrayList<Object> paramsDok = new ArrayList<Object>();
                        paramsDok.add(sklaid);        
                        if (Opcije.viseGodina)
                          paramsDok.add(godina);
                        
                        // The output document takes a free DOK among IT documents in promet for
                        // this warehouse, and for this year when several years are kept.
                        dokumentIT = PrviSlobodanBrojListener.pronadji
                                                                    (dokumentIT,null, "PROMET", "DOK",
                                                                     " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + 
                                                                     " AND VRPROM = 'IT'",
                                                                     paramsDok);
                        
            			
                    	dodajUslov("SKLAID", sklaid);
                    	if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    	dodajUslov("VRPROM", "IT");
                    	dodajUslov("DOK",    dokumentIT);
                    	dodajUslov("PRSID",    prsid);
                    	dodajUpis("DPO",      dpo == null ? Util.strToDate("01.01.0001") : dpo);
                    	dodajUpis("DPOR",     dpo == null ? Util.strToDate("01.01.0001") : dpo);
                    	dodajUpis("VALUTA",   valuta == null ? Util.strToDate("01.01.0001") : valuta);
                    	dodajUpis("KOMTID",   komtid);
                    	dodajUpis("POSLOVNAID", poslovnaid);
                    	dodajUpis("RACUN",    racun);
                    	// SIFRAS and BR_NAL come from the reservation header's SKLAID1 and BR_NAL,
                    	// not from the screen.
                    	dodajUpis("SIFRAS",    rsPredracunZ.getIntAtCol("SKLAID1"));
                    	dodajUpis("BR_NAL",   rsPredracunZ.getIntAtCol("BR_NAL"));
                    	dodajUpis("VOZILO",   vozilo);
                    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) 
                    	dodajUpis("PDV_DOD",   pdv_dod);
                    	if (Dodatak.city())
                    	dodajUpis("KUPACID", kupacid);
                    	
                        if (opcija_trigma || opcija_putnik)
                        {
                        	dodajUpis("PUTNIK", putnik);
                        	if (opcija_trigma)
                        	dodajUpis("PUTNIK1", putnik1);
                        }
                    	
                        // OPIS gets the same payment-mode text as on reservations.
                        if (opcija_trigma || Dodatak.trend())
                        dodajUpis("OPIS", radioMP_Kartica.isSelected()   ? "MALOPRODAJA KARTICA" :
                        	              radioMP_Cek.isSelected()       ? "MALOPRODAJA ČEK" :
                        	              radioMP_Virman.isSelected()    ? "MALOPRODAJA VIRMAN" :
                        	              radioMP_Gotovina.isSelected()  ? "MALOPRODAJA GOTOVINA" : "");
                        
                    	result = insertTab("promet");
                    	
                    	/************************Izlazna rezervacija specifikacija***************************************************/            
            
                    	dodajUslov("SKLAID", sklaid);
                    	if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    	dodajUslov("VRPROM", "IT");
                    	dodajUslov("DOK",    dokumentIT);
                    	dodajUslov("PRSID",    prsid); 
                    	
                    	CursorTableModel rsNovi = readTab("promet");  
                    	int noviid = rsNovi.getIntAtCol("ID");

                		for (int i = 0; i < rsPredracun.getRowCount(); i++)
                		{
            	    		dodajUslov("PROMETID", noviid);    
            	    		
                            dodajUslov("RBR", rsPredracun.getIntAtCol(i, "RBR"));
                            
                            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
                            {
                                dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                                if (Opcije.serija)
                                  dodajUpis("ROK_TRAJANJA", rsPredracun.getDateAtCol(i, "ROK_TRAJANJA"));
                            }
                           
                            // For trigma, SERIJA is copied even when batches and BUTIK are off.
                            if (opcija_trigma)                	                        
                            dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                            
                            dodajUpis("NOMENID", rsPredracun.getIntAtCol(i, "NOMENID"));
                            dodajUpis("KOL", 	 rsPredracun.getDoubleAtCol(i, "KOL"));
                            dodajUpis("FAKTCEN", rsPredracun.getDoubleAtCol(i, "FAKTCEN"));
                            dodajUpis("IZNFAKT", rsPredracun.getDoubleAtCol(i, "IZNFAKT"));
                            dodajUpis("RABVEL",  rsPredracun.getDoubleAtCol(i, "RABVEL"));
                            dodajUpis("AKC_RABAT", rsPredracun.getDoubleAtCol(i, "AKC_RABAT"));
                            dodajUpis("REDRABAT",rsPredracun.getDoubleAtCol(i, "REDRABAT"));
                            dodajUpis("IZNOSRAB",rsPredracun.getDoubleAtCol(i, "IZNOSRAB"));                
                            dodajUpis("RAZCEN",  rsPredracun.getDoubleAtCol(i, "RAZCEN"));
                            dodajUpis("IZNRAZD", rsPredracun.getDoubleAtCol(i, "IZNRAZD"));
                            dodajUpis("MALCEN",  rsPredracun.getDoubleAtCol(i, "MALCEN"));
                            dodajUpis("IZNMALD", rsPredracun.getDoubleAtCol(i, "IZNMALD"));
                            dodajUpis("NABCEN",	 rsPredracun.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND",    rsPredracun.getDoubleAtCol(i, "IZND")); 
                            dodajUpis("POREZID", rsPredracun.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", 	 rsPredracun.getDoubleAtCol(i, "PDV"));
                            dodajUpis("IZPDV",	 rsPredracun.getDoubleAtCol(i, "IZPDV"));
                            dodajUpis("AKCIZA",	 rsPredracun.getDoubleAtCol(i, "AKCIZA"));                
                            dodajUpis("SIFKOR",  Procedure.sifra_korisnika);
                            if (Dodatak.falcon())
                            dodajUpis("IZMJENA", rsPredracun.getStringAtCol(i, "IZMJENA"));                                                 

                            result = insertTab("promets");
                		}
                		
		            	if (result)
		                {
			                SwingUtil.prikaziInformaciju(this, "Knjiženje zavrseno!");
			
			                // After a successful copy, only the reservation's items are deleted.
			                // Its header in predrac stays.
			                dodajUslov("PREDRACID", predracid);
			                deleteTab("predracs");
			                
			                SviPodaciZaSifruListener.odreagujZa(txtDpo);
			            }
                		
                		return;	    	      		          
            }
            else 
            {
            	
            	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje!");                        
                SwingUtil.setFocusTo(txtVrprom, true);
            	
              return;
            }
        }      

        
        
        
        //Prenosnice UL
        if (Dodatak.mark_trade() && vrprom.equalsIgnoreCase("UL"))
        {    
            // For mark_trade, a UL document always opens its own posting form, and none of the
            // checks below run.
            PromPredracKnjizenjePrenosniceUL form = new PromPredracKnjizenjePrenosniceUL(
                   application, sifras, godina, "UL", dok, 1, dpo, dpo, " ", 0, 0, txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"));
              application.showFrame(form);
            return;
        }
        
        // Vezno skladiste
        dodajUslov("ID", sklaid);
        // A non-zero VEZNOID of this warehouse adds the linked warehouse's stock to the
        // availability check.
        CursorTableModel rs = UnosFrame.readTab("skla");
        int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();
        
            params.add(sklaid);            
        if (Opcije.viseGodina)
            params.add(godina);
            params.add(vrprom);
            params.add(dok);   
            params.add(prsid);
        // Rows are grouped by NOMENID, so SUM_KOL totals an item that appears on several lines,
        // and the stock check uses that total.
        String SQL = "SELECT PS.RBR,(N.SIFRA)SIFRAN,N.NAZIV,PS.KOL,(PS.MALCEN)NOMCEN," +
        		         "PS.RABVEL,PS.MALCEN,PS.IZNMALD,PS.IZNOSRAB,(PC.SKLAID)SIFRAS," +
                         "PC.VRPROM,PC.DOK,PC.DPO,(PC.KOMTID)SIFRAK,(PC.POSLOVNAID)POSLOVNA," +
                         "PS.NABCEN,PS.IZND,PS.RAZCEN,PS.IZNRAZD,(PS.POREZID)SIFPOR,PS.NOMENID," +
                         "PS.IZPDV,PS.AKCIZA,SUM(PS.KOL)SUM_KOL,PS.OZN2,N.PROIZVOD " +
                         "FROM predrac AS PC " +
                         "LEFT OUTER JOIN predracs AS PS ON PC.ID=PS.PREDRACID " +
                         "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  " +
                         "WHERE PC.SKLAID=? " + (Opcije.viseGodina ? " AND PC.GODINA=? " : "") +   " AND PC.VRPROM=? AND PC.DOK=? AND PC.PRSID=?" +
                         " GROUP BY PS.NOMENID";
        
        boolean result;
        
        CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

        // poruka collects the code and name of every item whose MALCEN differs from PRODCENA in
        // the price list. An item missing from the list counts as price 0.
        double prodajnaCena = 0D;
        String poruka = "";
        // Provera cijene
        for (int i = 0; i < tm.getRowCount() ; i++)
        {
          dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
          dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
          rs = readTab("cenovnik");
          result = !rs.isEmpty();
          prodajnaCena = result ? rs.getDoubleAtCol("PRODCENA") : 0D;
          if (prodajnaCena != tm.getDoubleAtCol(i, "MALCEN"))
            poruka = poruka + tm.getIntAtCol(i, "SIFRAN") + " - " + tm.getStringAtCol(i, "NAZIV")+ "\n";          
        }
        
        if (poruka.length() < 0)
        {
            boolean potvrda =  SwingUtil.izmjenaPotvrdjena(this,"Prodajna " + Nazivi.cijena(false)+ " za artikal : \n"+poruka+" se ne slaže sa " + Nazivi.cijenom(false) + " iz " + Nazivi.cjenovnika(false) + "!");
            if (!potvrda)
            {
               SwingUtil.setFocusTo(txtDok);
               return;            
            }
        }
                       
        for (int i = 0; i < tm.getRowCount() ; i++)
        {
            dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
            if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            rs = readTab("lager");
            result = !rs.isEmpty();
            lager_kolul = result ?  rs.getDoubleAtCol("KOLUL") : 0D;
            lager_koliz = result ?  rs.getDoubleAtCol("KOLIZ") : 0D;
            lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0D;

            if (veznoid != 0)
            {                                                            
                dodajUslov("SKLAID", veznoid);
                if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs1 = readTab("lager");
                boolean resultVezno = !rs1.isEmpty();
                lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0D;
                lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0D;
                lager_kolrez += resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0D;
            }

            // The stock check runs only when Opcije.zal_plus is on, and only for items with OZN2
            // other than Z and PROIZVOD other than U.
            if (!tm.getStringAtCol(i, "OZN2").equalsIgnoreCase("Z") && !tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U") && Opcije.zal_plus)
            {
                // A missing lager row in the document's own warehouse stops posting, even when the
                // linked warehouse has stock. result comes only from the first lookup.
                if (!result)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
            
                // Available stock is KOLUL - KOLIZ - KOLREZ, summed over this warehouse and the
                // linked one. For example, 100 in, 60 out and 10 reserved leaves 30, so a SUM_KOL
                // of 35 stops posting.
                if (tm.getDoubleAtCol(i, "SUM_KOL") > lager_kolul - lager_koliz - lager_kolrez)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje dovoljne kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
            }
        }

        // The active-partner check applies only to trigma posting. When the UGOVORENA_CIJENA
        // option is 1, an inactive partner blocks posting, and a partner with no row counts as
        // active.
        if (opcija_trigma && aName.equalsIgnoreCase("Knji\u017eenje"))
        {
            if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt");
            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)
            komt_aktivan = !rs.isEmpty() ? rs.getBoolEunAtCol("AKTIVAN_T").booleanValue() : true;
            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && !komt_aktivan)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
                SwingUtil.setFocusTo(txtSifrak, true);                
                return;
            }
        }   
       
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = readTab("predrac");
        // The posting form opens only when the document header exists under the screen's key.
        if (!rs.isEmpty())
        {            	
            if (Dodatak.hermes())
            {            
                // For hermes, only a document with KNJIZENO equal to N may be posted. Other
                // installations open the posting form without this check.
                if (!rs.getStringAtCol("KNJIZENO").equalsIgnoreCase("N"))
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Predra\u010dun je ve\u0107 proknji\u017een! ");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return;
                } 
                
                PromPredracKnjizenje form = new PromPredracKnjizenje(application, sifras, godina, vrprom, dok, prs, dpo, valuta, racun, sifrak, vozilo, brojDana, valutaNaziv, odnos);
                application.showFrame(form);
            }
            else
            {              
                PromPredracKnjizenje form = new PromPredracKnjizenje(application, sifras, godina, vrprom, dok, prs, dpo, valuta, racun, sifrak, vozilo, brojDana, valutaNaziv, odnos);
                application.showFrame(form);
            }
        }
        else
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predra\u010dun za knji\u017eenje! Pozovite predra\u010dun pa tek onda pokrenite knji\u017eenje!");
            SwingUtil.setFocusTo(txtVrprom, true);
        }
          
        return;
    }
    
    
}
