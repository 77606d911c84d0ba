/*
 * Loads per-warehouse amounts from an xlsx sheet into an on-screen table, derives a net amount for
 * each row, and books the rows as ledger lines in table nal under a chosen order type, number and
 * date. saEkrana copies the input fields into the vrsta, nalog, datn, datd and lokacija fields,
 * and every action in printPressed reads them from there. The icon button picks the file, Prikaži
 * reads it into pom_kartica, and Knjiženje books from that same model, so Prikaži must run first.
 * Booking is refused unless the order number is still unused, and each non-zero row becomes a
 * debit line and a credit line.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Klasa sluzi za uvoz realizacije iz xlsx fajla i knjizenje u nalog
 */ 
public class ImportDragstesRealizacija extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;
	private int sklaid;
	private int brojDokumenata;
	private int brojProknjizenihDokumenata;
	/**
	 * Path of the xlsx file; starts as "C:/", then saEkrana replaces it with the field text, or
	 * null when the field is blank.
	 */
	private String lokacija;
	/**
	 * Order type and order number parsed from their fields; text that is blank or not a number
	 * gives 0, which unosIspravanDo rejects.
	 */
	private int vrsta;
	private int nalog;
  /**
   * Both dates are read from the same txtDatn field; datn is checked for null only when booking.
   */
  private Date datn;
  private Date datd;
  private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
  private JTextField txtNalog;
	private JTextField txtRbr;
	private JTextField txtDatn;
	private JTextField txtLokacija;
	/**
	 * Rows read by Prikaži plus the derived columns; Knjiženje refuses to run while this model is
	 * empty.
	 */
	private CursorTableModel pom_kartica;
	
	public ImportDragstesRealizacija(Application aApp) {
		super(aApp, 380, 240+(int)(130*Procedure.fh));
		lokacija="C:/";
		nalog=0;
		vrsta=0;
		datn=null;
		datd=null;
		setTitle("Import Dragstes realizacija");
		pack();
	}

	/**
	* initComponents()
	*
	* Inicijalizacija polja za unos
	*/
	@Override
	protected void initComponents() {
		// Starts as an empty model so the isEmpty check in printPressed works before any file has
		// been read.
		pom_kartica = new CursorTableModel();
		txtVrsta = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT,16);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(170,Color.black,16);
		// Fills the read-only txtVrstaNatpis with the OPISD description found in DOK for the
		// VRSTAD key typed here.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,"DOK","VRSTAD","OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
    
		txtNalog = SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT,16);
		txtNalog.setDocument(new NumberDocument(9));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
   
		txtDatn=SwingUtil.createSelectAllTextField(95,true,SwingConstants.LEFT,16);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
		txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));

		txtRbr = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT,16);
		txtRbr.setDocument(new NumberDocument(6));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtLokacija = SwingUtil.createSelectAllTextField(271,true);
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
  }  

	/**
	* layoutComponentsEast(Container aContainer)
	*
	* Pozicioniiramo dugmad za akcije(tipka Dogodi) iz istocnog polja
	*
	* @param aContainer - kontejner za koji se aktiviraju zeljene akcije
	*/
	protected void layoutComponentsEast(Container aContainer) {
		JPanel pom;
		
		pom = createGridPane(0,1);
		pom.add(createButton(new DoActionMreza(this, "Prikaži","prikazi")));
		aContainer.add(pom);
	}
	
	/**
	* layoutComponentsSaldo(Container aContainer)
	*
	* Pozicioniiramo dugmad za akcije(tipka Dogodi) iz donjeg polja
	*
	* @param aContainer - kontejner za koji se aktiviraju zeljene akcije
	*/
  protected void layoutComponentsSaldo(Container aContainer) {
   	JPanel reda=createFlowPane();
		reda.add(createButton(new DoActionMreza(this, "Knjiženje","knjizenje")));
		reda.add(SwingUtil.createJLabel(" ",870));
    aContainer.add(reda);
	}

	/**
	* layoutComponentsWest(Container aContainer)
	*
	* Pozicioniiramo dugmad za akcije(tipka Dogodi) iz zapadnog polja
	*
	* @param aContainer - kontejner za koji se aktiviraju zeljene akcije
	*/
	@Override
	protected void layoutComponentsWest(Container aContainer){
	}
  
	/**
	* layoutComponentsCenter(Container aContainer)
	*
	* Pozicioniranje komponenti za unos
	*
	* @param aContainer - kontejner za koji se aktiviraju zeljene akcije
	*/
	@Override
	protected void layoutComponentsCenter(Container aContainer){
		JPanel okvir = createGridPane(0,1);
    JPanel reda=createFlowPane();
		reda.add(SwingUtil.createJLabel("Vrsta:", 130));
		reda.add(txtVrsta);
		reda.add(txtVrstaNatpis);
		reda.add(SwingUtil.createJLabel("Nalog:", 40));
		reda.add(txtNalog);
		reda.add(SwingUtil.createJLabel("Datum:", 40));
		reda.add(txtDatn);
		okvir.add(reda);

    reda=createFlowPane();
		reda.add(SwingUtil.createJLabel("Lokacija:", 130));
		reda.add(txtLokacija);
    // The location field is prefilled from Opcije.lprijem each time this layout is built.
    txtLokacija.setText(Opcije.lprijem);
		// The report name "izbor" sends this icon button to the file-chooser branch of
		// printPressed.
		reda.add(createButton(new IconDoAction(this, "", "izbor","osnova/open16.png")));
		okvir.add(reda);

		aContainer.add(okvir);
	}

	/**
	* unosIspravanDo(Component aControl)
	*
	* @return uspeh
	*/
	public boolean unosIspravanDo(Component aControl){
		// Refreshes the fields first, so the checks below see the current text rather than older
		// values.
		saEkrana();

		// Checks follow field order: leaving a field checks only the fields above it. Leaving
		// txtNalog with vrsta 0 fails, but with vrsta 5 it returns true before nalog is looked at.
		// Passing null checks both vrsta and nalog.
		if (aControl == txtVrsta) return true;
		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite vrstu naloga!");
			SwingUtil.setFocusTo(txtVrsta,true);
			return false;
		}
		
		if (aControl == txtNalog) return true;
		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj naloga!");
			SwingUtil.setFocusTo(txtNalog,true);
			return false;
		}

		// The date and the location are not checked here; the date is checked when booking and the
		// location when importing.
		if (aControl == txtDatn) return true;

		if (aControl == txtLokacija) return true;

		return true;
	}

	/**
	* saEkrana()
	*
	* Uzimanje podataka iz labela i pretvaranje u promenljive
	*/
	public void saEkrana(){
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText(),0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText(),0);
		datn=Util.strToDate(txtDatn.getText().trim());
		datd=Util.strToDate(txtDatn.getText().trim());
		// A blank location becomes null, which the import branch rejects along with any path not
		// ending in ".xlsx".
		lokacija= TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	* naEkran()
	*
	* Ne koristi se u importu
	*/
	public void naEkran(){
		
	}
	
	/**
	* citanje()
	*
	* Ne koristi se u importu
	*/
	public boolean citanje() {
		return false;
	}

	/**
	* upis()
	*
	* Ne koristi se u importu
	*/
	public boolean upis() {
		return false;
	}

	/**
	* brisanje()
	*
	* Ne koristi se u importu
	*/
	public boolean brisanje() {
		return false;
	}
    
	/**
	* printPressed(Component aControl,String aName,String aReport)
	*
	* Sluzi za prikaz na ekranu, i za knjizenje iz fajla
	*
	* @param aControl - komponenta
	* @param aName - naziv komponente
	* @param aReport - izabrani izvestaj
	*/
	@Override
	public void printPressed(Component aControl,String aName,String aReport){
		CursorTableModel rs;

		// Runs with null, so every action, including choosing a file, needs a non-zero vrsta and
		// nalog.
		if (!unosIspravanDo(null)) return;

		if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser opens at the current lokacija and filters on xlsx; backslashes in the
			// chosen path are turned into forward slashes.
			IzborFajlaDialog ifd=new IzborFajlaDialog(application.getMainFrame(),lokacija,"xlsx");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
			}
			return;
		}

  	// Any action not named Prikaži books the loaded rows.
  	if (!aName.equalsIgnoreCase("Prikaži") ) {
			if (pom_kartica.isEmpty()){
				SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, prvo importujte fajl!");
				SwingUtil.setFocusTo(txtLokacija,true);
				return;
			}

			if (datn == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite datum naloga!");
				SwingUtil.setFocusTo(txtDatn,true);
				return;
			}

   		dodajUslov("SIFRA",Procedure.sifra_preduzeca);
      // With Opcije.fin_vk set, the type is part of the order key; without it, the type is written
      // as a plain column further down.
      if (Opcije.fin_vk) {
			  dodajUslov("VRSTA",vrsta);
      }
			dodajUslov("NALOG",nalog);
      // Finds the highest line number already in this order; an empty result counts as 0. A
      // maximum of 4 gives nalog_redw 5 and the order is refused, so booking goes ahead only for
      // an order with no lines and starts at RED 1.
      rs=findCol("nal","max(RED)RED");
  		int rbr_max=0;
  		if (!rs.isEmpty()) rbr_max=rs.getIntAtCol("RED");
      int nalog_redw=rbr_max+1;
    
      if (nalog_redw>1) {
         SwingUtil.prikaziNeispravanUnos(this,"Nalog je zauzet!");
         SwingUtil.setFocusTo(txtNalog,true);
         return;
      }
      for (int i=0;i<pom_kartica.getRowCount();i++) {
        // Rows with a zero net amount are skipped and write no lines.
        if (pom_kartica.getDoubleAtCol(i, "IZNOS")==0) continue;
			  dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			  // The SKLADISTE value from the sheet is used as the org code; if no org is found,
			  // orgid stays 0.
			  dodajUslov("SIFRA",pom_kartica.getDoubleAtCol(i, "SKLADISTE"));
        rs=readTab("org");
  		  int orgid=0;
  		  if (!rs.isEmpty()) orgid=rs.getIntAtCol("ID");

        int komtid = 0;
        // With Opcije.kontpred, the account lookup is limited to the current company.
        if (Opcije.kontpred) {
             dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        }
  			dodajUslov("KONTO",pom_kartica.getStringAtCol(i, "KONTOD"));
        rs=readTab("kont");
  		  int kontid=0;
  		  if (!rs.isEmpty()) kontid=rs.getIntAtCol("ID");

        if (Opcije.kontpred) {
             dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        }
  			dodajUslov("KONTO",pom_kartica.getStringAtCol(i, "KONTOP"));
        rs=readTab("kont");
  		  int kontid1=0;
  		  if (!rs.isEmpty()) kontid1=rs.getIntAtCol("ID");

  			// Date.getMonth is zero-based, so adding 1 gives the month code 1 to 12 that is looked
  			// up in mesec.
  			dodajUslov("SIFRA",datn.getMonth()+1);
        rs=readTab("mesec");
  		  int mesecidw=0;
  		  if (!rs.isEmpty()) mesecidw=rs.getIntAtCol("ID");

        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        if (Opcije.fin_vk) {
			    dodajUslov("VRSTA",vrsta);
        }
			  dodajUslov("NALOG",nalog);
        // The debit line uses RED nalog_redw and the credit line uses the next number, so two
        // booked rows take RED 1,2 and then 3,4.
        dodajUslov("RED",nalog_redw);

        if (!Opcije.fin_vk) {
           dodajUpis("VRSTA",vrsta);
        }
        dodajUpis("DATD",datd);
        dodajUpis("DATN",datn);
        dodajUpis("KOMTID",komtid);
        dodajUpis("OPIS","PREN.REAL.");
        dodajUpis("KONTID",kontid);
        dodajUpis("DUGUJE",pom_kartica.getDoubleAtCol(i, "IZNOS"));
        dodajUpis("POTRAZ",0.0);
        dodajUpis("VALUTA",datn);
        dodajUpis("RACUN"," ");
        dodajUpis("UFIF","");
        dodajUpis("ORGID",orgid);
        dodajUpis("MESECID",mesecidw);
        dodajUpis("PDV_DOD","X");
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
  			Boolean result=insertTab("nal");

  			// If the debit insert fails, booking stops and a failure record with USPELO "N" is
  			// written through upisKontrola.
  			if (!result) {
  				SwingUtil.prikaziNeispravanUnos(this,"Nije završeno knjiženje! Provjerite podatke u fajlu!");
  				SwingUtil.setFocusTo(txtLokacija,true);
          upisKontrola(false);
  				return;
  			}
  			
  			nalog_redw++;
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        if (Opcije.fin_vk) {
			    dodajUslov("VRSTA",vrsta);
        }
			  dodajUslov("NALOG",nalog);
        dodajUslov("RED",nalog_redw);

        if (!Opcije.fin_vk) {
           dodajUpis("VRSTA",vrsta);
        }
        dodajUpis("DATD",datd);
        dodajUpis("DATN",datn);
        dodajUpis("KOMTID",komtid);
        dodajUpis("OPIS","PREN.REAL.");
        dodajUpis("KONTID",kontid1);
        dodajUpis("DUGUJE",0.0);
        dodajUpis("POTRAZ",pom_kartica.getDoubleAtCol(i, "IZNOS"));
        dodajUpis("VALUTA",datn);
        dodajUpis("RACUN"," ");
        dodajUpis("UFIF","");
        dodajUpis("ORGID",orgid);
        dodajUpis("MESECID",mesecidw);
        dodajUpis("PDV_DOD","X");
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
  			result=insertTab("nal");

  			// If the credit insert fails, the debit line just written at RED nalog_redw-1 is
  			// deleted, so this row does not leave half a pair behind.
  			if (!result) {
          dodajUslov("SIFRA",Procedure.sifra_preduzeca);
          if (Opcije.fin_vk) {
            dodajUslov("VRSTA",vrsta);
          }
          dodajUslov("NALOG",nalog);
          dodajUslov("RED",nalog_redw-1);
          deleteTab("nal");
  				SwingUtil.prikaziNeispravanUnos(this,"Nije završeno knjiženje! Provjerite podatke u fajlu!");
  				SwingUtil.setFocusTo(txtLokacija,true);
          upisKontrola(false);
  				return;
  			}
  			
  			nalog_redw++;
     }
			return;
		}

		if (!unosIspravanDo(aControl)) return;
		saEkrana();

		if (lokacija==null || !lokacija.endsWith(".xlsx")) {
			SwingUtil.prikaziNeispravanUnos(this,"Molimo vas izaberite fajl za import!");
			SwingUtil.setFocusTo(txtLokacija,true);
			return;
		}

		File fileIzvod = new File(lokacija);
		// A missing or zero-length file ends the import without a message.
		if (!(fileIzvod.exists() && fileIzvod.length()>0)) return;

    Vector<String> kolone=new Vector<String>();
    kolone.add("SKLADISTE");
    kolone.add("POT1330");
    kolone.add("REALIZ");
    kolone.add("POT6010");
    kolone.add("IZNOS");
    // These five names are the columns of the new model that XlsxRead fills from the sheet.
    pom_kartica=new CursorTableModel(kolone);
    new XlsxRead(lokacija, pom_kartica,0,7,-1,0,5);
    pom_kartica.addColumn("KONTOD");
    pom_kartica.addColumn("KONTOP");
    for (int i=0;i<pom_kartica.getRowCount();i++) {
       // Every imported row gets the fixed accounts 5010 for the debit side and 6010 for the
       // credit side.
       pom_kartica.setValueAt("5010", i, "KONTOD");
       pom_kartica.setValueAt("6010", i, "KONTOP");
       // REALIZ and IZNOS are recalculated and replace any values read from the file. With POT1330
       // = 117.00, REALIZ = 117*100/117 = 100.00. With POT6010 = 40.00, IZNOS = 100.00 - 40.00 =
       // 60.00. Both results are rounded to 2 decimals.
       pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "POT1330")*100/117,2), i, "REALIZ");
       pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "REALIZ")-pom_kartica.getDoubleAtCol(i, "POT6010"),2), i, "IZNOS");
    }
    configureTable();
	}
  
  @Override   
  protected void configureTable(){
		// Column widths are set only once the model has columns, so the empty starting model is
		// passed over here.
		if (pom_kartica.getColumnCount() !=0) {
			getTable().setModel(pom_kartica);

			SwingUtil.setColumn(tblSpisak,"SKLADISTE",25,50,95);
			SwingUtil.setColumn(tblSpisak,"POT1330",25,75,125);
			SwingUtil.setColumn(tblSpisak,"REALIZ",25,75,125);
			SwingUtil.setColumn(tblSpisak,"POT6010",25,75,125);
			SwingUtil.setColumn(tblSpisak,"KONTOD",25,75,125);
			SwingUtil.setColumn(tblSpisak,"KONTOP",25,75,125);
		}
		super.configureTable();
	}    

	/**
	* onItemSelect(int row,int column,boolean editMode)
	*
	* @param row - red
	* @param column - kolona
	* @param editMode - u modu promene?
	*/
	public void onItemSelect(int row,int column,boolean editMode){
		// In edit mode, copies the text of the row's ARTIKLI column to the system clipboard.
		if (editMode) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(row, "ARTIKLI"));
			clipboard.setContents(strSel, null);
		}
	}
	
	/**
	 * Writes one transfer-control record to kontrola_prenos: who, on which computer, when, the
	 * file, success as "D" or "N", and a "booked of total" document count.
	 */
	private void upisKontrola(boolean aStatus){
	  dodajUpis("OZNAKA","IMPORT");
	  dodajUpis("APLIKACIJA","ROBNO");
	  dodajUpis("KORISNIK",Procedure.kor_javna);
	  dodajUpis("RACUNAR",Procedure.computername);
	  dodajUpis("VREME",new Date());
	  dodajUpis("SKLAID",sklaid);
	  dodajUpis("LOKACIJA",lokacija);
	  dodajUpis("VRPROM","RZ");
	  dodajUpis("USPELO",aStatus?"D":"N");
	  dodajUpis("BROJDOK",brojProknjizenihDokumenata+" od "+brojDokumenata);
    insertTab("kontrola_prenos",false);
	}

	/**
	 * On closing, deletes the kontrola rows that match these conditions for SKLAID and VRPROM
	 * "RZ".
	 */
	public void onClose(){
		dodajUslov("SKLAID",sklaid);
		dodajUslov("VRPROM","RZ");
		dodajUslov("SIFKOR",Procedure.computername);
		dodajUslov("BRPREDRAC <> ",0);

    deleteTab("kontrola");
	}

}
