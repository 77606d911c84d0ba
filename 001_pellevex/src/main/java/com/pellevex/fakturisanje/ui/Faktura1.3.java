package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class Faktura1 extends PrometFrame {

	private int brdok = 0;
	private int godina = 0;
	private javax.swing.JTextField txtMjestoTroska;
	
	private int sklaid = 0;
	
	String opcFiskalPutanja = "";
	boolean fisk_ESIR = false;
	boolean fisk_galeb = false;
	
	private javax.swing.JTextField txtGotovina;
	private javax.swing.JTextField txtProvizija;
	private boolean opcija_trifuncevic = false;
	private javax.swing.JTextField txtR_Z;
	
	private javax.swing.JTextField txtKljucPdvOslobodjenja;
	private javax.swing.JTextField txtBrojPdvOslobodjenja;
		
	private javax.swing.JTextField txtSifras;
	private javax.swing.JTextField txtSifrasNatpis;
	private javax.swing.JTextField txtBrdok;
	private javax.swing.JTextField txtPdv_dod;
	private javax.swing.JTextField txtPdv_dodNatpis;
	private javax.swing.JTextField txtGodina;
	private javax.swing.JTextField txtStorno;
	private javax.swing.JTextField txtDatumStorno;
	private javax.swing.JTextField txtRbr;
	private javax.swing.JTextField txtSifrak;
	private javax.swing.JTextField txtSifrakNatpis;
	private javax.swing.JTextField txtKomtPdv;
	private javax.swing.JTextField txtDatum;
	private javax.swing.JTextField txtDatisp_od;
	private javax.swing.JTextField txtDatisp_do;
	private javax.swing.JTextField txtOdnos;
	private javax.swing.JTextField txtPlacanje;
	private javax.swing.JTextField txtOtprem;
	private javax.swing.JTextField txtBrAvansPor;
	private javax.swing.JTextField txtGodinaAvansa;
	private javax.swing.JTextField txtKonacanRacun;
	private javax.swing.JTextField txtOtpizv;
	private javax.swing.JTextField txtNapomena;
	private javax.swing.JTextField txtUsluga;
	private javax.swing.JTextField txtOpis;
	private javax.swing.JTextArea txtOpisArea;
	private javax.swing.JTextField txtKonto;
	private javax.swing.JTextField txtJm;
	private javax.swing.JTextField txtCena;
	private javax.swing.JTextField txtBezRabata;
	private javax.swing.JTextField txtSifpor;
	private javax.swing.JTextField txtVred;
	private javax.swing.JTextField txtPoreznaziv;
	private javax.swing.JTextField txtUkupanporez;
	private javax.swing.JTextField txtIznosporeza;
	private javax.swing.JTextField txtSaldovred;
	private javax.swing.JTextField txtSaldoporez;
	private javax.swing.JLabel labelValuta;
	private javax.swing.JLabel labelDatAvans;
	private javax.swing.JLabel labelGodinaAvansa;
	private javax.swing.JLabel labelAvansa;
	private javax.swing.JLabel labelKonacanRacun;
	private javax.swing.JTextField txtValuta;
	private javax.swing.JTextField txtKol;
	private javax.swing.JTextField txtPdvDN;
	private javax.swing.JTextField txtSaldouk;
	private javax.swing.JTextField txtRabvel;
	private javax.swing.JTextField txtIznosrab;
	boolean opcija_uplate = false;
	boolean opcija_provizija = false;
	boolean opcijaFaktRabat = false;
	private boolean elvaco = false;
	boolean opcija_aviotravel = false;
	
	private DBTableModel mdlSpisak;
	private JButton btnDeleteDok;
	
	private JTextField txtKupacID;
	private JTextField txtKupacOpcID;
	private JTextField txtKupac_tip;
	private JTextField txtKupac_tipNaziv;
	private JTextField txtKupac_opctip;
	private JTextField txtKupac_opctipNaziv;
	private JTextField txtRefID;
	private JTextField txtVreme_ref;

  // Shows each .err file from the fiscal device folder and moves it into the "greske" subfolder
  private void traziGresku() {
	  
		// The folder depends on the fiscal mode: "OUT/" for ESIR, "FROM_FP/" for Galeb, otherwise
		// the configured path itself. opcFiskalPutanja is joined as is, so it must already end
		// with a separator.
		File inFrom = new File(opcFiskalPutanja + (fisk_ESIR ?"OUT/" :(fisk_galeb ?"FROM_FP/" :"")) );
		
		// A missing folder, or a path that is not a folder, means there is no device output to
		// check, so the method returns without a message.
		if (!inFrom.exists() || !inFrom.isDirectory()) return;
		
		String uhvatiFajl = "";
		File[] fList = inFrom.listFiles();
		// Every file ending in ".err" is handled in one pass; all other files are left where they
		// are.
		for (int i = 0; i < fList.length; i++)
			if (fList[i].getAbsolutePath().endsWith(".err")){
				// ESIR error files are read as UTF-8, the others with FileRead's plain reading.
				// The text is shown before the file is moved.
				SwingUtil.prikaziNeispravanUnos(application.getMainFrame(), (fisk_ESIR ?FileRead.readFileEncoding(fList[i].getAbsolutePath(),"UTF-8") :FileRead.readFile(fList[i].getAbsolutePath())) );
				Date datumw = new Date();
				// ESIR errors keep their own file name under "greske/". Other modes get a "Greska"
				// name built from the current hours, minutes and seconds, each padded to two
				// digits.
				uhvatiFajl = opcFiskalPutanja + (fisk_ESIR ?"OUT/" :(fisk_galeb ?"FROM_FP/" :"")) +
					(fisk_ESIR ?"greske/" +fList[i].getName() :("greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes()+1, "00") + NumberUtil.formatNumber(datumw.getSeconds()+1, "00") +".err"));
				File uhvatiPath = new File(opcFiskalPutanja + (fisk_ESIR ?"OUT/" :(fisk_galeb ?"FROM_FP/" :"")) + "greske");
				// mkdir creates only the last folder level. The parent here is the folder already
				// checked above, so it exists.
				if (!uhvatiPath.exists()) uhvatiPath.mkdir();
				// The source is deleted only after a successful copy. A failed copy leaves the
				// file in place, so it is shown again on the next call.
				if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) fList[i].delete();
			}
	}
	
	
	/**
	 * Reloads the item rows of the document identified by sklaid, godina and brdok.
	 */
	public void onShow()
	{
		String opcProvizija = "";
		// Each optional column fragment either ends with a comma or is blank, so it can be placed
		// directly before the VRED column.
		if (opcija_provizija) opcProvizija = "(FAKT.PROVIZIJA)PROVIZIJA, ";
		else                  opcProvizija = " ";
		String opcIznosrab = (opcijaFaktRabat ?"FAKT.IZNOSRAB," :"");
		
		// The order of these values must match the placeholders in the WHERE clause: SKLAID,
		// GODINA, BRDOK.
		ArrayList<Object> params = new ArrayList<Object>();
	    params.add(new Integer(sklaid));
	    params.add(new Integer(godina));
	    params.add(new Integer(brdok));

	    String SQL_LIST = "";
	    
	    // The two queries differ. The bn_televizija one adds USLUGA, shows VRED_POR as VRED and
	    // lists rows by ascending RBR. The other picks VRED_POR or VRED according to POR_U_CENI
	    // and lists rows by descending RBR. For ESIR, tax and total are rounded to two decimals.
	    // The 0.00000001 added to IZNOSPOR lifts a value stored just under a half-cent, such as
	    // 1.0049999999, to 1.005, which then rounds to 1.01.
	    if (Dodatak.bn_televizija())
	    	SQL_LIST = "SELECT FAKT.RBR,FAKT.USLUGA,FAKT.OPIS,FAKT.KONTO, FAKT.JM,(FAKT.KOL)KOL,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA," +
						opcIznosrab + opcProvizija + "(FAKT.VRED_POR) as VRED," +
						"(FAKT.VRED) as SALDOVRED, (FAKT.IZNOSPOR) as SALDOPOREZ," +
						"(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK " +

						" FROM fakt as FAKT" +
						" WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ?" +
						" ORDER BY FAKT.RBR ";
	    else
	    	SQL_LIST = "SELECT FAKT.RBR,FAKT.OPIS,FAKT.KONTO, FAKT.JM,IF(FAKT.POR_U_CENI='D',FAKT.CENA_POR,FAKT.CENA)CENA,(FAKT.KOL)KOL," +
			opcIznosrab + opcProvizija + "IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED," +
			"(FAKT.VRED) as SALDOVRED," + (fisk_ESIR ?" ROUND(FAKT.IZNOSPOR + 0.00000001,2) as SALDOPOREZ," :" (FAKT.IZNOSPOR + 0.00000001) as SALDOPOREZ,") +
			(fisk_ESIR ?"ROUND(FAKT.VRED+FAKT.IZNOSPOR,2) as SALDOUK " :"(FAKT.VRED+FAKT.IZNOSPOR) as SALDOUK ") +

			" FROM fakt as FAKT" +
			" WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ?" +
			" ORDER BY FAKT.RBR DESC";

	    // configureTable runs after setQuery, so it works on the columns of the query just set.
	    mdlSpisak.setQuery(SQL_LIST, params);
	   
	     configureTable();
	}
	
	/**
	 * Builds the header and item-entry fields as rows of a one-column grid. Which rows and fields
	 * appear depends on fisk_ESIR, Opcije.verzija "S" and the Dodatak checks.
	 */
	private javax.swing.JPanel buildPanelPolja()
	{
		javax.swing.JPanel content = createGridPane(0, 1);
		javax.swing.JPanel content1 = createBorderPane();    
		java.awt.Color boja = new java.awt.Color(26, 79, 173);
		content.setBackground(boja);
		
		javax.swing.JPanel row;
		
		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Skla:", 80, 15));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("Godina:", 70, 15));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel("Dok:", 50, 15));
		row.add(txtBrdok);
		row.add(SwingUtil.createJLabel("Storno:", 80, 15));
		row.add(txtStorno);
		row.add(SwingUtil.createJLabel("Datum storno:", 100, 15));
		row.add(txtDatumStorno);
		
		content.add(row);

		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Komitent:", 80, 15));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		
		row.add(txtKomtPdv);
		
		content.add(row);

        // The two buyer-identification rows appear only in ESIR mode.
        if (fisk_ESIR){
        	//First line
        	row = createFlowPane(3, 0);
			row.add(SwingUtil.createJLabel("Tip kupca:", 80, 15));
        	row.add(txtKupac_tip);
        	row.add(txtKupac_tipNaziv);
        	row.add(SwingUtil.createJLabel("KupacID:", 80, 15));
        	row.add(txtKupacID);
        	row.add(SwingUtil.createJLabel("Opc. polje kupca:", 141, 15));
        	row.add(txtKupac_opctip);
        	row.add(txtKupac_opctipNaziv);
        	row.add(SwingUtil.createJLabel("Oznaka dok:", 99, 15));
        	row.add(txtKupacOpcID);
        	content.add(row);
        	
        	//Second line
        	row = createFlowPane(3, 0);
			row.add(SwingUtil.createJLabel("Referentni broj:", 120, 15));
        	row.add(txtRefID);
        	row.add(SwingUtil.createJLabel("Ref. " + Nazivi.vrijeme(true), 142, 15));
        	row.add(txtVreme_ref);
        	content.add(row);
        }
		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Datum:", 80, 15));
		row.add(txtDatum);
		labelValuta = SwingUtil.createJLabel("Valuta:", 60, 15);
		row.add(labelValuta);
		labelDatAvans = SwingUtil.createJLabel("Dat.AV:", 60, 15);
		row.add(labelDatAvans);
		row.add(txtValuta);
	
		row.add(SwingUtil.createJLabel("Dat. isporuke od:", 140, 15));
		row.add(txtDatisp_od);
		row.add(SwingUtil.createJLabel("do:", 45, 15));
		row.add(txtDatisp_do);
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ?"POPDV:" :"P DOD:", 60, 15));
		row.add(txtPdv_dod);
		row.add(SwingUtil.createJLabel("Odnos:", 82, 15));
		row.add(txtOdnos);
		
		content.add(row);
		
		row = createFlowPane(3, 0);

		if (Dodatak.bn_televizija()){
			row.add(SwingUtil.createJLabel("Plaćanje:", 240, 15));
			row.add(txtPlacanje); 
			row.add(SwingUtil.createJLabel("Način pl.:", 125, 15));
			row.add(txtR_Z);
		} else if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Ključ PDV oslobođenja:", 538, 15));
			row.add(txtKljucPdvOslobodjenja);
			row.add(SwingUtil.createJLabel("Broj PDV oslobođenja:", 177, 15));
			row.add(txtBrojPdvOslobodjenja);
		} else {
			row.add(SwingUtil.createJLabel("Način pl.:", 473, 15));
			row.add(txtR_Z);
		}
		
		
		// In the "S" version the payment row is closed here, and the advance year starts a new
		// row. In other versions the delivery-note or contract field continues the payment row.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			content.add(row);
			row = createFlowPane(3, 0);
			 labelGodinaAvansa = SwingUtil.createJLabel("Godina avansa:", 166, 15);
			 row.add(labelGodinaAvansa);
			 row.add(txtGodinaAvansa);
			
		} else {
			row.add(SwingUtil.createJLabel(Dodatak.bn_televizija() ?"Ugovor:" :"Otpremnica:", 105, 15));
			row.add(txtOtprem);
		}
		
		labelAvansa = SwingUtil.createJLabel("Avans:", Opcije.verzija.equalsIgnoreCase("S") ?166 :60, 15);
		row.add(labelAvansa);
		row.add(txtBrAvansPor);
		

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			labelKonacanRacun = SwingUtil.createJLabel("Konačan račun:", 105, 15);
			row.add(labelKonacanRacun);
			row.add(txtKonacanRacun);
		}

		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ?"Radni nalog br:" :"Ugovor br.:", 82, 15));
		row.add(txtOtpizv);
		
		content.add(row);
		
		row = createFlowPane(3, 0);
		row.add(SwingUtil.createJLabel("Napomena:", 80, 15));
		row.add(txtNapomena);
		
		content.add(row);
		
		if (Opcije.verzija.equalsIgnoreCase("S")){
			row = createFlowPane();
			row.add(txtPdv_dodNatpis);
			content.add(row);
		}
		
		row = createFlowPane(3, 0);

		row.add(SwingUtil.createJLabel("Pdv je uračunat u " + Nazivi.cijenu(true), 237, 15));
		row.add(txtPdvDN);
		if (opcija_provizija || opcija_uplate){
			row.add(SwingUtil.createJLabel("Gotoviski plaćeno:", 130, 15));
			row.add(txtGotovina);
		}
		row.add(SwingUtil.createJLabel(" ", (opcija_provizija || opcija_uplate) ?10 :170, 15));
		row.add(txtPoreznaziv);
		row.add(SwingUtil.createJLabel("PDV:", elvaco ?47 :47, 15));
		row.add(txtUkupanporez);
		row.add(SwingUtil.createJLabel("%", elvaco ?85 :85, 15));
		row.add(txtIznosporeza);
		
		content.add(row);
		
		row = createFlowPane(3, 0);

		// This caption row and the input row built below are filled under matching conditions. For
		// example, Konto is left out of both for bn_televizija, and Provizija and the rebate
		// fields appear in both only when their options are on. Keep the two rows in step when
		// adding a field.
		row.add(SwingUtil.createJLabel("Rbr", txtRbr, 4, 15));
		row.add(SwingUtil.createJLabel("Usluga", txtUsluga, 4, 15));

		if (Dodatak.standardAgencija()){
			row.add(SwingUtil.createJLabel("", 14));
			row.add(txtMjestoTroska);
			row.add(SwingUtil.createJLabel("Opis", 170, 15));
		}
		else if (!Dodatak.ciklonizacija())
			row.add(SwingUtil.createJLabel("Opis", txtOpis, 2, 15));
		
		if (!Dodatak.bn_televizija()){
		         row.add(SwingUtil.createJLabel("Konto", txtKonto, 2, 15));
		}
		row.add(SwingUtil.createJLabel("JM", txtJm, 2, 15));
		row.add(SwingUtil.createJLabel("Količina", txtKol, 4, 15));
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena, 4, 15));
		if (Dodatak.bn_televizija()){
			row.add(SwingUtil.createJLabel("Iznos", txtBezRabata, 4, 15));
		}
		
		if (opcija_provizija)
			row.add(SwingUtil.createJLabel("Provizija", txtProvizija, 4, 15));
		row.add(SwingUtil.createJLabel("Tarifa", txtSifpor, 4, 15));
		if (opcijaFaktRabat){
			row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, 4, 15));
			row.add(SwingUtil.createJLabel("Izn.rabat", txtIznosrab, 4, 15));
		}
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVred, 4, 15));
		
		content.add(row);
		
		row = createFlowPane(3, 3);
		row.add(txtRbr);
		row.add(txtUsluga);
		
		if (!Dodatak.ciklonizacija())
			row.add(txtOpis);
		
		if (!Dodatak.bn_televizija()){
		         row.add(txtKonto);
		}
		row.add(txtJm);
		row.add(txtKol);
		row.add(txtCena);
		if (Dodatak.bn_televizija())
			row.add(txtBezRabata);
		if (opcija_provizija)
			row.add(txtProvizija);
		row.add(txtSifpor);
		if (opcijaFaktRabat){
			row.add(txtRabvel);
			row.add(txtIznosrab);
		}
		row.add(txtVred);
		
		content.add(row);
		
		content1.add(content, BorderLayout.SOUTH);
		
		
		content.add(row);
		
		return content;
	}

	/**
	 * Holds the multi-line description area. layoutComponentsUnos adds it only for ciklonizacija,
	 * the same case in which txtOpis is left out of the input row.
	 */
	private javax.swing.JPanel buildPanelOpis()
	{
		javax.swing.JPanel content = createGridPane(1, 1);    
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
		
		SwingUtil.addTitledBorder(content, " Opis ");
		javax.swing.JPanel row;

		row = createFlowPane();

		row.add(SwingUtil.areaInScrollPane(txtOpisArea, 960,70), BorderLayout.SOUTH);

		content.add(row);

		
		return content;
	}


	protected void layoutComponentsUnos(Container aContainer) {

		javax.swing.JPanel content = createBorderPane();
		
		javax.swing.JPanel kontenerGore = createBorderPane();
		javax.swing.JPanel kontenerDole = createBorderPane();
		
		kontenerGore.add(buildPanelPolja());
		kontenerDole.add(buildPanelOpis());
		
		content.add(kontenerGore, BorderLayout.NORTH);
		// The description panel goes at the bottom only for ciklonizacija.
		if (Dodatak.ciklonizacija())
			content.add(kontenerDole, BorderLayout.SOUTH);
		
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		// elvaco is assigned from the ELVACO option here. Any code that reads it before this call
		// sees its initial false.
		elvaco = Opcija.ukljuceno(Opcija.ELVACO); 
		boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
		// The buttons are laid out in two columns when aviotravel, kamate or ELVACO is on, or the
		// version is "S", and in one column otherwise. In the same cases the saldo captions narrow
		// from 520 or 620 to 450, which leaves room for the wider button block.
		javax.swing.JPanel row = createGridPane(0, (opcija_aviotravel || opcija_kamate || elvaco || Opcije.verzija.equalsIgnoreCase("S") ?2 :1));
		javax.swing.JPanel content = createBorderPane();    
		content.setOpaque(false);
		row.setOpaque(false);

		row.add(btnDeleteDok);
		if (opcija_trifuncevic) row.add(createButton(new IzvStampaPodatakaAction(this,"Opis", "", ImageCache.getIcon("osnova/teka16.gif"))));
		if (Opcije.verzija.equalsIgnoreCase("S")) row.add(createButton(new IzvStampaPodatakaAction(this, "Dodaj prilog","DodajPrilog", ImageCache.getIcon("osnova/zaduzenja16.png"))));
		if (Dodatak.pellevex()) row.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obavijest","")));
		if (!Dodatak.pellevex() && !Dodatak.bn_televizija() && !Opcije.verzija.equalsIgnoreCase("S")) row.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obv.","IzvRacuniKnjizna")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvOtpremnica")));
		
		if (!Dodatak.ciklonizacija())
			row.add(createButton(new IzvStampaPodatakaAction(this, "Štampa više računa", "", ImageCache.getIcon("osnova/kartica_16.gif"))));

		if (elvaco) row.add(createButton(new IzvStampaPodatakaAction(this, "Bez loga", "")));
		if (Dodatak.aviotravel()) row.add(createButton(new IzvStampaPodatakaAction(this, "Upis Klijenata", "")));
		if (opcija_kamate) row.add(createButton(new IzvStampaPodatakaAction(this, "Obračun kamate","kamata", ImageCache.getIcon("osnova/zaduzenja16.png"))));
		if (Dodatak.bn_televizija()) 
		    row.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun","fiskalni")));

		
		content.add(row, BorderLayout.WEST);
		
		row = createGridPane(3, 1);
		row.setOpaque(false);
		row.add(SwingUtil.createJLabel("Saldo bez PDV-a:",(opcija_aviotravel || opcija_kamate || elvaco || Opcije.verzija.equalsIgnoreCase("S") ?450 :520),16));
		row.add(SwingUtil.createJLabel("PDV:", opcija_aviotravel || opcija_kamate || Opcije.verzija.equalsIgnoreCase("S") ?450 :620,16));
		row.add(SwingUtil.createJLabel("Ukupno:", opcija_aviotravel || opcija_kamate || Opcije.verzija.equalsIgnoreCase("S") ?450 :620,16));
		
		content.add(row, BorderLayout.CENTER);
		row = createGridPane(3, 1);    
		row.setOpaque(false);
		// These three fields follow the caption order above: value without VAT, VAT, total.
		row.add(txtSaldovred);
		row.add(txtSaldoporez);
		row.add(txtSaldouk);
		
		content.add(row, BorderLayout.EAST);

		aContainer.add(content);
	}
}
