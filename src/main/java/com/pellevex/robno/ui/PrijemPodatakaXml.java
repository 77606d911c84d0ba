/*
 * Imports warehouse data from XML transfer files into the database. The files come either from a
 * chosen local folder or, for the internet option, from a download over FTP using the company's
 * stored credentials. The frame collects a location, a warehouse code, a transaction type and a
 * date range; saEkrana copies these into fields, and unosIspravanDo checks them in screen order.
 * printPressed then reads up to five files named by the warehouse code in a fixed order: items,
 * partners, prices, bar codes and finally transactions, because the later phases look up item,
 * partner and warehouse IDs by code. Each file is parsed into a CursorTableModel, and its rows are
 * written through conditions and values staged with dodajUslov and dodajUpis before every read or
 * insert.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.xml.sax.SAXException;

public class PrijemPodatakaXml extends IzvjestajFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Each code field is paired with a read-only Natpis field that NazivPoKljucuListener fills
	 * with the name found for the code; unosIspravanDo treats an empty Natpis as an unknown code.
	 */
	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Screen values as last copied by saEkrana; printPressed works from these, not from the text
	 * fields. The FTP branch shortens lokacija in place, so it stays shortened until the next
	 * saEkrana call.
	 */
	private String lokacija = "";
	/**
	 * Zero is rejected by unosIspravanDo as a missing warehouse code.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	public PrijemPodatakaXml(Application aApp) {
		super(aApp);
		setTitle("Prijem podataka");
		pack();
	}
	
	protected void initComponents(){
		// Location text, prefilled from Opcije.lprijem when the north row is laid out.
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		// The browse filter pairs the text "WHERE SIFRAP=" with Procedure.sifra_preduzeca, which
		// limits the list to the current company's warehouses, while the name lookup in SKLA uses
		// SIFRA alone.
		txtSifras = SwingUtil.createSelectAllTextField(35, true , SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}, application, "registar.skla"));

		// Transaction type is two characters with its name looked up in VRSTA; unlike the
		// warehouse code, it may stay empty.
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(236);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		
		// Both dates are required by unosIspravanDo, and the start may not come after the end.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}
	
	/**
	 * Only the north and south areas hold controls; the east and west areas stay empty.
	 */
	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		// Four rows, one per setting: the location with a file-choice button, the warehouse, the
		// transaction type and the date range.
		JPanel content = createGridPane(4, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		txtLokacija.setText(Opcije.lprijem);
		// The button carries the name "izbor", the same name that printPressed answers by opening
		// the zip file chooser instead of importing.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		// The two buttons carry the names "usb" and "ftp". In printPressed only "ftp" adds the
		// download step, and any other name except "izbor" reads the files straight from the
		// location.
		JPanel content = createGridPane(1, 2);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijem-USB", "usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijem-INTERNET", "ftp")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}
	@Override
	public void saEkrana() {
		// Copies the screen into the fields. vrprom and lokacija go through TextUtil.nullIfEmpty,
		// and the later code tests both against null.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
		vrprom=TextUtil.nullIfEmpty(txtVrprom.getText().trim());
	    lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	
	/**
	 * Validation runs in screen order and stops at the control passed in, so leaving a field
	 * checks only the fields before it. A control that matches none of the fields runs every
	 * check.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field has nothing before it, so it returns true before saEkrana is even
		// called.
		if(aControl==txtSifras) return true;
		saEkrana();
		if(sifras==0){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A non-zero code with an empty Natpis means the lookup found no warehouse for it.
		if (txtSifrasNatpis.getText().length()==0){
			JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if(aControl==txtVrprom) return true;
		// The transaction type is optional: only a non-null code whose name lookup came back empty
		// is rejected.
		if(vrprom!=null && txtVrpromNatpis.getText().length()==0){
			JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu promjene !","Neispravan unos",JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if(aControl==txtDatumOd) return true;
		if(datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aControl==txtDatumDo) return true;
		if(datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates pass; only a start that falls after the end, even by one day, is refused and
		// sends focus back to the start date.
		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Runs one import for the button named by aReport. Every failure shows a notice and returns;
	 * only the full path deletes the transaction file and shows the finished notice.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// The "izbor" request only picks a location. The chooser opens at the lokacija from the
		// last saEkrana call with a zip filter. Backslashes in the chosen path become slashes,
		// which the FTP branch and the file names below rely on; for example, C:\prijem\dnevno
		// becomes C:/prijem/dnevno.
		if(aReport.equalsIgnoreCase("izbor")){
		    IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
			if(ifd.execute()) {
			    txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
			    SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}
		// Validation also refreshes the fields through saEkrana, except when it is called for the
		// warehouse field itself.
		if(!unosIspravanDo(aControl)) return;
		
		boolean result=false;
		String server="";
		String username="";
		String password="";
		if(aReport.equalsIgnoreCase("ftp")){
			// FTP pristupni podaci preduzeca
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Reads the company's FTP row using the SIFRAP condition staged just before; when
			// there is no row, the import stops without any message.
			CursorTableModel ctm=readTab("ftp");
			result=!ctm.isEmpty();
			if(!result) return;	
			server=result?ctm.getStringAtCol("SERVER"):""; 
			username=result?ctm.getStringAtCol("USERNAME"):""; 
			password=result?ctm.getStringAtCol("PASSWORD"):""; 
			// Keeps only the part of the location from its last slash on, with the slash, so
			// "C:/prijem/dnevno" becomes "/dnevno". That part serves as the remote directory and
			// as the local base. An empty location or one with no slash is rejected here.
			if(lokacija==null || lokacija.lastIndexOf("/")<0){
				SwingUtil.prikaziNeispravanUnos(this,"Lokaciju je neophodno ispravno unijeti.");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			lokacija=lokacija.substring(lokacija.lastIndexOf("/")).toString();
		}
		
		// Local paths of the five files, all named by the warehouse code: for sifras 5 and
		// location /dnevno, the main file is /dnevno/prenos5.xml, made absolute. With Opcije.dzs
		// set, the four side names are empty strings; the import phases below build their File
		// objects from lokacija again instead of using these names.
		String filename= new File(lokacija+"/prenos"+sifras+".xml").getAbsolutePath();
		String filename1=!Opcije.dzs?new File(lokacija+"/prenosNom"+sifras+".xml").getAbsolutePath():"";
		String filename2=!Opcije.dzs?new File(lokacija+"/prenosCen"+sifras+".xml").getAbsolutePath():"";
		String filename3=!Opcije.dzs?new File(lokacija+"/prenosKom"+sifras+".xml").getAbsolutePath():"";
		String filename4=!Opcije.dzs?new File(lokacija+"/prenosBar"+sifras+".xml").getAbsolutePath():"";
		
		// The array alternates remote and local names for all five files; each remote name is the
		// shortened location plus the file name.
		if(aReport.equalsIgnoreCase("ftp")){
			    // parovi: udaljeni fajl, lokalni fajl
			    new ConnFtp(new String[]{"-b",server,username,password},new String[]
							   {lokacija+"/prenos"+sifras+".xml",filename,lokacija+"/prenosNom"+sifras+".xml",filename1, 
								lokacija+"/prenosCen"+sifras+".xml",filename2,lokacija+"/prenosKom"+sifras+".xml",filename3,
								lokacija+"/prenosBar"+sifras+".xml",filename4});
		}
		
		
		
		// Columns that the item model holds while SaxRead reads the item file under the name
		// pr_nom.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SIFRAP");
		kolone.add("SIFRA");
		kolone.add("NAZIV");
		kolone.add("KOMPAK");
		kolone.add("SIFPOR");
		kolone.add("JM");
		kolone.add("PODKL");
		kolone.add("KLASA");
		kolone.add("BAR_KOD");
		kolone.add("KATBROJ");
		kolone.add("FAB_BROJ");
		kolone.add("OZNAKA");
		kolone.add("SIFRAPR");
		kolone.add("UVOZNIK");
		kolone.add("MERENJE");
		kolone.add("PROIZVOD");
		
		CursorTableModel pr_nom = new CursorTableModel(kolone);	
        File filenom= new File(lokacija+"/prenosNom"+sifras+".xml");		
		// A side file is optional, and a missing or zero-length one is skipped. A parse error,
		// zero rows or a failed insert ends the whole import at once. That file and every later
		// one stay on disk, while the files of earlier phases are already deleted.
		if(filenom.exists() && filenom.length()>0){
			try{
				SystemOut.println("Opcije.lprijem---"+Opcije.lprijem);
				new SaxRead(filenom,pr_nom,"pr_nom");		
			}catch (SAXException e) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen, pokušajte ponovo!");
				e.printStackTrace();
				return;
			}
			if(pr_nom.getRowCount()==0){
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
				return;
			}
			SystemOut.println("pr_cen---"+pr_nom.getRowCount());
			int porezid;
			CursorTableModel rs;
			for(int i=0;i<pr_nom.getRowCount();i++){
				// The tax code SIFPOR is turned into the porez row ID; an unknown code stores
				// POREZID 0.
				dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "SIFPOR")); 
				rs=findCol("porez","ID");

				result=!rs.isEmpty();
				porezid=result?rs.getIntAtCol("ID"):0;	
				// With Opcije.nomenpred, items are keyed per company, so the current company's
				// code joins SIFRA in the key.
				if(Opcije.nomenpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "SIFRA"));
				dodajUpis("NAZIV", pr_nom.getStringAtCol(i, "NAZIV"));
				dodajUpis("KOMPAK", pr_nom.getDoubleAtCol(i, "KOMPAK"));
				dodajUpis("POREZID", porezid);
				dodajUpis("JM", pr_nom.getStringAtCol(i, "JM"));
				dodajUpis("BAR_KOD", pr_nom.getStringAtCol(i, "BAR_KOD"));
				dodajUpis("KATBROJ", pr_nom.getStringAtCol(i, "KATBROJ"));
				dodajUpis("FAB_BROJ", pr_nom.getStringAtCol(i, "FAB_BROJ"));
				dodajUpis("OZNAKA", pr_nom.getStringAtCol(i, "OZNAKA"));
				dodajUpis("MERENJE", pr_nom.getStringAtCol(i, "MERENJE"));
				dodajUpis("PROIZVOD", pr_nom.getStringAtCol(i, "PROIZVOD"));
				// Items are written before prices, bar codes and transactions, because those
				// phases find items by SIFRA in nomen.
				result=insertTab("nomen");
			    if(!result){
			    	SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			    	return;
			    }
			}
		// Deleted only after every row is written, so a failed run leaves the file for another
		// attempt.
		filenom.delete();
		}
		
		// Columns that the partner model holds while the partner file is read under the name
		// pr_komt.
		kolone = new Vector<String>();
		kolone.add("ID");
		kolone.add("SIFRAP");
		kolone.add("SIFRA");
		kolone.add("NAZIV");
		kolone.add("MESTO");
		kolone.add("ADRESA");
		kolone.add("ZIRORAC");
		kolone.add("ENTITET");
		kolone.add("TEL");
		kolone.add("PUTNIK");
		kolone.add("IDENTBROJ");
		kolone.add("MATICNI");
		kolone.add("RABAT1");
		kolone.add("RABAT2");
		kolone.add("EMAIL");
		kolone.add("OPIS1");
		kolone.add("OPIS2");
		kolone.add("OPIS3");
		kolone.add("OPIS4");
		kolone.add("OPIS5");
		kolone.add("VRPROM_ZAB");
		kolone.add("PDVBROJ");
		kolone.add("PDV");
		kolone.add("RABAT2");
		
		CursorTableModel pr_komt = new CursorTableModel(kolone);	
        File filekomt= new File(lokacija+"/prenosKom"+sifras+".xml");		
		if(filekomt.exists() && filekomt.length()>0){
			try{
				SystemOut.println("Opcije.lprijem---"+Opcije.lprijem);
				new SaxRead(filekomt,pr_komt,"pr_komt");		
			}catch (SAXException e) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen, pokušajte ponovo!");
				e.printStackTrace();
				return;
			}
			if(pr_komt.getRowCount()==0){
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
				return;
			}
			SystemOut.println("pr_komt---"+pr_komt.getRowCount());
			for(int i=0;i<pr_komt.getRowCount();i++){
				// Opcije.komtpred makes the partner key per company, as nomenpred does for items.
				if(Opcije.komtpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", pr_komt.getIntAtCol(i, "SIFRA"));
				dodajUpis("NAZIV", pr_komt.getStringAtCol(i, "NAZIV"));
				dodajUpis("MESTO", pr_komt.getIntAtCol(i, "MESTO"));
				dodajUpis("ADRESA", pr_komt.getStringAtCol(i, "ADRESA"));
				dodajUpis("ZIRORAC", pr_komt.getStringAtCol(i, "ZIRORAC"));
				dodajUpis("ENTITET", pr_komt.getStringAtCol(i, "ENTITET"));
				dodajUpis("TEL", pr_komt.getStringAtCol(i, "TEL"));
				dodajUpis("IDENTBROJ", pr_komt.getStringAtCol(i, "IDENTBROJ"));
				dodajUpis("MATICNI", pr_komt.getStringAtCol(i, "MATICNI"));
				dodajUpis("PDVBROJ", pr_komt.getStringAtCol(i, "PDVBROJ"));
				dodajUpis("PDV", pr_komt.getStringAtCol(i, "PDV"));
				result=insertTab("komt");
			    if(!result){
			    	SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			    	return;
			    }
			}
		filekomt.delete();
		}
		
		// GODINA is a column only when Opcije.viseGodina is set, and the insert below adds it to
		// the key under the same option, so both tests must change together.
		kolone = new Vector<String>();
		kolone.add("SIFRAS");
		kolone.add("SIFRAN");
		kolone.add("NABCENA");
		kolone.add("PRODCENA");
		kolone.add("MAXZAL");
		kolone.add("MINZAL");
		kolone.add("LOKACIJA");
		if(Opcije.viseGodina) kolone.add("GODINA");
		
		CursorTableModel pr_cen = new CursorTableModel(kolone);	
        File filecen= new File(lokacija+"/prenosCen"+sifras+".xml");		
		if(filecen.exists() && filecen.length()>0){
			try{
				SystemOut.println("Opcije.lprijem---"+Opcije.lprijem);
				new SaxRead(filecen,pr_cen,"pr_cen");		
			}catch (SAXException e) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen, pokušajte ponovo!");
				e.printStackTrace();
				return;
			}
			if(pr_cen.getRowCount()==0){
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
				return;
			}
			SystemOut.println("pr_cen---"+pr_cen.getRowCount());
			int nomenid,sklaid;
			for(int i=0;i<pr_cen.getRowCount();i++){
				// The warehouse and item codes of each price row become IDs. The warehouse is
				// always looked up within the current company, the item only when nomenpred is
				// set. Codes that are not found give ID 0, and the row is still inserted.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pr_cen.getIntAtCol(i, "SIFRAS"));
				CursorTableModel rs=findCol("skla","ID");
				result=!rs.isEmpty();
				sklaid=result?rs.getIntAtCol("ID"):0;
				if(Opcije.nomenpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", pr_cen.getIntAtCol(i, "SIFRAN"));
				rs=findCol("nomen","ID");
				nomenid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				// The price row is keyed by warehouse ID, item ID and, when several years are
				// kept, the year.
				dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina){
					dodajUslov("GODINA", pr_cen.getIntAtCol(i, "GODINA"));
				}
				dodajUslov("NOMENID", nomenid);
				dodajUpis("NABCENA", pr_cen.getDoubleAtCol(i, "NABCENA"));
				dodajUpis("PRODCENA", pr_cen.getDoubleAtCol(i, "PRODCENA"));
				dodajUpis("MINZAL", pr_cen.getDoubleAtCol(i, "MINZAL"));
				dodajUpis("MAXZAL", pr_cen.getDoubleAtCol(i, "MAXZAL"));
				dodajUpis("LOKACIJA", pr_cen.getStringAtCol(i, "LOKACIJA"));
				result=insertTab("cenovnik");
			    if(!result){
			    	SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			    	return;
			    }
			}
		filecen.delete();
		}
		
		kolone = new Vector<String>();
		kolone.add("SIFRAP");
		kolone.add("SIFRAN");
		kolone.add("KOD");
		kolone.add("VRSTA");
		
		CursorTableModel pr_bar = new CursorTableModel(kolone);	
        File filebar= new File(lokacija+"/prenosBar"+sifras+".xml");		
		if(filebar.exists() && filebar.length()>0){
			try{
				SystemOut.println("Opcije.lprijem---"+Opcije.lprijem);
				SystemOut.println("filebar.exists()---"+filebar.exists());	
				new SaxRead(filebar,pr_bar,"pr_bar");		
			}catch (SAXException e) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen, pokušajte ponovo!");
				e.printStackTrace();
				return;
			}
			
			if(pr_bar.getRowCount()==0){
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
				return;
			}
			SystemOut.println("pr_bar---"+pr_bar.getRowCount());
			int nomenid;
			for(int i=0;i<pr_bar.getRowCount();i++){
				if(Opcije.nomenpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				// The bar code row is keyed by the item ID found for SIFRAN together with the code
				// itself; VRSTA is the only value written.
				dodajUslov("SIFRA", pr_bar.getIntAtCol(i, "SIFRAN"));
				CursorTableModel rs=findCol("nomen","ID");
				nomenid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				dodajUslov("NOMENID", nomenid);
				dodajUslov("KOD", pr_bar.getStringAtCol(i, "KOD"));
				dodajUpis("VRSTA", pr_bar.getStringAtCol(i, "VRSTA"));
				result=insertTab("bar_kod");
			    if(!result){
			    	SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			    	return;
			    }
			}
		filebar.delete();
		}
		
		// Columns of the transaction file, which carries both the document header fields and the
		// item fields on every row.
		kolone = new Vector<String>();
		kolone.add("SIFRAP");
		kolone.add("SIFRAS");
		kolone.add("NOMENID");
		kolone.add("SIFRAK");
		kolone.add("RBR");
		kolone.add("KOL");
		kolone.add("STARA");
		kolone.add("NABCEN");
		kolone.add("IZND");
		kolone.add("FAKTCEN");
		kolone.add("IZNFAKT");
		kolone.add("TROSMAL");
		kolone.add("IZNRED");
		kolone.add("TROSMAL1");
		kolone.add("IZNRED1");
		kolone.add("RAZCEN");
		kolone.add("IZNRAZD");
		kolone.add("MALCEN");
		kolone.add("IZNMALD");
		kolone.add("IZPDV");
		kolone.add("ULPDV");
		kolone.add("ULPDVTROS");
		kolone.add("PDV");
		kolone.add("DOK");
		kolone.add("VRPROM");
		kolone.add("VALUTA");
		kolone.add("PRS");
		kolone.add("OZN2");
		kolone.add("RABAT");
		kolone.add("IZNRABAT");
		kolone.add("AKCIZA");
		kolone.add("TAKSA");
		kolone.add("RABVEL");
		kolone.add("IZNOSRAB");
		kolone.add("SIFPOR");
		kolone.add("RACUN");
		kolone.add("SIFKOR");
		kolone.add("DPO");
		kolone.add("DPOR");
		kolone.add("OPIS");
		kolone.add("SMJENA");
		kolone.add("G_R");
		kolone.add("KASA_SAT");
		kolone.add("KASA_MIN");
		kolone.add("PROIZVOD");
		kolone.add("KARTICA");
		kolone.add("DATUM_U");
		kolone.add("BR_NAL");
		kolone.add("FAZA");
		kolone.add("ID");
		kolone.add("SIFRAN");
		kolone.add("NAZIV");
		kolone.add("KOMPAK");
		kolone.add("POREZID");
		if(Opcije.viseGodina) kolone.add("GODINA");
		
		
		CursorTableModel prenos = new CursorTableModel(kolone);
		// Looks up the chosen warehouse in the current company; the loop below finds each row's
		// warehouse again from that row's own SIFRAP and SIFRAS.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs=readTab("skla");
		result=!rs.isEmpty();
		int sklaid=result?rs.getIntAtCol("ID"):0;			
		
        File fileprom= new File(lokacija+"/prenos"+sifras+".xml");
		// Unlike the side files, the transaction file must be present: without it, the import ends
		// with the not-finished notice.
		if(fileprom.exists() || fileprom.length()>0){
			try{
				SystemOut.println("Opcije.lprijem---"+Opcije.lprijem);
				new SaxRead(fileprom,prenos,"p_malprom");		
			}catch (SAXException e) {
				SwingUtil.prikaziObavjestenje(this,"Prijem nije završen, pokušajte ponovo!");
				e.printStackTrace();
				return;
			}			
		}else{
			SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			return;
		}
		if(prenos.getRowCount()==0){
			SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			return;
		}
		
		SystemOut.println("prenos---"+prenos.getRowCount());
		int prometid,prsid,komtid,nomenid,proizvodid,porezid;
		// Each row is one document item: its header is found or created first, then the item is
		// added under it.
		for(int i=0;i<prenos.getRowCount();i++){	
			SystemOut.println("prenos---red "+i+" od :"+prenos.getRowCount());
			SystemOut.println("prenos---kolone :"+prenos.getColumnCount());

			// Warehouse IDs come from the row's own company code, not the current one. SIFRAS
			// gives the document's warehouse and PRS a second warehouse stored as PRSID, each 0
			// when not found.
			dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAS"));
			rs=findCol("skla","ID");
			result=!rs.isEmpty();
			sklaid=result?rs.getIntAtCol("ID"):0;
			
			dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", prenos.getIntAtCol(i, "PRS"));
			rs=findCol("skla","ID");
			result=!rs.isEmpty();
			prsid=result?rs.getIntAtCol("ID"):0;			
			
			// A header is identified by warehouse, year when Opcije.viseGodina is set, transaction
			// type, document number and second warehouse. Take two rows with DOK 12 and RBR 1 and
			// 2: the first inserts the header when none exists, and the second finds its ID here,
			// so the header fields come from the first row.
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
			 dodajUslov("GODINA", prenos.getIntAtCol(i, "GODINA"));
			}
			dodajUslov("VRPROM", prenos.getStringAtCol(i, "VRPROM"));
			dodajUslov("DOK", prenos.getIntAtCol(i, "DOK"));
			dodajUslov("PRSID", prsid);
			
			rs=findCol("promet","ID");
			result=!rs.isEmpty();
			prometid=result?rs.getIntAtCol("ID"):0;	
			
			// zaglavlje dokumenta ne postoji: upisuje se pa se cita njegov ID
			if(prometid==0){	
				// The partner is looked up by SIFRAK, together with the row's company code only
				// under Opcije.komtpred.
				if(Opcije.komtpred){
					dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
				}
				dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAK"));
				rs=findCol("komt","ID");
				komtid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;	
				// The same header key is staged again for the insert, followed by the header
				// values.
				dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina){
					dodajUslov("GODINA", prenos.getIntAtCol(i, "GODINA"));
				}
				dodajUslov("VRPROM", prenos.getStringAtCol(i, "VRPROM"));
				dodajUslov("DOK", prenos.getIntAtCol(i, "DOK"));
				dodajUslov("PRSID", prsid);  
				
				dodajUpis("KOMTID", komtid);
				dodajUpis("VALUTA", prenos.getStringAtCol(i, "VALUTA"));
				dodajUpis("RACUN", prenos.getStringAtCol(i, "RACUN"));
				dodajUpis("DPO", prenos.getStringAtCol(i, "DPO"));
				dodajUpis("DPOR", prenos.getStringAtCol(i, "DPOR"));
				dodajUpis("OPIS", prenos.getStringAtCol(i, "OPIS"));
				dodajUpis("SMJENA", prenos.getIntAtCol(i, "SMJENA"));
				dodajUpis("G_R", prenos.getStringAtCol(i, "G_R"));
				dodajUpis("KASA_SAT", prenos.getIntAtCol(i, "KASA_SAT"));
				dodajUpis("KASA_MIN", prenos.getIntAtCol(i, "KASA_MIN"));
				dodajUpis("KARTICA", prenos.getStringAtCol(i, "KARTICA"));
				dodajUpis("BR_NAL", prenos.getIntAtCol(i, "BR_NAL"));

				result=insertTab("promet");
			    if(!result){
			    	SwingUtil.prikaziObavjestenje(this,"Prijem nije završen.");
			    	return;
			    }
			   
			    // The key is staged a third time to read back the ID that the insert created.
			    dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina){
				 dodajUslov("GODINA", prenos.getIntAtCol(i, "GODINA"));
				}
				dodajUslov("VRPROM", prenos.getStringAtCol(i, "VRPROM"));
				dodajUslov("DOK", prenos.getIntAtCol(i, "DOK"));
				dodajUslov("PRSID", prsid);	
				
				rs=findCol("promet","ID");
				result=!rs.isEmpty();
				prometid=result?rs.getIntAtCol("ID"):0;	
			}
			
			// stavka se upisuje samo ako vec ne postoji
			dodajUslov("PROMETID", prometid);
			// Items are keyed by header ID and RBR, so running the same file again after an
			// interrupted import skips the items already stored.
			dodajUslov("RBR", prenos.getIntAtCol(i, "RBR"));
			rs=findCol("promets","RBR");
			result=!rs.isEmpty();
			if(!result){
				if(Opcije.nomenpred){
					dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
				}
				// The item, tax and product codes each become IDs, 0 when not found; PROIZVOD is
				// looked up in nomen like the item itself.
				dodajUslov("SIFRA", prenos.getIntAtCol(i, "SIFRAN"));
				rs=findCol("nomen","ID");
				nomenid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				
				dodajUslov("SIFRA", prenos.getStringAtCol(i, "SIFPOR"));
				rs=findCol("porez","ID");
				porezid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				
				if(Opcije.nomenpred){
					dodajUslov("SIFRAP", prenos.getIntAtCol(i, "SIFRAP"));
				}
				dodajUslov("SIFRA", prenos.getIntAtCol(i, "PROIZVOD"));
				rs=findCol("nomen","ID");
				proizvodid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				
				// Header ID and RBR are staged again as the key for the insert.
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", prenos.getIntAtCol(i, "RBR"));
				dodajUpis("NOMENID",nomenid);
				dodajUpis("KOL", prenos.getDoubleAtCol(i, "KOL"));
				dodajUpis("STARA", prenos.getDoubleAtCol(i, "STARA"));
				dodajUpis("NABCEN", prenos.getDoubleAtCol(i, "NABCEN"));
				dodajUpis("IZND", prenos.getDoubleAtCol(i, "IZND"));
				dodajUpis("FAKTCEN", prenos.getDoubleAtCol(i, "FAKTCEN"));
				dodajUpis("IZNFAKT", prenos.getDoubleAtCol(i, "IZNFAKT"));
				dodajUpis("TROSMAL", prenos.getDoubleAtCol(i, "TROSMAL"));
				dodajUpis("IZNRED", prenos.getDoubleAtCol(i, "IZNRED"));
				dodajUpis("TROSMAL1", prenos.getDoubleAtCol(i, "TROSMAL1"));
				dodajUpis("IZNRED1", prenos.getDoubleAtCol(i, "IZNRED1"));
				dodajUpis("RAZCEN", prenos.getDoubleAtCol(i, "RAZCEN"));
				dodajUpis("IZNRAZD", prenos.getDoubleAtCol(i, "IZNRAZD"));
				dodajUpis("MALCEN", prenos.getDoubleAtCol(i, "MALCEN"));
				dodajUpis("IZNMALD", prenos.getDoubleAtCol(i, "IZNMALD"));
				dodajUpis("IZPDV", prenos.getDoubleAtCol(i, "IZPDV"));
				dodajUpis("ULPDV", prenos.getDoubleAtCol(i, "ULPDV"));
				dodajUpis("ULPDVTROS", prenos.getDoubleAtCol(i, "ULPDVTROS"));
				dodajUpis("POREZID", porezid);
				dodajUpis("OZN2", prenos.getStringAtCol(i, "OZN2"));
				dodajUpis("RABAT", prenos.getDoubleAtCol(i, "RABAT"));
				dodajUpis("IZNRABAT", prenos.getDoubleAtCol(i, "IZNRABAT"));
				dodajUpis("AKCIZA", prenos.getDoubleAtCol(i, "AKCIZA"));
				dodajUpis("TAKSA", prenos.getDoubleAtCol(i, "TAKSA"));
				dodajUpis("RABVEL", prenos.getDoubleAtCol(i, "RABVEL"));
				dodajUpis("IZNOSRAB", prenos.getDoubleAtCol(i, "IZNOSRAB"));
				dodajUpis("SIFKOR", prenos.getDoubleAtCol(i, "SIFKOR"));
				dodajUpis("PROIZVODID", proizvodid);
				
				result=insertTab("promets");
			    if(!result){
			    	SwingUtil.prikaziObavjestenje(this,"Prijem nije završen!");
			    	return;
			    }
			}
			
		}
	// Reached only after every row has been stored or skipped as existing; the transaction file is
	// then deleted and the finished notice shown.
	fileprom.delete();
	SwingUtil.prikaziObavjestenje(this,"Prijem je završen!");
	}

}
