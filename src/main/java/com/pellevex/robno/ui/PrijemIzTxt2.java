/*
 * Imports booking data from up to three fixed-width text files (PS.txt, FAK.txt and KAL.txt) in
 * the folder named by the selected pumpa row, writing each line as a promet header row plus a
 * promets detail row. PS lines are booked as VRPROM IN, FAK lines as IZ and KAL lines as UL.
 * unosIspravanDo loads the pumpa row and fills the read-only skla code and location fields.
 * printPressed reads those fields back through saEkrana, so the import depends on validation
 * having filled them first. Database work goes through inherited helpers: dodajUslov and dodajUpis
 * queue conditions and values just before each readTab, findCol or insertTab call.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends IzvjestajFrame, which supplies the layout hooks, createButton, the grid and flow panes
 * and the table helpers used below.
 */
public class PrijemIzTxt2 extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtPumpa;

	private JTextField txtPumpaNatpis;

	private JTextField txtSifras1;

	private JTextField txtSifras1Natpis;

	private JTextField txtSifras2;

	private JTextField txtSifras2Natpis;

	private JTextField txtDatumOd;

	private JTextField txtDatumDo;

	private JTextField txtLokacija;

	/**
	 * Company year, captured once in the constructor. It is used as the GODINA condition when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0;

	/**
	 * Pumpa code typed by the user. 0 stands for empty or non-numeric text, which validation
	 * rejects.
	 */
	private int pumpa = 0;

	/**
	 * Codes of the two skla rows named in the pumpa row. In the files, line code 1 selects sifras1
	 * and code 2 selects sifras2.
	 */
	private int sifras1 = 0;

	private int sifras2 = 0;

	private Date datumOd = null;

	private Date datumDo = null;

	/**
	 * ID of the skla row found for sifras1; 0 means no row matched, which unosIspravanDo reports.
	 */
	private int sklaid1 = 0;

	private int sklaid2 = 0;

	/**
	 * Folder taken from the pumpa row's LOKACIJA column. All three input files are resolved inside
	 * it.
	 */
	private String lokacija = " ";

	public PrijemIzTxt2(Application aApp) {
		super(aApp);
		setTitle("Prepis u tekstualni fajl");
		// The year is read from Procedure only here, so later GODINA conditions on this form keep
		// this value.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	protected void initComponents() {
		// txtPumpa is the only editable code field. It gets the validation listener, a lookup
		// listener that writes the PUMPA name into txtPumpaNatpis, and a browse key listener over
		// the same table.
		txtPumpa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPumpa.setDocument(new NumberDocument(3));
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
		txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		txtPumpa.addKeyListener(new BrowseListener(txtPumpa, "PUMPA", "SIFRA", "NAZIV", application, "registar.pumpe"));
		// The skla code and location fields are read-only. They are filled only by unosIspravanDo
		// from the pumpa row and are read back by saEkrana.
		txtSifras1 = SwingUtil.createReadOnlyTextField(35);
		txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);
		txtSifras2 = SwingUtil.createReadOnlyTextField(35);
		txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);
		txtLokacija = SwingUtil.createReadOnlyTextField(320);
		// Both date fields use DateDocument and are registered with the same validation listener
		// as the pumpa field.
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * Nothing is placed east or west; the inputs go north and the single button goes south.
	 */
	protected void layoutComponentsEast(Container aContainer) {		
	}

	protected void layoutComponentsNorth(Container aContainer) {
		// Five single-column rows: pumpa, the two skla codes, location and the date range. The
		// order of the content.add calls sets the order of the rows.
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pumpa:", 58));
		row.add(txtPumpa);
		row.add(txtPumpaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mladost1:", 58));
		row.add(txtSifras1);
		row.add(txtSifras1Natpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mladost2:", 58));
		row.add(txtSifras2);
		row.add(txtSifras2Natpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 58));
		row.add(txtLokacija);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 58));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 15));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// Only one button is created; its action gets this form, the name Prijem and an empty
		// report name.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijem", "")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Copies the screen into the members. Code fields that are empty or not numbers become 0.
	 * sifras1, sifras2 and lokacija are read back from read-only fields, so they hold whatever the
	 * last pumpa lookup wrote there.
	 */
	public void saEkrana() {
		pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
		lokacija = txtLokacija.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks run in screen order and stop at the control being left. Leaving txtDatumOd needs only
	 * the pumpa and both skla rows. Leaving txtDatumDo also needs datumOd. Any other control needs
	 * all of these plus datumOd not after datumDo. Each failure shows a message, moves focus to
	 * the offending field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the pumpa field is never blocked, so the lookups below run only when focus
		// leaves a later field.
		if (aControl == txtPumpa)
			return true;
		// Refreshes the members from the screen first; the lookups below then overwrite sifras1,
		// sifras2 and lokacija from the database.
		saEkrana();
		if (pumpa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe!");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}
		// Loads the pumpa row by its code. When no row matches, both skla codes become 0 and the
		// location is cleared, so the skla checks below fail.
		dodajUslov("SIFRA", pumpa);
		CursorTableModel rs = readTab("pumpa");
		sifras1 = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRAS1") : 0;
		sifras2 = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRAS2") : 0;
		lokacija = (!rs.isEmpty()) ? rs.getStringAtCol("LOKACIJA") : "";
		txtLokacija.setText(lokacija);
		// Looks up the first skla by company and code, then shows its ID-derived name and code, or
		// blanks when nothing matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		rs = readTab("skla");
		sklaid1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		txtSifras1Natpis.setText((!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");
		txtSifras1.setText((!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") + "" : "");
		// Same lookup for the second skla; the company condition is queued again for this read.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras2);
		rs = readTab("skla");
		sklaid2 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		txtSifras2Natpis.setText((!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");
		txtSifras2.setText((!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") + "" : "");
		// Both skla checks come after both lookups, so both name fields are filled even when one
		// skla is missing.
		if (sklaid1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pumpe pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (sklaid2 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište prodavnice pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras2, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass; only a start date strictly after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	public void onShow() {
	}

	/**
	 * Processes the three files in a fixed order: PS.txt, then FAK.txt, then KAL.txt. Each
	 * processed line inserts one promet header and, when that insert reports success, one promets
	 * row.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		SystemOut.println("PRIJEMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM ------ KES");
		// saEkrana rereads the skla codes and location from the read-only fields, so this method
		// relies on unosIspravanDo having filled them.
		saEkrana();
        // Resolves both skla IDs again from the current codes, with the same company and code
        // conditions that validation uses.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras1);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid1=(result)?rs.getIntAtCol("ID"):0;         	
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras2);
        rs = readTab("skla");
        result = !rs.isEmpty();
        sklaid2=(result)?rs.getIntAtCol("ID"):0;
       
        
        // With an empty lokacija, the path becomes /PS.txt.
        String lokacijaS = lokacija+"/PS.txt";            
        SystemOut.println("----**lokacija*1******"+lokacijaS);
        File filePodaci = new File(lokacijaS);
        String red_tabela=" ";
        String podaci=""; 
        // Only an existing, non-empty file is read. Otherwise podaci stays empty, lastIndexOf
        // returns -1 and the loop body never runs.
        if (filePodaci.exists() && filePodaci.length() > 0) {
             filePodaci.setExecutable(true);
             filePodaci.setWritable(true);
            
				podaci = FileRead.readFile(lokacijaS);
				if (!podaci.endsWith("\n")) podaci += "\n";
			}

			SystemOut.println(podaci);

  			String pom_Podaci = podaci;
  			int rbr=0;
  					
  			// Each pass takes the text before the first "\n" and then drops it. When only one "\n"
  			// is left, d jumps to the end and the loop stops. Only lines ending in "\n" are read.
  			// A missing final "\n" was added when the file was read.
  			for (int d = 0; d < podaci.lastIndexOf("\n"); d++) {			
  				
  				red_tabela = pom_Podaci.substring(0, pom_Podaci
						.indexOf("\n"));	 							
			
			// PS.txt is fixed-width. Character 0 is skipped, character 1 chooses the skla, 2 to 12
			// is the date, 12 to 22 the price and 22 to 32 the tax amount. A line shorter than 32
			// characters makes substring throw StringIndexOutOfBoundsException. Item code and
			// quantity are constants, so each PS line books one unit of item 99999.
			String pp_sifrasw = red_tabela.substring(1,2).trim();
			String dpow  = red_tabela.substring(2,12).trim();
			String cenaw = red_tabela.substring(12,22).trim();
			String pdvw = red_tabela.substring(22,32).trim();
			String sifranw = "99999";
			String kolw = "1";
			
			SystemOut.println("*1*"+pp_sifrasw+"*2*"+dpow+"*3*"+sifranw+"*4*"+kolw+"*5*"+cenaw);
		    SystemOut.println("*?????????????*"+d);
		    
		    if( pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n")){
				pom_Podaci = pom_Podaci.substring(pom_Podaci
						.indexOf("\n") + 1);
			}else{
				d = podaci.lastIndexOf("\n");
			}
		    
			
			// dok is the day of the year of dpo: the days since the first of January of the
			// company year, plus one. Dividing milliseconds by 86400000 and rounding absorbs a
			// one-hour daylight-saving shift. Example: a date 31 days after the first of January
			// gives 31 + 1 = 32, so all PS lines of one day share a dok.
			String poc_datum="01.01."+Procedure.godina_preduzeca;
			Date poc_dpo=Util.strToDate(poc_datum.trim());			
			
			Date dpo=Util.strToDate(dpow.trim());
			
			int dok=(int)Math.round((dpo.getTime()-poc_dpo.getTime())/1000.0/3600/24)+1;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dok);
			
			// A blank or non-numeric code selects 1, which makes the first skla the default.
			int sifraSkladistaPumpa=NumberUtil.strToIntDef(pp_sifrasw.trim(),0);
			if(sifraSkladistaPumpa==0){
				sifraSkladistaPumpa=1;
			}
            SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA sifraSkladistaPumpa"+sifraSkladistaPumpa);
			
			int sifran=NumberUtil.strToIntDef(sifranw.trim(),0);
			double kolicina=NumberUtil.strToDoubleDef(kolw.trim(),0);
			double cena=NumberUtil.strToDoubleDef(cenaw.trim(),0);
			// Gross amount is quantity times price, rounded to two decimals; with quantity 1 it
			// equals the price.
			double iznmaldw=NumberUtil.round(kolicina*cena,2);
			
			// Looks up item 99999 in nomen, scoped to the company only when Opcije.nomenpred is
			// set, to get its ID and tax-rate ID. A missing item leaves both IDs at 0.
			if (Opcije.nomenpred)
		    {
		    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
		    }
			dodajUslov("SIFRA",sifran);		    	
			CursorTableModel rs1=readTab("nomen");
			boolean result1=(!rs1.isEmpty());
			int nomenid=(result1)?rs1.getIntAtCol("ID"):0;
			int porezid=(result1)?rs1.getIntAtCol("POREZID"):0;
			
			// Looks up the tax rate. With no porez row the rate is 0, and the whole gross amount
			// is then treated as net.
			dodajUslov("ID",porezid);
		    CursorTableModel rs2=readTab("porez");
		    boolean result2=(!rs2.isEmpty());
		    double porez_procenat=(result2)?rs2.getDoubleAtCol("PROCENAT"):0;
			rbr++;
		    // The net price removes the tax contained in the gross: tax = gross * p / (100 + p),
		    // rounded to two decimals. Example: gross 117 at p = 17 gives tax 17.00 and net
		    // 100.00, and with kolicina 1 par_nabcen is also 100.00. kolicina comes from the
		    // constant "1", so the division never sees 0.
		    double par_nabcen=(iznmaldw-NumberUtil.round(iznmaldw*porez_procenat/(100+porez_procenat),2))/kolicina;
		    double par_iznd=iznmaldw-NumberUtil.round(iznmaldw*porez_procenat/(100+porez_procenat),2);
		    // IZPDV takes the tax amount from the file as written, not the computed tax.
		    double par_izpdv=NumberUtil.strToDoubleDef(pdvw.trim(),0);
		    			
		    // Code 1 picks sifras1 and code 2 picks sifras2; any other code leaves 0, so skla is
		    // then looked up by code 0. The else belongs only to the check for 2, so its log line
		    // is also printed for code 1.
		    int sifraSkladista=0;
		    if(sifraSkladistaPumpa==1)
		    sifraSkladista=sifras1;
		    if(sifraSkladistaPumpa==2)
		    sifraSkladista=sifras2;
		    else{
				SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);
			}
		    
		    // Like the FAK and KAL lookups, this skla lookup has a SIFRAP condition.
		    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA",sifraSkladista);        
			CursorTableModel resultSkla=readTab("skla");
			int sklaid=(!resultSkla.isEmpty())?resultSkla.getIntAtCol("ID"):0;
				   		
			// Header keys are skla, the optional year, VRPROM IN, the day-based dok and PRSID 0.
			// DPO, DPOR and VALUTA all take dpo, and the partner, till time and shift are zeroed.
			dodajUslov("SKLAID",sklaid);
			if(Opcije.viseGodina) dodajUslov("GODINA",godina);
			dodajUslov("VRPROM","IN");
			dodajUslov("DOK",dok);
			dodajUslov("PRSID",0);
			dodajUpis("DPO" , dpo);
			dodajUpis("DPOR" , dpo);
		    dodajUpis("VALUTA" , dpo); 
		    dodajUpis("KOMTID" , 0);
		    dodajUpis("KASA_SAT" , 0);
		    dodajUpis("KASA_MIN" , 0);		   
		    dodajUpis("SMJENA" , 0);
		    dodajUpis("G_R", " ");
			result = insertTab("promet");
			if (result)
			{			
				// Finds the header just written, using the same keys, to get the ID for the detail
				// row; if no row is found, prometid is 0.
				dodajUslov("SKLAID",sklaid);
				if(Opcije.viseGodina) dodajUslov("GODINA",godina);
				dodajUslov("VRPROM","IN");
				dodajUslov("DOK",dok);
                dodajUslov("PRSID",0);
				rs=findCol("promet","ID");
				result=!rs.isEmpty();
				int prometid=(result)?rs.getIntAtCol("ID"):0;			  
				dodajUslov("PROMETID",prometid);
				// Reuses the RBR of an existing detail row with the same header, item and price.
				// Otherwise the new row takes the header's highest RBR plus one. Example: rows 1
				// to 3 exist and none matches, so the new row gets 4.
				dodajUslov("NOMENID",nomenid);
				dodajUslov("MALCEN",cena);
				rs=findCol("promets","RBR");
				result=!rs.isEmpty();
				int max_redbroj = (result)?rs.getIntAtCol("RBR"):0;
				if(max_redbroj==0)
				{				
					dodajUslov("PROMETID",prometid);								
					CursorTableModel c_maxrbr=findCol("promets","MAX(RBR)AS REDBROJ");
					max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");			
					max_redbroj++;
				}
				// The detail row is keyed by header ID and RBR. VELCEN, NABCEN and FAKTCEN get the
				// net unit price, IZND and IZNFAKT the net amount, and IZNMALD the gross amount.
				dodajUslov("PROMETID",prometid);
				dodajUslov("RBR",max_redbroj);
				dodajUpis("NOMENID",nomenid);					
                dodajUpis("KOL" , kolicina);
			    dodajUpis("VELCEN" ,par_nabcen);
			    dodajUpis("MALCEN" , cena);
			    dodajUpis("PDV" ,porez_procenat);
			    dodajUpis("IZPDV" ,par_izpdv);
			    dodajUpis("RABVEL" , 0);
			    dodajUpis("IZNOSRAB" ,0);
			    dodajUpis("IZNMALD" , iznmaldw);
                dodajUpis("RAZCEN" , 0);
			    dodajUpis("IZNRAZD" , 0);
			    dodajUpis("IZND" ,par_iznd);
			    dodajUpis("NABCEN" , par_nabcen);
			    dodajUpis("IZNFAKT" ,par_iznd);
			    dodajUpis("FAKTCEN" , par_nabcen);
			    dodajUpis("SIFKOR" , Procedure.sifra_korisnika);
			    dodajUpis("POREZID" , porezid);
				result = insertTab("promets");
			}	
							
		}
		    			
			// The second file, FAK.txt, is read from the same folder; each of its lines becomes an
			// IZ header and detail.
			String lokacijaFakture = lokacija+"/FAK.txt";;            
	        
			           
        SystemOut.println("----**lokacija*Kes******"+lokacijaFakture);
        File filePodaciFaktura = new File(lokacijaFakture);
        String podaciFaktura=""; 
        // Same read rules as for PS.txt: a missing or empty file leaves podaciFaktura empty and
        // skips the loop.
        if (filePodaciFaktura.exists() && filePodaciFaktura.length() > 0) {
             filePodaciFaktura.setExecutable(true);
             filePodaciFaktura.setWritable(true);
            
				podaciFaktura = FileRead.readFile(lokacijaFakture);
				if (!podaciFaktura.endsWith("\n")) podaciFaktura += "\n";
			}

			SystemOut.println(podaciFaktura);

  			String pom_Podaci_Faktura = podaciFaktura;
  		  	  		  		 
            // Same line-by-line walk as the PS loop, applied to the FAK text.
            for (int d = 0; d < podaciFaktura.lastIndexOf("\n"); d++) {			
  				
  				red_tabela = pom_Podaci_Faktura.substring(0, pom_Podaci_Faktura
						.indexOf("\n"));
  				
  				SystemOut.println(red_tabela);							
			
			// FAK.txt layout: 1 is the skla choice, 2 to 8 the document number, 8 to 9 a
			// one-character field, 9 to 19 the date, 19 to 24 a code, 49 to 59 the amount (read as
			// both price and gross), 59 to 69 the tax amount, 69 to 79 the due date, 79 to 92 and
			// 92 to 104 the two partner numbers. Lines need at least 104 characters.
			String pp_sifrasw = red_tabela.substring(1,2).trim();
			String dokw  = red_tabela.substring(2,8).trim();//dok	
			String opisw = red_tabela.substring(8,9).trim();
			String dpow  = red_tabela.substring(9,19).trim();// dpo,dpor		
			String sifrakw = red_tabela.substring(19,24).trim();
			
			String iznmaldw = red_tabela.substring(49,59).trim();//izn
			String cijenaw=red_tabela.substring(49,59).trim();//cijena
			String pdvw = red_tabela.substring(59,69).trim();//pdv
			
			String valutaw = red_tabela.substring(69,79).trim();//valuta
			String jibkomtw = red_tabela.substring(79,92).trim();// za komt				
			String pdvkomtw = red_tabela.substring(92,104).trim();// za komt
			
			
			// brfiskw is a blank constant, so BRFISK is written as the default 0 from strToIntDef.
			String brfiskw = " ";
			
			SystemOut.println("opisw+"+opisw);
			SystemOut.println("*1*"+dpow+"*2*"+pp_sifrasw+"*3*"+sifrakw+"*4*"+dokw+"*5*"+jibkomtw+"*6*"+valutaw+"*7*"+pdvw+"*8*"+cijenaw+"*9*"+iznmaldw+"*10*"+"*11*"+opisw+"*kraj");
		    
			if( pom_Podaci_Faktura.indexOf("\n") != pom_Podaci_Faktura.lastIndexOf("\n")){
				pom_Podaci_Faktura = pom_Podaci_Faktura.substring(pom_Podaci_Faktura
						.indexOf("\n") + 1);
			}else{
				d = podaciFaktura.lastIndexOf("\n");
			}
			
			Date dpo=Util.strToDate(dpow.trim());				
			Date valuta=Util.strToDate(valutaw.trim());			
			
			int sifras=NumberUtil.strToIntDef(pp_sifrasw.trim(),0);
			if(sifras==0){
				sifras=1;
			}
			int dok=NumberUtil.strToIntDef(dokw.trim(),0);
			int brfisk=NumberUtil.strToIntDef(brfiskw.trim(),0);
			
			// Each FAK and KAL line gets its own header with a single detail row at RBR 1.
			rbr = 1;
			int sifran=99999;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dokw);
			
			// Quantity is fixed at 1, so the unit price equals the line amount.
			double kolicina=1;
			double cena=NumberUtil.strToDoubleDef(cijenaw.trim(),0);
			double iznmald=NumberUtil.strToDoubleDef(iznmaldw.trim(),0);
			
			
			if (Opcije.nomenpred)
		    {
		    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
		    }
			dodajUslov("SIFRA",sifran);		    	
			CursorTableModel rs1=readTab("nomen");
			boolean result1=(!rs1.isEmpty());
			int nomenid=(result1)?rs1.getIntAtCol("ID"):0;
			int porezid=(result1)?rs1.getIntAtCol("POREZID"):0;
			
			dodajUslov("ID",porezid);
		    CursorTableModel rs2=readTab("porez");
		    boolean result2=(!rs2.isEmpty());
		    double porez_procenat=(result2)?rs2.getDoubleAtCol("PROCENAT"):0;
			
		    // Same tax split as in the PS loop, applied to the amount from the file.
		    double par_nabcen=(iznmald-NumberUtil.round(iznmald*porez_procenat/(100+porez_procenat),2))/kolicina;
		    double par_iznd=iznmald-NumberUtil.round(iznmald*porez_procenat/(100+porez_procenat),2);
		    double par_izpdv=NumberUtil.strToDoubleDef(pdvw.trim(),0);
		    			
		    int sifraSkladista=0;
		    // Same skla choice as in the PS loop, including the else that binds only to the check
		    // for 2.
		    if(sifras==1)
		    sifraSkladista=sifras1;
		    if(sifras==2)
		    sifraSkladista=sifras2;
		    else{
				SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);
			}
		    
		    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA",sifraSkladista);        
			CursorTableModel rezultat=readTab("skla");
			int sklaid=(!rezultat.isEmpty())?rezultat.getIntAtCol("ID"):0;
			
			// The partner is found first by IDENTBROJ (79 to 92) and, if that finds nothing, by
			// PDVBROJ (92 to 104). Each lookup is scoped to the company when Opcije.komtpred is
			// set. A blank number skips its lookup, and komtid stays 0 when neither lookup
			// matches.
			int komtid=0;								
			if(jibkomtw.trim().length()>0){
				if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
				dodajUslov("IDENTBROJ",jibkomtw.trim());
				rezultat =readTab("komt");
				komtid=(!rezultat.isEmpty())?rezultat.getIntAtCol("ID"):0; 
			}
			if(komtid==0&&pdvkomtw.trim().length()>0){
				if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ",pdvkomtw.trim());		   		
				rezultat = readTab("komt");
				komtid=(!rezultat.isEmpty())?rezultat.getIntAtCol("ID"):0;		   			
			}
			// A line whose code resolves to no skla code inserts nothing.
			if(sifraSkladista!=0)
			{			  			   

				// A line without a numeric document number gets a new one in the skla's IZ range:
				// the current maximum plus one, but at least 100001. Example: a maximum of 100041
				// gives 100042, and a maximum of 57 gives 100001. This header is keyed by OPIS
				// equal to the raw document text, which is also stored in RACUN.
				if(dok==0)
				{	
				   	dodajUslov("SKLAID",sklaid);
			        if(Opcije.viseGodina)dodajUslov("GODINA",godina);
					dodajUslov("VRPROM","IZ");     						
					CursorTableModel c_maxdok=findCol("promet","MAX(DOK)AS DOK");
					int max_dok = c_maxdok.getIntAtCol("DOK");
					if(max_dok<100000) dok=100001;
					else dok=max_dok+1;
				   	dodajUslov("SKLAID",sklaid);
				   	if(Opcije.viseGodina)dodajUslov("GODINA",godina);
					dodajUslov("VRPROM","IZ");                                                            
					dodajUslov("OPIS",dokw.trim());
					dodajUslov("PRSID",0);
					dodajUpis("DOK",dok);
					dodajUpis("DPO" , dpo);
					dodajUpis("DPOR" , dpo);
				    dodajUpis("VALUTA" , valuta); 
				    dodajUpis("KOMTID" , komtid);
				    dodajUpis("KASA_SAT" , 0);
				    dodajUpis("KASA_MIN" , 0);
				    dodajUpis("SMJENA" , 1);
				    dodajUpis("BRFISK" , brfisk);
				    dodajUpis("RACUN", dokw.trim());  				
					result = insertTab("promet");				
				}
				else
				{			
				    // A numeric document number is used directly as the DOK key.
				    dodajUslov("SKLAID",sklaid);
			        if(Opcije.viseGodina)dodajUslov("GODINA",godina);
			        dodajUslov("VRPROM","IZ");                                                            
					dodajUslov("DOK",dok);
					dodajUslov("PRSID",0);					
					dodajUpis("DPO" , dpo);
					dodajUpis("DPOR" , dpo);
				    dodajUpis("VALUTA" , valuta); 
				    dodajUpis("KOMTID" , komtid);
				    dodajUpis("KASA_SAT" , 0);
				    dodajUpis("KASA_MIN" , 0);
				    dodajUpis("SMJENA" , 1);
				    dodajUpis("BRFISK" , brfisk);  				
					result = insertTab("promet");
				}
				
				if (result)
				{			
					// The header ID is then found by the final dok, whichever branch set it.
					dodajUslov("SKLAID",sklaid);
					if(Opcije.viseGodina) dodajUslov("GODINA",godina);
					dodajUslov("VRPROM","IZ");
					dodajUslov("DOK",dok);
					dodajUslov("PRSID",0);
					
			        rs=findCol("promet","ID");
					result=!rs.isEmpty();
					int prometid=(result)?rs.getIntAtCol("ID"):0;			  
					dodajUslov("PROMETID",prometid);
					
					dodajUslov("RBR",rbr);
					dodajUpis("NOMENID",nomenid);					
	                dodajUpis("KOL" , kolicina);
				    dodajUpis("VELCEN" ,par_nabcen);
				    dodajUpis("MALCEN" , cena);
				    dodajUpis("PDV" ,porez_procenat);
				    dodajUpis("IZPDV" ,par_izpdv);
				    dodajUpis("RABVEL" , 0);
				    dodajUpis("IZNOSRAB" ,0);
				    // IZNMALD receives the trimmed field text, while the amounts above are
				    // computed from its parsed value iznmald.
				    dodajUpis("IZNMALD" , iznmaldw);
	                dodajUpis("RAZCEN" , 0);
				    dodajUpis("IZNRAZD" , 0);
				    dodajUpis("IZND" ,par_iznd);
				    dodajUpis("NABCEN" , par_nabcen);
				    dodajUpis("IZNFAKT" ,par_iznd);
				    dodajUpis("FAKTCEN" , par_nabcen);
				    dodajUpis("SIFKOR" , Procedure.sifra_korisnika);
				    dodajUpis("POREZID" , porezid);
					result = insertTab("promets");
				}		
			}					
  			   			  										
  		}	
        
        
           			
		// The third file, KAL.txt, is read from the same folder; its lines become UL headers.
		String lokacijaF = lokacija+"/KAL.txt";;            
        
		           
        SystemOut.println("----**lokacija*Kes******"+lokacijaF);
        // filePodaci, podaci and pom_Podaci are reused from the PS part and reset here before
        // reading.
        filePodaci = new File(lokacijaF);
        podaci=""; 
        if (filePodaci.exists() && filePodaci.length() > 0) {
             filePodaci.setExecutable(true);
             filePodaci.setWritable(true);
            
				podaci = FileRead.readFile(lokacijaF);
				if (!podaci.endsWith("\n")) podaci += "\n";
			}

			SystemOut.println(podaci);

  			pom_Podaci = podaci;
  		  	  		  		 
            // Same line-by-line walk as in the two earlier loops.
            for (int d = 0; d < podaci.lastIndexOf("\n"); d++) {			
  				
  				red_tabela = pom_Podaci.substring(0, pom_Podaci
						.indexOf("\n"));
  				
  				SystemOut.println(red_tabela);							
			
			// KAL.txt layout: 1 is the skla choice, 2 to 8 the document number, 8 to 18 the date
			// (used for DPO and VALUTA), 18 to 23 a code, 23 to 38 the invoice text and 38 to 48
			// DPOR. Ten-character amounts follow at 48 (IZND), 58 (ULPDV), 68 (IZNRED), 78
			// (ULPDVTROS), 88 (IZNRAZD), 98 (gross, also the price) and 108 (tax). The partner
			// numbers are at 118 to 131 and 131 to 143. Lines need at least 143 characters.
			String pp_sifrasw = red_tabela.substring(1,2).trim();
			String dokw  = red_tabela.substring(2,8).trim();//dok	
			String dpow  = red_tabela.substring(8,18).trim();// dpo,valuta		
			String sifrakw = red_tabela.substring(18,23).trim();
			
			String racunw  = red_tabela.substring(23,38).trim();// racun	
			String datumrw  = red_tabela.substring(38,48).trim();// dpor	
			
			String izndw = red_tabela.substring(48,58).trim();//izn
			String ulpdvw=red_tabela.substring(58,68).trim();
			String iznredw = red_tabela.substring(68,78).trim();
			String ulpdvtrosw = red_tabela.substring(78,88).trim();
			String iznrazdw = red_tabela.substring(88,98).trim();
			String iznmaldw = red_tabela.substring(98,108).trim();
			String cijenaw=red_tabela.substring(98,108).trim();//cijena
			String pdvw = red_tabela.substring(108,118).trim();//pdv
			
			String jibkomtw = red_tabela.substring(118,131).trim();// za komt				
			String pdvkomtw = red_tabela.substring(131,143).trim();// za komt
			
			
			
			SystemOut.println("*1*"+dpow+"*2*"+pp_sifrasw+"*3*"+sifrakw+"*4*"+dokw+"*5*"+jibkomtw+"*6*"+racunw+"*7*"+pdvw+"*8*"+cijenaw+"*9*"+iznmaldw+"*10*"+"*11*"+izndw+"*kraj");
		    
			if( pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n")){
				pom_Podaci = pom_Podaci.substring(pom_Podaci
						.indexOf("\n") + 1);
			}else{
				d = podaci.lastIndexOf("\n");
			}
			
			Date dpo=Util.strToDate(dpow.trim());				
			Date dpor=Util.strToDate(datumrw.trim());			
			
			int sifras=NumberUtil.strToIntDef(pp_sifrasw.trim(),0);
			if(sifras==0){
				sifras=1;
			}
			int dok=NumberUtil.strToIntDef(dokw.trim(),0);
			
			
			rbr = 1;
			int sifran=99999;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dokw);
			
			double kolicina=1;
			double cena=NumberUtil.strToDoubleDef(cijenaw.trim(),0);
			double iznd=NumberUtil.strToDoubleDef(izndw.trim(),0);
			double ulpdv=NumberUtil.strToDoubleDef(ulpdvw.trim(),0);
			double ulpdvtros=NumberUtil.strToDoubleDef(ulpdvtrosw.trim(),0);
			double iznred=NumberUtil.strToDoubleDef(iznredw.trim(),0);
			double iznrazd=NumberUtil.strToDoubleDef(iznrazdw.trim(),0);
			
			if (Opcije.nomenpred)
		    {
		    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
		    }
			dodajUslov("SIFRA",sifran);		    	
			CursorTableModel rs1=readTab("nomen");
			boolean result1=(!rs1.isEmpty());
			int nomenid=(result1)?rs1.getIntAtCol("ID"):0;
			int porezid=(result1)?rs1.getIntAtCol("POREZID"):0;
			
			dodajUslov("ID",porezid);
		    CursorTableModel rs2=readTab("porez");
		    boolean result2=(!rs2.isEmpty());
		    double porez_procenat=(result2)?rs2.getDoubleAtCol("PROCENAT"):0;

		    // KAL lines carry their net amounts, so no tax split is computed here; the porez rate
		    // is still stored in PDV.
		    double par_izpdv=NumberUtil.strToDoubleDef(pdvw.trim(),0);
		    			
		    int sifraSkladista=0;
		    if(sifras==1)
		    sifraSkladista=sifras1;
		    if(sifras==2)
		    sifraSkladista=sifras2;
		    else{
				SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);
			}
		    
		    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA",sifraSkladista);        
			CursorTableModel rezultat=readTab("skla");
			int sklaid=(!rezultat.isEmpty())?rezultat.getIntAtCol("ID"):0;
			
			int komtid=0;								
			if(jibkomtw.trim().length()>0){
				if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
				dodajUslov("IDENTBROJ",jibkomtw.trim());
				rezultat =readTab("komt");
				komtid=(!rezultat.isEmpty())?rezultat.getIntAtCol("ID"):0; 
			}
			if(komtid==0&&pdvkomtw.trim().length()>0){
				if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ",pdvkomtw.trim());		   		
				rezultat = readTab("komt");
				komtid=(!rezultat.isEmpty())?rezultat.getIntAtCol("ID"):0;		   			
			}
			
			
			// Only lines for the first skla (code 1, blank or non-numeric) are booked. Lines with
			// code 2 or any other code insert nothing, even though sifraSkladista was resolved for
			// them.
			if(sifras==1)
			{			  			   

				// Same numbering as for FAK, but within VRPROM UL. Here RACUN joins the raw
				// document text and the invoice text with a space.
				if(dok==0)
				{	
				   	dodajUslov("SKLAID",sklaid);
			        if(Opcije.viseGodina)dodajUslov("GODINA",godina);
					dodajUslov("VRPROM","UL");     						
					CursorTableModel c_maxdok=findCol("promet","MAX(DOK)AS DOK");
					int max_dok = c_maxdok.getIntAtCol("DOK");
					if(max_dok<100000) dok=100001;
					else dok=max_dok+1;
				   	dodajUslov("SKLAID",sklaid);
				   	if(Opcije.viseGodina)dodajUslov("GODINA",godina);
					dodajUslov("VRPROM","UL");                                                            
					dodajUslov("OPIS",dokw.trim());
					dodajUslov("PRSID",0);
					dodajUpis("DOK",dok);
					dodajUpis("DPO" , dpo);
					dodajUpis("DPOR" , dpor);
				    dodajUpis("VALUTA" , dpo); 
				    dodajUpis("KOMTID" , komtid);
				    dodajUpis("KASA_SAT" , 0);
				    dodajUpis("KASA_MIN" , 0);
				    dodajUpis("RACUN", ""+dokw.trim()+" "+racunw.trim());  				
					result = insertTab("promet");				
				}
				else
				{			
				    // When the document number is numeric, RACUN holds only the invoice text.
				    dodajUslov("SKLAID",sklaid);
			        if(Opcije.viseGodina)dodajUslov("GODINA",godina);
			        dodajUslov("VRPROM","UL");                                                            
					dodajUslov("DOK",dok);
					dodajUslov("PRSID",0);					
					dodajUpis("DPO" , dpo);
					dodajUpis("DPOR" , dpor);
				    dodajUpis("VALUTA" , dpo); 
				    dodajUpis("KOMTID" , komtid);
				    dodajUpis("KASA_SAT" , 0);
				    dodajUpis("KASA_MIN" , 0);
				    dodajUpis("RACUN", racunw.trim()); 				
					result = insertTab("promet");
				}
				
				if (result)
				{			
					dodajUslov("SKLAID",sklaid);
					if(Opcije.viseGodina) dodajUslov("GODINA",godina);
					dodajUslov("VRPROM","UL");
					dodajUslov("DOK",dok);
					dodajUslov("PRSID",0);
					
			        rs=findCol("promet","ID");
					result=!rs.isEmpty();
					int prometid=(result)?rs.getIntAtCol("ID"):0;			  
					dodajUslov("PROMETID",prometid);
					
					dodajUslov("RBR",rbr);
					// VELCEN, NABCEN, IZND, IZNFAKT and FAKTCEN all take the file's IZND amount.
					// The ULPDV, ULPDVTROS, IZNRED and IZNRAZD amounts are copied as read.
					dodajUpis("NOMENID",nomenid);					
	                dodajUpis("KOL" , kolicina);
				    dodajUpis("VELCEN" ,iznd);
				    dodajUpis("MALCEN" , cena);
				    dodajUpis("PDV" ,porez_procenat);
				    dodajUpis("IZPDV" ,par_izpdv);
				    dodajUpis("RABVEL" , 0);
				    dodajUpis("IZNOSRAB" ,0);
				    dodajUpis("IZNMALD" , iznmaldw);
	                dodajUpis("RAZCEN" ,0);
				    dodajUpis("IZNRAZD" , iznrazd);
				    dodajUpis("IZND" , iznd);
				    dodajUpis("NABCEN" ,iznd);
				    dodajUpis("IZNFAKT" ,iznd);
				    dodajUpis("FAKTCEN" , iznd);
				    dodajUpis("ULPDV", ulpdv);
				    dodajUpis("ULPDVTROS" , ulpdvtros);
				    dodajUpis("IZNRED" , iznred);
				    dodajUpis("SIFKOR" , Procedure.sifra_korisnika);
				    dodajUpis("POREZID" , porezid);
					result = insertTab("promets");
				}		
			}					
  			   			  										
  		}	
		
		
			
		// Shown once after all three files, whether or not any line was written, with the warning
		// icon.
		JOptionPane.showMessageDialog(this,"Prijem podataka iz tekstualnog fajla je završen.","Obavještenje",JOptionPane.WARNING_MESSAGE);			
	}
}
