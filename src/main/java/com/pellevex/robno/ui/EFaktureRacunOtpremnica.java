/*
 * Builds a Swing screen that picks outgoing ('IZ') stock documents of one warehouse and period
 * that have no summary number yet (ZBIRNI = 0), and issues them either as XML e-invoices or as
 * printed tax invoices. The user fills the filter fields, which unosIspravanDo checks field by
 * field, then presses 'Prikaz računa' so osveziListu loads the candidates into the top table. Rows
 * move to the bottom table when selected, or when a document number or an F-prefixed invoice
 * number is typed, and they move back when selected there. 'E-Faktura' walks the bottom table:
 * each document gets a new ZBIRNI number and date, its lines are read, and it is sent or printed,
 * with ZBIRNI reset to 0 when sending fails. Both tables share one 13-column layout that the
 * row-moving methods copy by position. The fields that saEkrana reads, and resolved IDs such as
 * sklaid and komtid, are state shared by validation, listing and sending.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.E_FaktureXml;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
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

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.Validiraj;

/**
 * Relies on the inherited top and bottom tables (tblSpisak2, tblSpisak1), the dodajUslov and
 * readTab pairs used for single-row lookups, and the printPressed and onItemSelect callbacks of
 * IzvjestajMrezaFrame.
 */
public class EFaktureRacunOtpremnica extends IzvjestajMrezaFrame 
{
	
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Warehouse code typed by the user; its focus listeners fill the two read-only fields after it
	 * with the NAZIV and VRSTA_SKLADISTA of the matching SKLA row.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;     
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPoslovna;
	/**
	 * Has no lookup listener of its own; unosIspravanDo fills it when it validates up to txtDok.
	 */
	private JTextField txtPoslovnaNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;  
	/**
	 * Filters osveziListu by document number, and when validation reaches txtRacun it also moves
	 * the matching top row to the bottom table, after which it is cleared.
	 */
	private JTextField txtDok;
	/**
	 * Takes an F-prefixed invoice number that is turned into a document number and used the same
	 * way as txtDok.
	 */
	private JTextField txtRacun;
	  
			
	/**
	 * Only a value that starts with F or f and is longer than seven characters is used; the text
	 * after the seventh character is parsed as a document number.
	 */
	private String racun="";
	private int dok=0;
	/**
	 * Code of the warehouse as typed; queries filter promet by the row ID kept in sklaid, not by
	 * this code.
	 */
	private int sifras=0;
	/**
	 * Company year, added as a GODINA filter only when Opcije.viseGodina is on.
	 */
	private int godina=0;
	private int putnik;
	private int sifrak=0;
	/**
	 * ID of the SKLA row for sifras. It is set in unosIspravanDo and osveziListu and is 0 when no
	 * row matches.
	 */
	private int sklaid;
	private int poslovna=0;
	/**
	 * ID of the KOMT row for sifrak. It is resolved only when validation is called for
	 * txtPoslovna, and the poslovna lookup and browse filter depend on it, so it stays 0 until
	 * that step runs.
	 */
	private int komtid=0;
	/**
	 * Both dates stay null until saEkrana parses them; unosIspravanDo does not pass beyond the
	 * date fields while either is null or while datumOd is after datumDo.
	 */
	private Date datumOd,datumDo=null;
	/**
	 * Top table model holding candidate documents from osveziListu, with columns RBR, DOK, PUTNIK,
	 * SIFRA, NAZIV, POSLOVNA, POSNAZIV, DPO, VALUTA, STAVKA, IZNMALD, RACUN and ID in that order.
	 */
	CursorTableModel pom_kartica=new CursorTableModel();
	/**
	 * Bottom table model holding documents chosen for sending. osveziListu rebuilds it empty with
	 * the same 13 columns, so a refresh drops any selection that has not been sent.
	 */
	CursorTableModel pom_kartica1=new CursorTableModel();
	
	public EFaktureRacunOtpremnica(Application aApp)
	{
      // The second argument is 250 when either Dodatak check holds and 330 otherwise.
      super(3, ((Dodatak.hermes() || Dodatak.trigema()) ? 250 : 330), aApp);
       
      setTitle("eFAKTURA");
      
      // Copied once here, so the screen keeps this year for as long as it is open.
      godina = Procedure.godina_preduzeca;
           
      unosIspravanDo(txtSifras);
      
      // onItemSelect compares aTablename with the names 'Gornja' and 'Donja' to decide which way a
      // row moves. The bottom table gets its model only in configureTableDonja, after osveziListu
      // has built one with columns.
      pom_kartica=new CursorTableModel();//setka za gornju tabelu
      tblSpisak2.setModel(pom_kartica);  
      tblSpisak2.setName("Gornja");
           
      pom_kartica1=new CursorTableModel();//setka za donju tabelu              
      tblSpisak1.setName("Donja");
      
      pack();
	}

	/**
	 * Builds the filter fields. Each key field is paired with read-only name fields, which
	 * NazivPoKljucuListener fills from the given table, key column and name column, and with a key
	 * listener for browsing the register.
	 */
	protected void initComponents()
	{
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
	    txtSifras.addFocusListener(new ProveraUnosaListener(this));
	    txtSifras.setDocument(new NumberDocument(3));
	    
	    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
	    // Two lookups on the same field fill the name and VRSTA_SKLADISTA from SKLA by SIFRA;
	    // unosIspravanDo later treats an empty name field as an unknown warehouse.
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
	    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));  
	    
	    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
	
	    txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4);
	    txtPutnik.setDocument(new NumberDocument(6));
	    txtPutnik.addFocusListener(new ProveraUnosaListener(this));
	    txtPutnikNatpis = SwingUtil.createReadOnlyTextField(275);
	    txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
	    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application)); 
	    
	    txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
	    txtSifrak.setDocument(new NumberDocument(6));
	    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
	    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
	    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
	    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application)); 
	    
	    txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4);
	    txtPoslovna.setDocument(new NumberDocument(6));
	    txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
	    txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(275);
	    // Only a browse listener is set here. When validation reaches txtPoslovna it is replaced
	    // by one limited to the customer's KOMTID.
	    txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application,"registar.poslovne"));	    
	    
	    txtDok = SwingUtil.createSelectAllTextField(70, true, 4);
	    txtDok.setDocument(new NumberDocument(9));
	    txtDok.addFocusListener(new ProveraUnosaListener(this));

	    txtRacun = SwingUtil.createSelectAllTextField(150, true);
	    txtRacun.setDocument(new StringDocument(50));
	    txtRacun.addFocusListener(new ProveraUnosaListener(this));

	    txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
	    txtDatumOd.setDocument(new DateDocument());
	    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
	    txtDatumDo.setDocument(new DateDocument());
	    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));


	}

	/**
	 * Leaves the west region empty.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{
		return;
	}

	protected void layoutComponentsEast(Container aContainer)
	{
		// The single button's label is the name that printPressed tests for to reload the top
		// list.
		JPanel panelDugmad = createGridPane(0,1);

		     
      panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz računa", "")));

      aContainer.add(panelDugmad);
	}

	@Override
	protected void configureTable()
	{
		// Skipped while the model has no columns, so nothing is set up before the first query. ID
		// gets zero widths, which hides it while the model still carries it for the row-moving
		// code.
		if(pom_kartica.getColumnCount()!=0)
			{
			   tblSpisak2.setModel(pom_kartica);  
			   // Row height scales with Procedure.fh: with fh 1.2 the product is 30.0 and the cast
			   // gives 30.
			   tblSpisak2.setRowHeight((int)(25*Procedure.fh));
			   
			   
			   SwingUtil.setColumn(tblSpisak2, "RBR", "Rbr", 30, 40, 85);              
               SwingUtil.setColumn(tblSpisak2, "DOK", "Dok", 50,60, 80);
               SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 100,450, 750);              
               SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 50, 60, 80);
               SwingUtil.setColumn(tblSpisak2, "POSNAZIV", 120, 450, 750);
               SwingUtil.setColumn(tblSpisak2, "DPO", "Datum", 60, 110, 130);               
               SwingUtil.setColumn(tblSpisak2, "VALUTA", "Valuta", 60, 110, 130);             
               SwingUtil.setColumn(tblSpisak2, "STAVKA", "Br. stavki" , 50, 80, 90);
               SwingUtil.setColumn(tblSpisak2, "IZNMALD", "Iznos", 90, 110, 150);
               SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 80, 110, 130);             
               SwingUtil.setColumn(tblSpisak2, "ID", 0, 0, 0);
			   
			}
	}

	
	/**
	 * Each branch tests the action name. super.printPressed runs afterwards in every case.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		
	 if (aName.equalsIgnoreCase("Prikaz računa"))
     {
         
		 osveziListu();
		 
	 }
	 
	
	 
	 if (aName.equalsIgnoreCase("E-Faktura"))
	 {

	     // Each bottom row is handled on its own. Options, report parameters, a new ZBIRNI number
	     // and the send or print step are redone for every document, and a row that fails only
	     // shows a message before the loop goes on.
	     for (int i = 0; i < pom_kartica1.getRowCount(); i++)
	     {
	    	 Map<String, Object> paramsMap = new HashMap<String, Object>();
				
		   // The numeric value of this option picks a signature label set further down; the on/off
		   // flag is used only when that value matches none of the listed cases.
		   boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		   int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
		   
		   boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		   
		   boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		   int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		    
		   // A non-zero option value limits the logo to the company with that code: with value 5
		   // and Procedure.sifra_preduzeca 3 the logo is switched off, while 0 keeps it for all
		   // companies. The same rule is repeated for each logo option below.
		   if((pom_sklaid!=0)&&(pom_sklaid!=Procedure.sifra_preduzeca))
			{
		       opcija_logo=false;
		    }
		   String logoPrezeca = "";
		   // With the description 'visepreduzeca' the company code becomes a suffix, which is
		   // appended to the name passed to Opcija.opis for LOGO_VELIKI below.
		   if(opcija_logo&& Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca"))
		   {
			   logoPrezeca =Procedure.sifra_preduzeca+"";
		   }
		    
		   String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo");
		   
		    
		   boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
		   
		   pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
		   if ((pom_sklaid !=0)&&(pom_sklaid!=Procedure.sifra_preduzeca))
			{
		          opcija_dva_loga=false;
		    }
		   
		   String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA,"logoFooter");
		   
		   boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
		   
		   pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_FOOTER);
		   if ((pom_sklaid !=0)&&(pom_sklaid!=Procedure.sifra_preduzeca))
			{
		          opcija_logoFooter=false;
		    }
		   
		   // Replaces the footer name read from DVA_LOGOA, so the LOGO_FOOTER description is the
		   // one that ends up in logo_footer.
		   opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER,"logoFooter");
		   
		   boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
		    
		   pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
		   if ((pom_sklaid !=0)&&(pom_sklaid!=Procedure.sifra_preduzeca))
			{
		          opcija_logo_v=false;
		    }
		   
		   opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI,opcija_logoFile+logoPrezeca);
		   
		   // Under this option and version 'S', warehouse code 4 appends its code to the file
		   // name, so logo becomes logo4; any other warehouse goes back to the name from
		   // LOGO_NA_PORESKOJ_FAKTURI.
		   if(Opcija.ukljuceno(Opcija.MEDIKOFARM))
			{
				if(Opcije.verzija.equalsIgnoreCase("S"))
				{
				   	if(sifras==4)
						opcija_logoFile =opcija_logoFile + sifras;
					else
					   	opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI,"logo");
				}
			}
		   
		   boolean opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);
		   
		   
			// Looks up the warehouse row by company and code. Every value taken from it below
			// falls back to an empty string or 0 when no row is found.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			//vrati se nadji podatke za zadatu sifru
			CursorTableModel ctmSkladista = readTab("skla");
			boolean resultSkladista=!ctmSkladista.isEmpty();
			
			 paramsMap.put("opcija_trigma",opcija_trigma);
			 paramsMap.put("skla_adresa",resultSkladista?ctmSkladista.getStringAtCol("ADRESA"):"");
			 paramsMap.put("mesto_skladista",resultSkladista?ctmSkladista.getStringAtCol("MJESTO"):"");
			 paramsMap.put("email_preduzeca",Procedure.email_preduzeca);	
			 
			 if(Opcija.ukljuceno(Opcija.NAPOMENA))
				{
					if((Dodatak.trigema())||(Dodatak.t_nafta()))
					 {
						String napomenaOpc="";
							 dodajUslov("SIFRA", 1);
							 CursorTableModel napom=readTab("napomena");
							 if(!napom.isEmpty())
							 {
								 // Joins the non-blank OPIS1 to OPIS20 of napomena row 1, each
								 // followed by a newline: OPIS1 'A', OPIS2 blank and OPIS3 'B'
								 // give A, newline, B, newline.
								 for(int k=1;k<21;k++)
								 {
									 napomenaOpc+=(napom.getStringAtCol("OPIS"+k).trim().length()>0?(napom.getStringAtCol("OPIS"+k)+"\n"):"");
								 }
							 }
							 
							 paramsMap.put("napomena_opc",napomenaOpc);
						SystemOut.println(napomenaOpc);
					 }
				}
			 if(opcija_logo||opcija_dva_loga||opcija_logo_v)
		     {
		        // Each path is Opcije.staragod with slashes turned into backslashes, followed by
		        // gif, a backslash and the name plus .gif; a staragod of C:/data/ and the name
		        // logo give C:\data\gif\logo.gif.
		        paramsMap.put("logo", Opcije.staragod.replace('/','\\')+ "gif\\"+ opcija_logoFile+ ".gif");
		     }
			
			// Puts the same path under 'logo' when the basic logo option is on and under
			// 'logo_header' otherwise, so with only the two-logo or large-logo option on, both
			// keys carry it.
			if(opcija_logo||opcija_dva_loga||opcija_logo_v)paramsMap.put(opcija_logo?"logo":"logo_header", Opcije.staragod.replace('/','\\')+"gif\\"+ opcija_logoFile+ ".gif");
			if(opcija_dva_loga||opcija_logoFooter)
			{
			  paramsMap.put("logo_footer", Opcije.staragod.replace('/','\\')+"gif\\"+ opcija_logoFileFooter+ ".gif");
			  // For this report a footer file with '1' before .gif is preferred when it exists on
			  // disk; otherwise the plain footer path stays.
			  if(aReport.equalsIgnoreCase("IzvRacuniRacunIzvozDvaLoga"))
			  {
				  File file = new File(Opcije.staragod.replace('/','\\')+"gif\\"+ opcija_logoFileFooter+ "1.gif");
				  SystemOut.println("**opcPutanjaCsv>>>**file****"+file.getAbsolutePath());
				  if(file.exists())
			        paramsMap.put("logo_footer",Opcije.staragod.replace('/','\\')+"gif\\"+ opcija_logoFileFooter+ "1.gif");
			    
			  }
			}
			// Adds the OPIS of the korisnik row for Procedure.kor_javna and a fixed export logo
			// path.
			if((opcija_trigma)||(Dodatak.piramida()))
			{
				 dodajUslov("JAVNA", Procedure.kor_javna);
				 CursorTableModel korisnikCTM = readTab("korisnik");
				 paramsMap.put("opisKorisnik",korisnikCTM.getStringAtCol("OPIS"));
				 paramsMap.put("logoIzvoz",Opcije.staragod.replace('/','\\')+ "gif\\logoIzvoz.gif");
			}
			paramsMap.put("identbroj_skladista" , resultSkladista?ctmSkladista.getStringAtCol("IDENTBROJ"):"");
			paramsMap.put("NULL_DATUM",Util.strToDate("01.01.0001"));
			paramsMap.put("telefon_skladista" , resultSkladista?ctmSkladista.getStringAtCol("TEL"):"");
	        paramsMap.put("mjesto_skladista" , resultSkladista?ctmSkladista.getStringAtCol("MJESTO"):"");
	        paramsMap.put("adresa_skladista" , resultSkladista?ctmSkladista.getStringAtCol("ADRESA"):"");
	        paramsMap.put("TABELA","promet");
	        // The value picks the signature captions: 7 sets only label1 'Izdao:' and label2
	        // 'Preuzeo:', and 6 also sets label5 and label6. For an unlisted value the on/off flag
	        // chooses between two pairs.
	        if(faktura_preuzeo_iznos==4)
	        {
	        	paramsMap.put("label1", "Fakturisao:");
	        	paramsMap.put("label3", "Robu izdao:");
	        	paramsMap.put("label4", "Robu prevozio:");
	        	paramsMap.put("label2", "Robu preuzeo:");
	        }else if(faktura_preuzeo_iznos==5)
	        {
		        paramsMap.put("label1", "Fakturisao:");
		        paramsMap.put("label3", "Pripremio:");
		        paramsMap.put("label4", "Kontrolisao:");
		        paramsMap.put("label2", "Primio:");
	        }else if(faktura_preuzeo_iznos==6)
	        {
	        	paramsMap.put("label1", "Obračunao (odg. lice):");
		        paramsMap.put("label3", "Robu izdao (ime, prezime):");
		        paramsMap.put("label4", "Račun primio:");
		        paramsMap.put("label2", "Robu primio:");
		        paramsMap.put("label5", "Br. LK:");
		        paramsMap.put("label6", "Datum:");
	        }else if(faktura_preuzeo_iznos==3)
	        {
	        	paramsMap.put("label1", "Fakturisao:");
		        paramsMap.put("label3", "Odg. lice:");
		        paramsMap.put("label2", "Robu preuzeo:");
	        }else if(faktura_preuzeo_iznos==2)
	        {
	 	        paramsMap.put("label1", "Robu izdao:");
		        paramsMap.put("label3", "Kontrolisao:");
		        paramsMap.put("label2", "Robu preuzeo:");
	        }else if(faktura_preuzeo_iznos==7)
	        {
		        paramsMap.put("label1", "Izdao:");
		        paramsMap.put("label2", "Preuzeo:");
	        }else if(faktura_preuzeo_iznos==8)
	        {
		        paramsMap.put("label1", "Fakturisao:");
		        paramsMap.put("label3", "Kontrolisao:");
		        paramsMap.put("label2", "Primio:");
	        }else if(faktura_preuzeo_iznos==9)
	        {
		        paramsMap.put("label1", "Prodavac:");
		        paramsMap.put("label2", "Kupac:");
	        }
	        else if(faktura_preuzeo_iznos==10)
	        {
	        	paramsMap.put("label1", "Robu izdao:");
		        paramsMap.put("label3", "Robu fakturisao:");
		        paramsMap.put("label2", "Robu preuzeo:");
	        }
	        else if(faktura_preuzeo_iznos==11)
	        {
	         	paramsMap.put("label1", "Fakturisao:");
			    paramsMap.put("label3", "Kontrolisao:");
			    paramsMap.put("label2", "Rukovodilac:");
	        }
	        else if(faktura_preuzeo_iznos==12)
	        {
		        paramsMap.put("label1", "Fakturisao:");
			    paramsMap.put("label3", "Robu preuzeo:");
			    paramsMap.put("label2", "Robu izdao:");
	        }
	        else if(faktura_preuzeo_iznos==13)
	        {
		        paramsMap.put("label1", "Robu izdao:");
			    paramsMap.put("label3", "Za preduzeće:");
			    paramsMap.put("label2", "Robu preuzeo:");
	        }
	        else if(faktura_preuzeo_iznos==14)
	        {
		        paramsMap.put("label1", "Fakturu izdao:");
			    paramsMap.put("label2", "Fakturu primio:");
	        }
	        else if(faktura_preuzeo_iznos==15)
	        {
		        paramsMap.put("label1", "Fakturisao:");
			    paramsMap.put("label3", "Primio:");
			    paramsMap.put("label2", "Direktor:");
	        }
	        else
	        {
	        	paramsMap.put("label1", faktura_preuzeo?"Fakturisao:":"Robu izdao:");
		        paramsMap.put("label2", faktura_preuzeo?"Odg. lice:":"Robu preuzeo:");
	        }
	        paramsMap.put("sifra_skladista",resultSkladista?ctmSkladista.getIntAtCol("SIFRA"):0);
	        paramsMap.put("naziv_skladista",resultSkladista?ctmSkladista.getStringAtCol("NAZIV"):"");
	        paramsMap.put("sifra_prs" , 0);
	        // The software footer text depends on whether Opcije.verzija equals 'B', ignoring
	        // case.
	        paramsMap.put("softver",!Opcije.verzija.equalsIgnoreCase("B")?("Software: www.software-vendor.example          r"):"Software: Primer Softver 011/555-0100          r");
	        // The code column caption follows the catalogue-display option.
	        paramsMap.put("kod",kataloski_prikaz?"KAT. BROJ":"BAR_KOD");
	        paramsMap.put("ime_valute","DIN");
	        if(Dodatak.piramida())
	        {
	        	paramsMap.put("checkPiramida","");
	        }
			 // Passes the document's free-text OPIS1 to OPIS15, looked up by PROMETID, to the
			 // report as opis1w to opis15w. Each is empty when no row exists.
			 dodajUslov("PROMETID", pom_kartica1.getIntAtCol(i, "ID"));
			 //vrati se nadji podatke za zadatu sifru
			 CursorTableModel rsOpis = readTab("opis");
		
			 boolean resultOpis=!rsOpis.isEmpty();
			                  
			 paramsMap.put("opis1w",resultOpis?rsOpis.getStringAtCol("OPIS1"):"");
			 paramsMap.put("opis2w",resultOpis?rsOpis.getStringAtCol("OPIS2"):"");
			 paramsMap.put("opis3w",resultOpis?rsOpis.getStringAtCol("OPIS3"):"");
			 paramsMap.put("opis4w",resultOpis?rsOpis.getStringAtCol("OPIS4"):"");
			 paramsMap.put("opis5w",resultOpis?rsOpis.getStringAtCol("OPIS5"):"");
			 paramsMap.put("opis6w",resultOpis?rsOpis.getStringAtCol("OPIS6"):"");
			 paramsMap.put("opis7w",resultOpis?rsOpis.getStringAtCol("OPIS7"):"");
			 paramsMap.put("opis8w",resultOpis?rsOpis.getStringAtCol("OPIS8"):"");
			 paramsMap.put("opis9w",resultOpis?rsOpis.getStringAtCol("OPIS9"):"");
			 paramsMap.put("opis10w",resultOpis?rsOpis.getStringAtCol("OPIS10"):"");
			 paramsMap.put("opis11w",resultOpis?rsOpis.getStringAtCol("OPIS11"):"");
			 paramsMap.put("opis12w",resultOpis?rsOpis.getStringAtCol("OPIS12"):"");
			 paramsMap.put("opis13w",resultOpis?rsOpis.getStringAtCol("OPIS13"):"");
			 paramsMap.put("opis14w",resultOpis?rsOpis.getStringAtCol("OPIS14"):"");
			 paramsMap.put("opis15w",resultOpis?rsOpis.getStringAtCol("OPIS15"):"");
			 boolean opcAkcRabat=Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
			 paramsMap.put("opc_akc_rabat",opcAkcRabat);
		
			 boolean poslato=false;
			    //formiranje zbirnog racuna		  		
			 ArrayList<Object> paramsDok = new ArrayList<>();
			 // Values must follow the placeholders of the where clause below: warehouse ID, the
			 // year only under Opcije.viseGodina, then 'IZ'. Despite its indentation, 'IZ' is
			 // added in every case.
			 paramsDok.add(sklaid);
			 if (Opcije.viseGodina)
				paramsDok.add(Integer.valueOf(godina));
				paramsDok.add("IZ");
			
				int brDokumenta=0;
			
			 // The new summary number comes from PrviSlobodanBrojListener.pronadji over ZBIRNI of
			 // this warehouse's outgoing documents whose ZBIRNI is above 0. Under the two Dodatak
			 // checks it stays 0 and the update appends ZBIRNI=DOK instead; MySQL applies
			 // single-table SET assignments from left to right, so the document's own number wins.
			 if ((!Dodatak.hermes())&&(!Dodatak.trigema()))
				{
			 		brDokumenta = PrviSlobodanBrojListener.pronadji(0,null, "PROMET", "ZBIRNI", " where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=? AND ZBIRNI>0 ", paramsDok, "ZBIRNI");
				}
		
			 ArrayList<Object> params = new ArrayList<>();
			 params.add(brDokumenta);
			 params.add(new Date());
		
			 params.add(pom_kartica1.getIntAtCol(i, "ID"));
			 
			 // Stamps the summary number, the current date as DPOZBIRNI and VALUTA as VALUTAZBIR.
			 // This must run before the line query, which reads only documents whose zbirni is not
			 // 0.
			 DataDoCode.izvrsiKod("UPDATE promet SET  ZBIRNI = ?,DPOZBIRNI = ?,VALUTAZBIR = VALUTA "+((Dodatak.hermes()||Dodatak.trigema())?",ZBIRNI=DOK":"")+" WHERE ID = ?  ", params);
			 
			 // Shows the number in the bottom row's RACUN cell; configureTableDonja then reapplies
			 // the model to the table.
			 pom_kartica1.setValueAt(brDokumenta, i, "RACUN");
			 
			//sto se tice setovanja polja BEZ_RABAT za skracenu fakturu Trigema
			 if(Opcija.ukljuceno(Opcija.TRIGEMA))
			 {
				 ArrayList<Object> paramsEFaktTig = new ArrayList<>();
				 paramsEFaktTig.add(pom_kartica1.getIntAtCol(i, "ID"));		 
				 DataDoCode.izvrsiKod("UPDATE "+(pom_kartica1.getIntAtCol(i, "ID")>0?"promet":"predrac")+" SET BEZ_RABATA='D' WHERE ID=?",paramsEFaktTig);	 
			 }
			 
			 configureTableDonja();
		
		   	  		 
			 params=new ArrayList<>();
		 
			 params.add(pom_kartica1.getIntAtCol(i, "ID"));
		
			 // Returns one row per document line (promets) for this document, ordered by article
			 // code and line number. Columns that depend on a branch are replaced with '' or 0
			 // under the same alias, so the XML builder and the reports always find them. DOK is
			 // the new ZBIRNI number, while the delivery note's own number and date come as
			 // BROJOTPREMNICE and DPOOTPREMNICE.
			 String sql="SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.ZBIRNI AS DOK,  '' BROJ_RACUNA, '' AS RACUN1, "+
	       	     		"PS.RBR,(PO.NAZIV) ISTOVARNAZIV, (ME1.NAZIV) ISTMESTO, (PO.ADRESA) ISTADRESA,(PO.IDENTBROJ) IDENTBROJPOSLOVNA,"+
	       	     		"N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,N.TAKSA,PO.SIFRA AS POSLOVNA,N.TAKSA2, P.ID AS PROMETID, P.SALESINVOICEID, P.BROJUGOVORA, "
	       			    + "K.JBKJS, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, P.KLJUCPDVOSLOBODJENJA, P.BROJPDVOSLOBODJENJA,  "+((Dodatak.piramida()) ? " N.POM, N.TARIFNIBROJ, " :" '' POM, '' TARIFNIBROJ, ")+
			
			                " ROUND(N.TEZINA*N.KOMPAK,2) AS TEZINA_PAK,ROUND(N.NETO*N.KOMPAK,2) AS TEZINA_PAK_NETO, N.TEZINA AS NOMEN_TEZINA, N.NETO AS NOMEN_NETO, "+
			                "ROUND(N.NETO*PS.KOL,2) AS NETO, ROUND(PS.KOL*N.TEZINA,2)BRUTO, if(N.KOMPAK<>0, ROUND(PS.KOL / N.KOMPAK, 0), 0) AS BROJPAKOVANJA, DRKOM.NAZIV AS DRZAVA_KOMT,K.SIFRA SIFRAK,P.DPOZBIRNI DPO, PS.KOL, "+
			
			                "ROUND(PS.KOL*N.TEZINA,2)TEZINA,(ROUND(( PS.IZNMALD/ PS.KOL/1.0),3)) MALCEN,(ROUND( PS.IZNMALD/1.0,2))IZNMALD,PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL,  PS.UKALKMARZA,"+
			                "(ROUND( PS.IZNOSRAB/1.0,2)) IZNOSRAB, PS.RAZCEN, POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, "+
			                ((Dodatak.piramida()) ? " P.DPO DPOR,PS.AV_RABAT,PS.IZNOSAVR,PS.IZNOSAKC,PS.IZNOSRED," : " P.DPOR, 0 AV_RABAT, 0 IZNOSAVR, 0 IZNOSAKC, 0 IZNOSRED,")+			                
			                "PO.PUTNIK AS PUTNIK_POSLOVNA,"+	
			                ((Dodatak.piramida())? " N.METRO_SIFRA," : " '' METRO_SIFRA,")+
			                "C.LOKACIJA AS LOKACIJA,P.ODNOS,  (ROUND( (PS.IZPDV+  0.00000001)/1.0,4)) IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2,NO.OPIS3,NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10,"+
			          	     "CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP,"+				
			                "ME.POSTANSKIBROJ,(N.NAZIV) ARTIKAL,N.FAB_BROJ,N.JM,replace(N.BAR_KOD,'.','') BAR_KOD,(K.NAZIV)NAZIV_KOMT,(K.ADRESA),(K.TEL),(K.IDENTBROJ),(K.ZIRORAC),K.PDVBROJ,K.MATICNI, "+
			                ((Dodatak.piramida())? "K.GLNBROJ," : " '' GLNBROJ,")+	
			                "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV) MESTO, P.OPIS, P.RACUN,N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE, "+
			      	     		((Dodatak.piramida())? "PO.GLNBROJ AS GLNBROJJEDINICE," : " '' AS GLNBROJJEDINICE,")+	
			                "ME.POSTANSKIBROJ AS PTTPOSJEDINICE,  K.PUTNIK, PU.NAZIV AS NAZIV_PUTNIKA, PO.TEL, PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.NAZIV VOZILO,VO.SIFRA AS VOZAC, VO.BROJ REGBROJ,"+
			                "P.RACUN, P.KNJIZENO, "+
			                "COALESCE(PR.SIFRA, 0) AS PR_SIFRA, COALESCE(PR.NAZIV, '') AS PR_NAZIV, COALESCE(PR.ADRESA, '') AS PR_ADRESA, COALESCE(MEPR.NAZIV , '') AS PR_MESTO_NAZIV, COALESCE(PR.TEL , '') AS PR_TELEFON, "+
			                "COALESCE(PR.EMAIL , '') AS PR_SITE,  COALESCE(DRPR.NAZIV , '') AS PR_DRZAVA, COALESCE(UV.NAZIV , '') AS UV_NAZIV, COALESCE(UV.ADRESA , '') AS UV_ADRESA, COALESCE(UV.TEL, '') AS UV_TEL, COALESCE(UV.EMAIL, '') AS UV_EMAIL,"+
			                " COALESCE(UV.OPIS5, '') AS UV_SITE, COALESCE(MEUV.NAZIV, '')  AS UV_MESTO, "+
			                ((Dodatak.piramida())? "COALESCE(KC.NAZIV, '') AS NAZIV_ARTIKLA_DOBAVLJACA , ":" '' NAZIV_ARTIKLA_DOBAVLJACA, ")+
			                " P.BRFISK  ,(S.SIFRA)DAN1,(S.SIFRA)DAN2,(S.SIFRA)DAN3,(PS.KOL-PS.KOL)PROCENAT1,"+
			                "PS.PDV_KLJUC, PS.PDV_KATEGORIJA, "+
			                ((Opcija.ukljuceno(Opcija.TRIGEMA)&&Opcije.verzija.equalsIgnoreCase("S"))?"P.BEZ_RABATA,P.TABLICA,":"")+
			                "(PS.KOL-PS.KOL)PROCENAT2,(PS.KOL-PS.KOL)PROCENAT3 ,(null)SALDO,P.DOK BROJOTPREMNICE,P.DPO DPOOTPREMNICE,K.SEF,P.SKLAID "+
			       	     		"FROM  promet  as P "+
			       	     		"LEFT OUTER JOIN  promets  AS  PS ON PS.PROMETID =  P.ID "+
			       	     		"LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID "+
			       	     		"LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID "+
			       	     		"LEFT OUTER JOIN komt AS UV ON N.UVOZNIKID = UV.ID "+
			       	     		(Dodatak.piramida()?"LEFT OUTER JOIN komt_cena AS KC ON KC.KOMTID=P.KOMTID AND KC.NOMENID=PS.NOMENID and KC.KOLOD=0  ":"")+
			       	     		"LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "+
			       	     		"LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID "+
			       	     		"LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID "+
			       	     		"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK = PU.SIFRA "+
			       	     		"LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID "+
			       	     		"LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA  "+
			       	     		"LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "+
			       	     		"LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA  "+
			       	     		"LEFT OUTER JOIN mesto AS MEPR ON PR.MESTO=MEPR.SIFRA  "+
			       	     		"LEFT OUTER JOIN drzava AS DRPR ON DRPR.SIFRA = MEPR.DRZAVA  "+	 
			       	     		"LEFT OUTER JOIN mesto AS MEKOM ON MEKOM.SIFRA=K.MESTO  "+
			       	     		"LEFT OUTER JOIN drzava AS DRKOM ON DRKOM.SIFRA = MEKOM.DRZAVA  "+
			       	     		"LEFT OUTER JOIN mesto AS MEUV ON UV.MESTO=MEUV.SIFRA  "+	 
			       	     		"LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA  "+
			       	     		"LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA  "+
			       	     		"LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA  "+
			       	     		"LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "+
			       	     		"LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID "+ (Opcije.viseGodina ? " AND C.GODINA=P.GODINA " : "") + 		
			       	     		"where P.ID = ? and zbirni<>0  order by N.SIFRA,PS.RBR";
			       	           								
			       	 	
			       	 	 // Derived columns: MALCEN is IZNMALD divided by KOL to three places (100
			       	 	 // over 3 gives 33.333). BROJPAKOVANJA is KOL over KOMPAK, rounded, and 0
			       	 	 // when KOMPAK is 0 (24 and 10 give 2). KATEGORIJA_POREZA is 'S' when
			       	 	 // empty. IZPDV gets 0.00000001 added before rounding to four places, so a
			       	 	 // value stored just under a half step rounds up.
			       	 	 CursorTableModel cursor= DataCollector.vratiKursorZa(sql, params);
			       			       	 	  
			       	 	  String napomena1 ="";
			       	 	  String napomena2="";     	 	  
			       	 	              
			       	 	              // Note texts from napomena row 1: OPIS1 becomes the report
			       	 	              // parameter napomena1, or null when empty. OPIS2 is kept
			       	 	              // only for the XML note, since its own parameter is set to
			       	 	              // null.
			       	 	              dodajUslov("SIFRA", 1);
			       	 	            CursorTableModel rs=findCol("napomena", "OPIS1");
			       	 	           napomena1 = !rs.isEmpty() ? rs.getStringAtCol("OPIS1"):"";           
			       	 	              
			       	 	          rs=findCol("napomena", "OPIS2");
			       	 	          napomena2 =!rs.isEmpty() ? rs.getStringAtCol("OPIS2"):"";
			       	 	          
			       	 	
			       	 	        paramsMap.put("rac1",true);
			       	        	paramsMap.put("rac2",true);
			       	        	paramsMap.put("rac3",true); 
			       	        	paramsMap.put("rac4",true);
			       	        	paramsMap.put("rac5",true);
			       	 	          paramsMap.put("napomena1",(napomena1.length()>0?napomena1:null));
			       	          paramsMap.put("napomena2",null); 
			       	          paramsMap.put("vozacw",null);
			       	          paramsMap.put("vozilow",null);
			       	            	
			       	           // SEF is read from the first line's customer. When it is not set,
			       	           // E_FaktureXml.daLiJeSef decides from the customer code, MATICNI
			       	           // and the normalized JBKJS built below.
			       	           boolean sef=cursor.getBoolEunAtCol("SEF");
			       	           SystemOut.println("SEF: "+sef);
			       	           if(sef==false){
			       	        	   // A JBKJS of exactly 5 characters, or a shorter non-blank one, is passed as is. A longer one
			       	        	   // has its sixth character removed, so
			       	        	   // '12345-6' becomes '123456'. A blank one becomes "".
			       	        	   String jbkjs=cursor.getStringAtCol("JBKJS").length()==5?cursor.getStringAtCol("JBKJS"):cursor.getStringAtCol("JBKJS").trim().length()>0?
			       	        			   (cursor.getStringAtCol("JBKJS").length()>5?new StringBuilder(cursor.getStringAtCol("JBKJS")).deleteCharAt(5).toString():cursor.getStringAtCol("JBKJS")):"";           
			       	           		   sef = E_FaktureXml.daLiJeSef(cursor.getIntAtCol("SIFRAK"),cursor.getStringAtCol("MATICNI"),jbkjs); 
			       	           		   
			       	            	  }
			       	           
			       	           // SEF customers get the document as an XML e-invoice titled by the
			       	           // delivery note number, formatted with the pattern 0000 (42 becomes
			       	           // 0042); all other customers get a printed tax invoice in the else
			       	           // branch.
			       	           if(sef){
			       	        	   paramsMap.put("izv_naslov","OTPREMNICA BROJ");
			       	        	   paramsMap.put("rpt_dok",pom_kartica1.getIntAtCol(i, "DOK"));
				        	       paramsMap.put("rpt_dok_pom",NumberUtil.formatNumber(pom_kartica1.getIntAtCol(i, "DOK"), "0000"));
				        	       // Under these Dodatak checks the document's own OPIS1 and OPIS2
				        	       // replace the napomena texts; they are joined as OPIS1, '; ', a
				        	       // newline and OPIS2 when OPIS2 is not blank. OPIS3 and OPIS4
				        	       // become vozacw and vozilow, or null when empty.
				        	       if((Dodatak.trigema())||(Dodatak.t_nafta()))
				           		    {
				           		    	 String vozac="";
								            		 String vozilo = "";
					                		 
				           		    	    dodajUslov("PROMETID", pom_kartica1.getIntAtCol(i, "ID"));
				           			        //vrati se nadji podatke za zadatu sifru
				           				    rs = findCol("opis","OPIS1");
				           			        
				           				              
				           				      napomena1 =!rs.isEmpty() ? rs.getStringAtCol("OPIS1"):"";
				           			                   
				           				      dodajUslov("PROMETID", pom_kartica1.getIntAtCol(i, "ID"));
				           			      //vrati se nadji podatke za zadatu sifru
				           				   rs = findCol("opis","OPIS2");
				           			        
				           				                
				           				      napomena2 =!rs.isEmpty() ? rs.getStringAtCol("OPIS2"):"";
				           			                
				           				paramsMap.put("napomena1", (napomena1.length()>0||napomena2.length()>0?napomena1+(napomena2.trim().length()>0?"; \n"+napomena2:""):null));
				           				
				           				
				           				dodajUslov("PROMETID", pom_kartica1.getIntAtCol(i, "ID"));
				           			      //vrati se nadji podatke za zadatu sifru
				           				   rs = findCol("opis","OPIS3");
				           			        
				           				   vozac =!rs.isEmpty() ? rs.getStringAtCol("OPIS3"):"";
				           				   
				           				   paramsMap.put("vozacw", vozac.length()>0?vozac:null);
				           				   
				           				   
				           				   dodajUslov("PROMETID", pom_kartica1.getIntAtCol(i, "ID"));
				           			      //vrati se nadji podatke za zadatu sifru
				           				   rs = findCol("opis","OPIS4");
				           			        
				           				   vozilo =!rs.isEmpty() ? rs.getStringAtCol("OPIS4"):"";
				           				   
				           				   paramsMap.put("vozilow", vozilo.length()>0?vozilo:null);
				           		    }
				        	       else{
				        	   // Clears only the napomena1 report parameter; the local napomena
				        	   // texts still feed the XML note.
				        	   paramsMap.put("napomena1",null);  }  	   
				        	       
				        	       
				        		
				        	       
				        	       // Sends only when IDENTBROJ trims to 9 characters and MATICNI
				        	       // to 8. A failed send or a wrong length shows a message and
				        	       // sets ZBIRNI back to 0, which returns the document to the list
				        	       // that osveziListu loads.
				        	       if(cursor.getStringAtCol(0, "IDENTBROJ").trim().length()==9 && cursor.getStringAtCol(0, "MATICNI").trim().length()==8){
				        	       
				        	   		// The note passed is napomena1, followed by '; ', a newline
				        	   		// and napomena2 when napomena2 is not blank.
				        	   		if(!E_FaktureXml.generisiXmlEfakt(cursor, paramsMap, false, "RSD", napomena1+(napomena2.trim().length()>0?"; \n"+napomena2:""),"",false,true,Opcija.ukljuceno(Opcija.TRIGEMA))) 		   
				        	   			    				 {poslato=false;
				            				 SwingUtil.prikaziNeispravanUnos(this, "Nije poslat racun za komitenta: " + cursor.getStringAtCol(0, "SIFRAK") + " " + cursor.getStringAtCol(0, "NAZIV_KOMT"));
				            				 ArrayList<Object> paramsVrati = new ArrayList<>();
				            				 paramsVrati.add(pom_kartica1.getIntAtCol(i, "ID"));
				            				 DataDoCode.izvrsiKod("UPDATE promet SET ZBIRNI = 0 WHERE ID = ?", paramsVrati);
				             	 	   		}else {poslato=true;	
				             	
				             	 	   		}
				        	            	   }else{
				          	 		   	poslato=false;
				          	 		   	   SwingUtil.prikaziNeispravanUnos(this, "PIB ili matični nije ispravan za komitenta: " + cursor.getStringAtCol(0, "SIFRAK") + " " + cursor.getStringAtCol(0, "NAZIV_KOMT"));
				          	 		   	   ArrayList<Object> paramsVrati = new ArrayList<>();
				          	 		   	   paramsVrati.add(pom_kartica1.getIntAtCol(i, "ID"));
				          	 		   	   DataDoCode.izvrsiKod("UPDATE promet SET ZBIRNI = 0 WHERE ID = ?", paramsVrati);
				             	     		
				          	 		   } 
				           		     			    	  
				       	       
					}else{
						// DOK from the cursor is the new ZBIRNI number here, and napomena2 names
						// the original delivery note number.
						paramsMap.put("rpt_dok", cursor.getIntAtCol(0, "DOK"));
						paramsMap.put("rpt_dok_pom", NumberUtil.formatNumber(cursor.getIntAtCol(0, "DOK"), "0000"));
						paramsMap.put("izv_naslov","Broj fakture");
						paramsMap.put("napomena2","PO OTPREMNICI BROJ: "+pom_kartica1.getIntAtCol(i, "DOK"));
						
						// Starts from the base report name, replaced under the option and then by
						// the later Dodatak checks in order, so the last matching check decides.
						String Report = "IzvRacuniPoreskaFaktura_srb";
						if (Opcija.ukljuceno(Opcija.TRIGEMA))
							Report = "IzvRacuniPoreskaFakturaTrigma_Srbija";
						
						// Under this check the PDV record is sent first. Only when that fails is
						// the report printed, under its own name, followed by a five-second pause
						// of the current thread. The final launch below is skipped for this check,
						// so a successful send prints nothing.
						if (Dodatak.hermes()&&!E_FaktureXml.posaljiPdvEvidenciju(cursor.getIntAtCol(0, "PROMETID"))) 		   
		    			   {
								SwingUtil.prikaziNeispravanUnos(this, "Nije poslat racun za komitenta: " + cursor.getStringAtCol(0, "SIFRAK") 
								+ " " + cursor.getStringAtCol(0, "NAZIV_KOMT"));
								
								Report = "IzvRacuniPoreskaFaktura_srbLogoHermes";
								
								new PokreniReport(Report, cursor, paramsMap,UnosFrame.application, false, false);
								try 
								{
								      Thread.sleep(5000);
								 } catch (InterruptedException e) 
								 {
								      System.err.println(e);
								 }
									
		    			   }
						
						if(Dodatak.dekor())
				       	 {
				       		 Report = "IzvRacuniPoreskaFakturaDekorSrb";
				       	 }
						if(Dodatak.t_nafta())
				       	 {
				       		 Report = "IzvRacuniPoreskaFakturaTrigmaNafta";
				       	 }
			    		 if(Dodatak.piramida())
		        		  {		    			  
			    			 Report = "IzvRacuniPoreskaFakturaPiramida_srb1";	
		         		  }	
						if (!Dodatak.hermes())
							new PokreniReport(Report, cursor, paramsMap,UnosFrame.application, false, false);
						
						}   
				           		     			    	  
		           		     }
		           	 // Shown after the loop whatever happened to each row. The list is then
		           	 // reloaded, which also empties the bottom table.
		           	 SwingUtil.prikaziInformaciju(this,"Računi su poslati.");	 
		           	   
	    		         osveziListu();	 
	                    
	 }
		 super.printPressed(aControl, aName, aReport);
	} 

	/**
	 * Copies the field text into the filter fields. Empty or non-numeric codes become 0 through
	 * the strToIntDef default, and the rest of the code treats 0 as no filter. sklaid, komtid and
	 * godina are not set here.
	 */
	@Override
	public void saEkrana()
	{	
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    	racun=txtRacun.getText().trim();
    	putnik=NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
    	sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    	dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    	poslovna=NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
    	datumOd=Util.strToDate(txtDatumOd.getText().trim());
    	datumDo=Util.strToDate(txtDatumDo.getText().trim());
       
	}

	/**
	 * Validates the fields in screen order up to aControl. Each check returns true as soon as
	 * aControl is the field it guards, so a call for a later field reruns every earlier check, and
	 * a call for txtSifras checks nothing. Some steps also act: the txtPoslovna step resolves
	 * komtid, the txtDok step fills the unit name, and the txtRacun and txtDatumOd steps move rows
	 * to the bottom table.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		if (aControl == txtSifras)
		  return true;
		
        saEkrana();
	
		if(sifras==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	

		// Looks up the warehouse by company and code and stores its ID in sklaid, even when a
		// later check fails.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		//vrati se nadji podatke za zadatu sifru
		CursorTableModel rs = readTab("skla");
	
		
	    boolean result=!rs.isEmpty();
	    
	    sklaid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
	    
	    String oznaka =!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") :"";
	    
	    // A warehouse whose OZNAKA is 'C' is refused unless Procedure.ovlascenje is 4.
	    if(result)
	    	if((Procedure.ovlascenje != 4)&&(oznaka.equalsIgnoreCase("C")))
	    	{
	    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
	    		SwingUtil.setFocusTo(txtSifras, true);
	    		return false;	    		
	    	}
		if(!result)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		else
			if(txtSifrasNatpis.getText().length()==0)
			{
			   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			   SwingUtil.setFocusTo(txtSifras, true);
			   return false;
			}
    	if(aControl == txtPutnik)
   		  return true;
   	// Putnik is optional; Validiraj checks it against its name field.
   	if(!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis))
   	  	return false;
   	
       if(aControl==txtSifrak)
   	   return true;
       
       // A customer code without a looked-up name is refused; 0 means no customer filter.
       if(sifrak!=0&&txtSifrakNatpis.getText().length()==0)
       {
          SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
	      SwingUtil.setFocusTo(txtSifrak, true);
	      return false;   	
       }
    	// Resolves komtid, limited by company when Opcije.komtpred is on, and rebinds the unit
    	// browser to that customer's units with their place and address. komtid is 0 when no
    	// customer is found.
    	if(aControl==txtPoslovna)//dodje direktno posle sifre komitenta
    	{
    		if(Opcije.komtpred)
    		{
    		   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);    		
    		}
    		
			dodajUslov("SIFRA", sifrak);
			//vrati se nadji podatke za zadatu sifru
			CursorTableModel rs1 = readTab("komt");
		
			komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
			BrowseListener.razvezi(txtPoslovna);
			BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[]{"P.NAZIV", "M.NAZIV AS "+Nazivi.MJESTO(false) , "ADRESA"}, new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid}, application, "registar.poslovne");
			
			return true;
    	}
    	
	// With a unit code set, fetches its name for this customer; an empty result rejects the code.
	if((aControl==txtDok)&&(poslovna!=0))
    	{
			dodajUslov("KOMTID",komtid);
			dodajUslov("SIFRA", poslovna);
			
			CursorTableModel rs1 = readTab("poslovna");
		
			
			
			txtPoslovnaNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "");
    		
			if(txtPoslovnaNatpis.getText().length()==0)
        	{
        		SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
				SwingUtil.setFocusTo(txtPoslovna, true);
				return false;

        	}
    	}	
		
		if(aControl == txtDok)
			return true;
		//da li sam uneo dokument
		if((aControl == txtRacun)&&(dok!=0))
		{
			// A non-zero document number moves the first top row with that DOK to the bottom
			// table. Setting i to the row count ends the loop, which also keeps the index valid
			// after the removal. The field is cleared either way so the next number can be typed.
			boolean nasao=false;
			
			for(int i = 0; i < pom_kartica.getRowCount(); i++)
	     	   {
					
	     	         if(dok == pom_kartica.getIntAtCol(i, "DOK"))
	     	    	 {
	     	    		nasao = true;
	     	    		prenesiUDonju(i);          
						i=pom_kartica.getRowCount();	     	    		
	     	    	 }//kraj if
			    } //kraj for
			// Poruka u slucaju da ne pronadje dokument u brojnoj listi
	         if(!nasao)
	         {
	         	SwingUtil.prikaziNeispravanUnos(this, "Pogrešan broj računa "+dok);
	         }
			dok=0;
		    txtDok.setText("");
			SwingUtil.setFocusTo(txtDok, true);	
		}

	if(aControl == txtRacun)
	{
		return true;
	}	
	if(aControl == txtDatumOd)// da li sam uneo broj racuna
		if((racun.startsWith("F")||racun.startsWith("f"))&&(racun.length()>7))
		{
			boolean nasao=false;
			
			int pom_racun = NumberUtil.strToIntDef(racun.substring(7), 0);//broj dokumenta iza prvih 7 znakova
			
			for(int i = 0; i < pom_kartica.getRowCount(); i++)
	     	   {
					
	     	         if(pom_racun == pom_kartica.getIntAtCol(i, "DOK"))
	     	    	 {
	     	    		nasao = true;
	     	    		prenesiUDonju(i);          
						i=pom_kartica.getRowCount();	     	    		
	     	    	 }//kraj if
			    } //kraj for
			// Poruka u slucaju da ne pronadje dokument u brojnoj listi
	         if(!nasao)
	         {
	         	SwingUtil.prikaziNeispravanUnos(this, "Pogrešan broj računa "+pom_racun);
	         }
			racun="";
		    txtRacun.setText("");
			SwingUtil.setFocusTo(txtRacun, true);	
		}
	if(aControl == txtDatumOd)
		return true;
	// Both dates are required and datumOd may not be after datumDo; equal dates pass.
	if(datumOd==null)
	{
		SwingUtil.prikaziNeispravanUnos(this,"Unesite datum od.");
		SwingUtil.setFocusTo(txtDatumOd, true);
	    return false;
	}
	if(aControl == txtDatumDo)
		return true;
	if(datumDo==null)
	{
		SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
		SwingUtil.setFocusTo(txtDatumDo, true);
	    return false;
	}
	if(datumOd.after(datumDo))
	{
	  SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
	  SwingUtil.setFocusTo(txtDatumOd, true);
	  return false;
	}
	return true;
}

	/**
	 * Lays out three rows: warehouse and Putnik, customer and business unit, then document,
	 * invoice number and the date range.
	 */
	protected void layoutComponentsCenter(Container container)
	{
		JPanel panelPolja = createGridPane(0,1);
		
	
  	   JPanel red = createFlowPane();         
  	   red.add(SwingUtil.createJLabel("Skladište:",95));
  	   red.add(txtSifras);
  	   red.add(txtSifrasNatpis);
  	   red.add(txtSifrasVrsta);
  	   red.add(SwingUtil.createJLabel("Putnik:",95));
       red.add(txtPutnik);
       red.add(txtPutnikNatpis);
       
  	   panelPolja.add(red);
  	   
  	   red = createFlowPane();
  	   red.add(SwingUtil.createJLabel("Komitent:",95));
       red.add(txtSifrak);
       red.add(txtSifrakNatpis);
       red.add(SwingUtil.createJLabel("Poslovna:",95));
       red.add(txtPoslovna);
       red.add(txtPoslovnaNatpis);
       panelPolja.add(red);
       
       red= createFlowPane();
       red.add(SwingUtil.createJLabel("Dok :",95));
       red.add(txtDok);
       red.add(SwingUtil.createJLabel("Racun :", 60));
       red.add(txtRacun);
       red.add(SwingUtil.createJLabel("Datum od:",185));
       red.add(txtDatumOd);
       red.add(SwingUtil.createJLabel("do :"));
       red.add(txtDatumDo);
      
      
       
      panelPolja.add(red);  
 
      container.add(panelPolja);
      
		
	}

	/**
	 * Places the E-Faktura button; its label is the name printPressed tests for to run the send
	 * loop.
	 */
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel row = createFlowPane();
		row.add(createButton(new DoActionMreza(this, "E-Faktura", "")));
		aContainer.add(row);
	}

	/**
	 * Does nothing on show; the list loads only on 'Prikaz računa'.
	 */
	@Override
	public void onShow()
	{
		
	}

	
	/**
	 * Reloads the top table from the screen filters and replaces the bottom table with an empty
	 * one.
	 */
	public void osveziListu()
	{
		saEkrana();
		
               dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
               dodajUslov("SIFRA", sifras);
               //vrati se nadji podatke za zadatu sifru
               CursorTableModel rs = readTab("skla");
     		
     		
    		    boolean result=!rs.isEmpty();
    		    sklaid=result?rs.getIntAtCol("ID"):0;
		
		// Values are added in the same order, and under the same conditions, as the optional
		// placeholders in the query: sklaid, year, customer, unit, Putnik, document, then the two
		// dates. Adding or moving a filter means changing both.
		ArrayList<Object> params = new ArrayList<>();
		
		params.add(sklaid);
		
		if(Opcije.viseGodina)
			params.add(godina);
		                  
		if(sifrak!=0) 
			params.add(sifrak); 
                    
		
		if(poslovna!=0)
			params.add(poslovna); 
		
        if(putnik!=0)
			params.add(putnik); 
        
		if(dok!=0)
			params.add(dok);		                     
		
		params.add(datumOd);		
		params.add(datumDo);
		
        // The inner query gives one row per outgoing document of the warehouse with ZBIRNI 0 in
        // the inclusive date range, with its line count and the sum of IZNMALD minus IZNOSRAB plus
        // IZPDV; lines of 100-10+18 and 50-0+9 give 167. Documents that total 0 or less are left
        // out. The outer query numbers the rows in DPO, DOK order through @b, and the large LIMIT
        // keeps MySQL from discarding the inner ORDER BY in the derived table.
        String sql="SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR, T.DOK,T.PUTNIK,T.SIFRA,T.NAZIV,T.POSLOVNA,T.POSNAZIV,T.DPO,T.VALUTA,T.STAVKA,T.IZNOS IZNMALD,T.RACUN,T.ID "+
                   "FROM (SELECT @b:=0)b,"+
                   "(SELECT  P.DOK,K.PUTNIK,K.SIFRA,K.NAZIV,PO.SIFRA AS POSLOVNA,PO.NAZIV AS POSNAZIV,P.DPO,P.VALUTA,COUNT(*) STAVKA,SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)IZNOS,P.RACUN,P.ID  from promet as P "+ 
                   " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
                   "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "+                                     
                   "where P.SKLAID = ? "+
                   ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")+
                   " and P.VRPROM = 'IZ' AND P.ZBIRNI=0 "+
                    ((sifrak!=0) ? " and K.SIFRA = ? ":"")+
                    ((poslovna!=0) ? " and PO.SIFRA = ? ":"")+
                    ((putnik!=0) ? " AND K.PUTNIK = ?" :"")+
                    ((dok!=0) ? " AND P.DOK = ?" :"")+
                    " AND P.DPO between ? and ? " +                     
                   "GROUP by P.ID having IZNOS>0  ORDER BY P.DPO,P.DOK LIMIT 18446744073709551615)T ORDER BY RBR "  ;
                                                                    
                      
			   
   
        // Replaces the model; configureTable then attaches it, since tblSpisak2 still holds the
        // old one.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
      
        configureTable();
        
       
       
        //formiranje praznog kursora za donju tabelu
    	Vector<String> kolone = new Vector<String>();
    	
    	// Uses the same names and order as the top query, because prenesiUDonju and onItemSelect
    	// copy cells by index.
    	kolone.add("RBR");
    	kolone.add("DOK");
    	kolone.add("PUTNIK");
    	kolone.add("SIFRA");
    	kolone.add("NAZIV");
    	kolone.add("POSLOVNA");
    	kolone.add("POSNAZIV");
    	kolone.add("DPO");
    	kolone.add("VALUTA");
    	kolone.add("STAVKA");
    	kolone.add("IZNMALD");
    	kolone.add("RACUN");
    	kolone.add("ID");
    	
    	pom_kartica1= new CursorTableModel(kolone);
    	
        configureTableDonja();	
        
	}
	
	/**
	 * Mirrors configureTable for the bottom model: skipped while the model has no columns, with ID
	 * hidden by zero widths.
	 */
	protected void configureTableDonja()
	{
		if(pom_kartica1.getColumnCount()!=0)
			{
			   tblSpisak1.setModel(pom_kartica1);  
			   tblSpisak1.setRowHeight((int)(25*Procedure.fh));
			   
			   
			   SwingUtil.setColumn(tblSpisak1, "RBR", "Rbr", 30, 40, 85);              
               SwingUtil.setColumn(tblSpisak1, "DOK", "Dok", 50,60, 80);
               SwingUtil.setColumn(tblSpisak1, "NAZIV", "Naziv komitenta", 100,450, 750);              
               SwingUtil.setColumn(tblSpisak1, "POSLOVNA", 50, 60, 80);
               SwingUtil.setColumn(tblSpisak1, "POSNAZIV", 120, 450, 750);
               SwingUtil.setColumn(tblSpisak1, "DPO", "Datum", 60, 110, 130);               
               SwingUtil.setColumn(tblSpisak1, "VALUTA", "Valuta", 60, 110, 130);             
               SwingUtil.setColumn(tblSpisak1, "STAVKA", "Br. stavki" , 50, 80, 90);
               SwingUtil.setColumn(tblSpisak1, "IZNMALD", "Iznos", 90, 110, 150);
               SwingUtil.setColumn(tblSpisak1, "RACUN", "Račun", 80, 110, 130);             
               SwingUtil.setColumn(tblSpisak1, "ID", 0, 0, 0);
			   
			}
	}
	
	/**
	 * In edit mode a selection moves the row between the tables according to the names set in the
	 * constructor. A bottom row goes back to the end of the top table with all 13 cells, including
	 * any RACUN number it holds.
	 */
	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode)
	{
		SystemOut.println("red "+aRow+" "+aTablename);

		//iz gornje u donju
		 if(aEditMode&&aTablename.equalsIgnoreCase("Gornja"))
		  		prenesiUDonju(aRow);
		 //iz donje u gornju	  
		 if(aEditMode&&aTablename.equalsIgnoreCase("Donja"))
		 {
		    	  
		    	  Vector <Object> red = new Vector <Object> (); 
		    	  
		         red.add(pom_kartica1.getValueAt(aRow, 0));                            
		         red.add(pom_kartica1.getValueAt(aRow, 1));
		         red.add(pom_kartica1.getValueAt(aRow, 2));
		         red.add(pom_kartica1.getValueAt(aRow, 3));                                
		               
		         red.add(pom_kartica1.getValueAt(aRow, 4));
		         red.add(pom_kartica1.getValueAt(aRow, 5));
		         red.add(pom_kartica1.getValueAt(aRow, 6));                            
		         red.add(pom_kartica1.getValueAt(aRow, 7));
		        
		         red.add(pom_kartica1.getValueAt(aRow, 8));  
		         red.add(pom_kartica1.getValueAt(aRow, 9));
		         red.add(pom_kartica1.getValueAt(aRow, 10));
		         red.add(pom_kartica1.getValueAt(aRow, 11));
		         red.add(pom_kartica1.getValueAt(aRow, 12));
		                 
		         pom_kartica.addRow(red);
		              
		         pom_kartica1.removeRow(aRow);
		         
		  }
	 }
	
	/**
	 * Appends a copy of the top row to the bottom table and removes it from the top. Index 11
	 * (RACUN) is added as a blank so the bottom shows no number until E-Faktura writes one. RBR
	 * keeps the top numbering, so moved rows need not be in sequence. This relies on pom_kartica1
	 * having the 13 columns that osveziListu creates.
	 */
	public void prenesiUDonju(int aRow) {

		Vector<Object> red = new Vector<Object>();

		red.add(pom_kartica.getValueAt(aRow, 0));
		red.add(pom_kartica.getValueAt(aRow, 1));
		red.add(pom_kartica.getValueAt(aRow, 2));
		red.add(pom_kartica.getValueAt(aRow, 3));                              
		red.add(pom_kartica.getValueAt(aRow, 4));
		red.add(pom_kartica.getValueAt(aRow, 5));
		red.add(pom_kartica.getValueAt(aRow, 6));                            
		red.add(pom_kartica.getValueAt(aRow, 7));
		red.add(pom_kartica.getValueAt(aRow, 8)); 
		red.add(pom_kartica.getValueAt(aRow, 9));
		red.add(pom_kartica.getValueAt(aRow, 10));
		red.add(" ");
		red.add(pom_kartica.getValueAt(aRow, 12));
		
		 pom_kartica1.addRow(red);   
	     pom_kartica.removeRow(aRow);

	}
		
}
