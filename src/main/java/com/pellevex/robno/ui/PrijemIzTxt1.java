/*
 * Imports fixed-width text files from a pump's directory into the movement tables: promet gets one
 * header row per document and promets gets the item rows. The user enters a pump code.
 * unosIspravanDo looks up that pump, fills the two warehouse codes, their names and the directory
 * into read-only fields, and checks the date range. printPressed reads those fields back through
 * saEkrana and processes PS.txt, FAK.txt, KAL.txt and FIN.txt in that order, where a one-character
 * selector on each line picks the first or second warehouse. Each database call is preceded by
 * dodajUslov conditions (and, for inserts, dodajUpis column values) added just before it.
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
 * Builds on IzvjestajFrame for the layout hooks, the validation hook unosIspravanDo and the query
 * helpers dodajUslov, dodajUpis, readTab, findCol and insertTab, none of which are defined here.
 */
public class PrijemIzTxt1 extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;
	private JTextField txtPumpa,txtPumpaNatpis;
	private JTextField txtSifras1,txtSifras1Natpis;
	private JTextField txtSifras2,txtSifras2Natpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtLokacija;
	/**
	 * Company year captured once at construction; it is added as a GODINA condition to promet
	 * lookups and inserts only when Opcije.viseGodina is set.
	 */
	private int godina = 0;

	/**
	 * pumpa is parsed from the screen; sifras1 and sifras2 hold the warehouse codes that selector
	 * values 1 and 2 map to in every import loop, taken from the pump row's SIFRAS1 and SIFRAS2
	 * columns and shown back in txtSifras1 and txtSifras2.
	 */
	private int pumpa = 0,sifras1 = 0,sifras2 = 0;
	/**
	 * Date range entered on screen; unosIspravanDo requires both dates and rejects a start that
	 * lies after the end.
	 */
	private Date  datumOd = null, datumDo = null;
	/**
	 * Row IDs of the two warehouses in skla; 0 means the warehouse code was not found, which
	 * unosIspravanDo reports as an error.
	 */
	private int sklaid1 = 0,sklaid2 = 0;
	/**
	 * Directory holding the four import files, set from the pump row's LOKACIJA during validation
	 * and read back from txtLokacija by saEkrana, so the path printPressed uses is whatever that
	 * field shows.
	 */
	private String lokacija = " ";

	public PrijemIzTxt1(Application aApp) {
		super(aApp);
		setTitle("Prepis u tekstualni fajl");
		// Copied from the static company setting at construction, so a later change of that
		// setting does not reach an open frame.
		godina = com.pellevex.robno.db.Procedure.godina_preduzeca;

		pack();
	}

	protected void initComponents() {
		// Only the pump code and the two dates are editable, and each of them gets a
		// ProveraUnosaListener bound to this frame; the other fields are read-only and are filled
		// by unosIspravanDo.
		txtPumpa = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtPumpa.setDocument(new NumberDocument(3));
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
		// The pump field is linked to the PUMPA table by its SIFRA and NAZIV columns in two ways:
		// a focus listener that also receives txtPumpaNatpis, and a key listener tied to the
		// registar.pumpe browse.
		txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa,txtPumpaNatpis,"PUMPA","SIFRA","NAZIV"));
		txtPumpa.addKeyListener(new BrowseListener(txtPumpa,"PUMPA","SIFRA","NAZIV",application,"registar.pumpe"));

		// Warehouse codes are read-only because they come from the pump record, not from the user.
		txtSifras1 = SwingUtil.createReadOnlyTextField(35);
		txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);
		txtSifras2 = SwingUtil.createReadOnlyTextField(35);
		txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);

		txtLokacija = SwingUtil.createReadOnlyTextField(320);

		txtDatumOd = SwingUtil.createSelectAllTextField(68,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(68,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer) { }

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Five rows stacked in the order that unosIspravanDo checks them: pump, first warehouse,
		// second warehouse, directory, then the date range.
		JPanel content = createGridPane(5,1);
		JPanel row = null;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pumpa:",58));
		row.add(txtPumpa);
		row.add(txtPumpaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mladost1:",58));
		row.add(txtSifras1);
		row.add(txtSifras1Natpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mladost2:",58));
		row.add(txtSifras2);
		row.add(txtSifras2Natpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:",58));
		row.add(txtLokacija);
		content.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",58));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:",15));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		// One-cell grid holding the frame's single button, built from IzvStampaPodatakaAction with
		// the name "Prijem" and an empty report name.
		JPanel content = createGridPane(1,1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijem", "")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);	
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
		lokacija = txtLokacija.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtPumpa) return true;
		
		// Reloads the screen values first so the checks below see the current text rather than
		// values left from an earlier call.
		saEkrana();
		if(pumpa == 0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru pumpe!");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}			

		// If no pump row matches, both warehouse codes become 0 and the directory field is cleared
		// before the warehouse lookups run.
		dodajUslov("SIFRA",pumpa);
		CursorTableModel rs = readTab("pumpa");	

		sifras1 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS1") : 0;
		sifras2 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS2") : 0;		
		lokacija = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";						
		txtLokacija.setText(lokacija);
		// The warehouse lookup is scoped to the current company by SIFRAP. When no row is found,
		// the code field is emptied, so a later saEkrana reads 0 for it.
		dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras1);
		rs = readTab("skla");
		sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		txtSifras1Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		txtSifras1.setText(!rs.isEmpty() ? ""+rs.getIntAtCol("SIFRA") : "");

		dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras2);
		rs = readTab("skla");
		sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		txtSifras2Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		txtSifras2.setText(!rs.isEmpty() ? ""+rs.getIntAtCol("SIFRA") : "");
		
		
		if(sklaid1 == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište pumpe pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}

		if(sklaid2 == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji skladište prodavnice pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras2, true);
			return false;
		}
		
		if(aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		
		if(aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo,true);
			return false;
		}
		
		// Equal dates pass; only a start strictly after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}

		return true;
	}

	@Override
	public void onShow() {
	}

    public void printPressed(Component aControl, String aName, String aReport) {
			SystemOut.println("PRIJEMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM ------ KES");
			// Warehouse codes and the directory come from the fields that unosIspravanDo filled,
			// so the import depends on that validation having run.
			saEkrana();			
			
			// Refreshes sklaid1 and sklaid2 from the codes on screen, using the same
			// company-scoped lookup as the validation.
			dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras1);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid1 = result ? rs.getIntAtCol("ID") : 0;
			
			dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras2);
			rs = readTab("skla");
			result = !rs.isEmpty();
			sklaid2 = result ? rs.getIntAtCol("ID") : 0;
			
			// The four files sit directly in the pump's directory under fixed names and are
			// processed in the order PS, FAK, KAL, FIN.
			String lokacijaS = lokacija + "/PS.txt";
			SystemOut.println("----**lokacija*1******" + lokacijaS);
			File filePodaci = new File(lokacijaS);
			String red_tabela = " ",podaci = "";
			
			if (filePodaci.exists() && filePodaci.length() > 0) {
				filePodaci.setExecutable(true);
				filePodaci.setWritable(true);
				podaci = FileRead.readFile(lokacijaS);
				if (!podaci.endsWith("\n")) podaci += "\n";
			}
			SystemOut.println(podaci);
			
			// Working variables shared by all four loops; the names ending in w hold raw trimmed
			// column text before it is parsed.
			String pp_sifrasw,dpow,cenaw,pdvw,sifranw,kolw;
			int dok,sklaid,sifras,max_redbroj=0;
			
			String poc_datum,pom_Podaci=podaci;
			Date dpo,poc_dpo,valuta,dpor;
			double kolicina,cena,porez_procenat,par_nabcen,par_iznd,par_izpdv;
			int rbr=0;
			
			// fixed-width lines, one record per line
			for(int d=0;d<podaci.lastIndexOf("\n");d++){
				// Each PS line must be at least 32 characters long or substring throws. Character
				// 1 is the warehouse selector, 2-11 the posting date, 12-21 the price and 22-31
				// the VAT amount; character 0 is not read. The item code and quantity are not in
				// the file: every PS row uses item 99999 and quantity 1.
				red_tabela = pom_Podaci.substring(0,pom_Podaci.indexOf("\n"));	
				
				pp_sifrasw =red_tabela.substring(1,2).trim();          
				dpow =red_tabela.substring(2,12).trim();        
				cenaw =red_tabela.substring(12,22).trim();          
				pdvw =red_tabela.substring(22,32).trim();             
				sifranw ="99999";            
				kolw ="1";          
				
				SystemOut.println("*1*" + pp_sifrasw + "*2*" + dpow + "*3*" + sifranw + "*4*" + kolw + "*5*" + cenaw);
				SystemOut.println("*?????????????*"+d);
				
				// Only lines that end in a newline are read; a missing final newline was added at
				// reading. d only bounds the loop. Once the remaining text holds a single newline,
				// d jumps to the end and the loop stops. A missing or empty file leaves the text
				// empty, lastIndexOf gives -1, and the loop never runs.
				if(pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
					pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n")+1,((pom_Podaci.length())));
				else d = podaci.lastIndexOf("\n");

				// The year start is parsed with the same Util.strToDate as the file's date, so
				// both follow its date format.
				poc_datum = "01.01."+com.pellevex.robno.db.Procedure.godina_preduzeca;
				poc_dpo = Util.strToDate(poc_datum.trim());
				dpo = Util.strToDate(dpow.trim());
				
				// document number is the day of the year of the posting date
				int dan = (int)Math.round((dpo.getTime() - poc_dpo.getTime())/(1000.0*3600*24)) + 1;
				// Example: a posting date of 03.02 in the company year is 33 whole days after
				// 01.01, so DOK is 34. The difference is rounded to whole days, so a clock shift
				// of an hour does not change it. A date in the
				// year before gives 0 or a negative number.
				dok = dan;
				
				SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dan);
								
				// An empty, non-numeric or zero selector is treated as 1, which means the first
				// warehouse.
				sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
				if(sifras==0)
					sifras=1;
				
				SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA sifraSkladistaPumpa"+sifras);
				
				int sifran = NumberUtil.strToIntDef(sifranw.trim(), 0); 
		        kolicina =  NumberUtil.strToDoubleDef(kolw.trim(), 0); 
		        cena =  NumberUtil.strToDoubleDef(cenaw.trim(), 0);
		        // With quantity 1, the line total equals the price rounded to 2 decimals.
		        double iznmaldw =  NumberUtil.round(kolicina*cena,2);

		        // The item is looked up by code, scoped to the company only when Opcije.nomenpred
		        // is set, and its POREZID selects the tax rate. If either row is missing, the rate
		        // is 0 and no VAT is taken out below.
		        if(Opcije.nomenpred)
					dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifran);
				rs = readTab("nomen"); 
				result = !rs.isEmpty();						
				int nomenid = result ? rs.getIntAtCol("ID") : 0;
				int porezid = result ? rs.getIntAtCol("POREZID") : 0;						
				dodajUslov("ID",porezid);
				rs = readTab("porez");						
				result = !rs.isEmpty();						
				porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;	
				rbr++;

				// VAT is taken out of a gross total. With a total of 117.00 and a rate of 17, the
				// VAT part is round(117*17/117, 2) = 17.00, so IZND is 100.00. The unit net price
				// is 100.00/1 = 100.00, because kolicina is fixed at 1 here.
				par_nabcen = (iznmaldw - NumberUtil.round((iznmaldw*porez_procenat/(100.0+porez_procenat)),2))/kolicina;
				par_iznd = iznmaldw - NumberUtil.round((iznmaldw*porez_procenat/(100.0+porez_procenat)),2);		
				// IZPDV is not derived from the rate; it is taken as written in the file's VAT
				// column.
				par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0.0);
				
				// Selector 1 maps to sifras1 and selector 2 to sifras2; any other value leaves the
				// code at 0.
				int sifraSkladista = 0;
				if(sifras == 1){
					sifraSkladista = sifras1; 
				}if(sifras == 2){
					sifraSkladista = sifras2; 
				}
		        else SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);
				// In this loop no check on the warehouse code comes before the insert, so a
				// warehouse that is not found gives SKLAID 0.
				dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifraSkladista);
				rs = readTab("skla"); 
				sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
											
				// The header key is the warehouse, the year when Opcije.viseGodina is set,
				// movement type IN, the day-of-year document number and PRSID 0. DPO, DPOR and
				// VALUTA all take the posting date, and the cash register and shift fields are 0.
				dodajUslov("SKLAID",sklaid);  
				if (Opcije.viseGodina) {
					dodajUslov("GODINA",godina);  
				}						
				dodajUslov("VRPROM","IN"); 
				dodajUslov("DOK",dan); 
				dodajUslov("PRSID",0); 
				dodajUpis("DPO",dpo);
				dodajUpis("DPOR",dpo);
				dodajUpis("VALUTA",dpo);
				dodajUpis("KOMTID",0); 
				dodajUpis("KASA_SAT",0); 
				dodajUpis("KASA_MIN",0); 
				dodajUpis("SMJENA",0);
				dodajUpis("G_R"," ");

				
				result = insertTab("promet");
				// Item rows are written only if the header insert returns true; the header ID is
				// then found again by the same key columns.
				if (result) {
					
					dodajUslov("SKLAID",sklaid);  
					if (Opcije.viseGodina) {
						dodajUslov("GODINA",godina);  
					}						
					dodajUslov("VRPROM","IN"); 
					dodajUslov("DOK",dan); 
					dodajUslov("PRSID",0); 
					rs = findCol("promet","ID");
					result = !rs.isEmpty();
					int prometid = result ? rs.getIntAtCol("ID") : 0;
	
					// Looks for an existing item row with the same header, item and price, and
					// reuses its RBR if one exists. Otherwise the next number after the header's
					// highest RBR is taken; for example, items numbered 1 to 3 with no matching
					// price give RBR 4.
					dodajUslov("PROMETID",prometid); 	
					dodajUslov("NOMENID",nomenid); 				          
					dodajUslov("MALCEN",cena); 
					rs = findCol("promets","RBR");
					result = !rs.isEmpty();
					max_redbroj = result ? rs.getIntAtCol("RBR") : 0;
					if (max_redbroj == 0) {
						dodajUslov("PROMETID",prometid); 
						CursorTableModel c_maxrbr = findCol("promets","MAX(RBR)AS REDBROJ");
						max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
						max_redbroj++;
					}
					dodajUslov("PROMETID",prometid); 
					dodajUslov("RBR",max_redbroj); 							
					// VELCEN, NABCEN and FAKTCEN get the net unit price, IZND and IZNFAKT the net
					// total, and IZNMALD the gross total.
					dodajUpis("NOMENID",nomenid); 
					dodajUpis("KOL",kolicina); 
					dodajUpis("VELCEN",par_nabcen); 
					dodajUpis("MALCEN",cena); 
					dodajUpis("PDV",porez_procenat); 
					dodajUpis("IZPDV",par_izpdv); 
					dodajUpis("RABVEL",0);
					dodajUpis("IZNOSRAB",0); 
					dodajUpis("IZNMALD",iznmaldw);
					dodajUpis("RAZCEN",0); 
					dodajUpis("IZNRAZD",0); 
					dodajUpis("IZND",par_iznd); 
					dodajUpis("NABCEN",par_nabcen); 
					dodajUpis("IZNFAKT",par_iznd); 
					dodajUpis("FAKTCEN",par_nabcen);
					dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
					dodajUpis("POREZID",porezid); 

					result = insertTab("promets");
					
				}
			}
			
			// FAK.txt holds one document per line, and each document gets a single item row.
			String lokacijaFakture = lokacija + "/FAK.txt";
			
			SystemOut.println("----**lokacija*Kes******" + lokacijaFakture);
			
			File filePodaciFaktura = new File(lokacijaFakture);
			String podaciFaktura = "";
			
			if (filePodaciFaktura.exists() && filePodaciFaktura.length() > 0){
				filePodaciFaktura.setExecutable(true); 
				filePodaciFaktura.setWritable(true); 
				podaciFaktura = FileRead.readFile(lokacijaFakture);
				if (!podaciFaktura.endsWith("\n")) podaciFaktura += "\n";
			}
			
			SystemOut.println(podaciFaktura);
			
			String cijenaw,dokw,brfiskw,valutaw,jibkomtw,pdvkomtw,
			iznmaldw,opisw,sifrakw; 
			String pom_Podaci_Faktura=podaciFaktura;
			int sifran,brfisk,komtid;
			
			for(int d=0;d<podaciFaktura.lastIndexOf("\n");d++){
				// Each FAK line must be at least 104 characters. Character 1 is the selector, 2-7
				// the document number, 8 opisw, 9-18 the posting date, 19-23 sifrakw, 49-58 the
				// amount (read both as price and as total), 59-68 VAT, 69-78 the due date, 79-91
				// the partner's tax ID and 92-103 its VAT number; characters 24-48 are not read.
				red_tabela = pom_Podaci_Faktura.substring(0,pom_Podaci_Faktura.indexOf("\n"));
				SystemOut.println(red_tabela);
								
					pp_sifrasw =red_tabela.substring(1,2).trim();          
					dokw =red_tabela.substring(2,8).trim();        
					opisw =red_tabela.substring(8,9).trim();
					dpow =red_tabela.substring(9,19).trim();        
					sifrakw =red_tabela.substring(19,24).trim();   
					iznmaldw =red_tabela.substring(49,59).trim();            
					cijenaw =red_tabela.substring(49,59).trim();          
					pdvw =red_tabela.substring(59,69).trim(); 
					valutaw =red_tabela.substring(69,79).trim();
					jibkomtw =red_tabela.substring(79,92).trim();
					pdvkomtw =red_tabela.substring(92,104).trim();
					brfiskw =" ";

					SystemOut.println("opisw+"+opisw);
					SystemOut.println("*1*" + dpow + "*2*" + pp_sifrasw + "*3*" + sifrakw + "*4*" + dokw + "*5*" + jibkomtw + "*6*" + valutaw + "*7*" + pdvw + "*8*" + cijenaw + "*9*" + iznmaldw + "*10*" +  "*11*" + opisw + "*kraj");
					// Advances to the next line by the same rule as the PS loop.
					if(pom_Podaci_Faktura.indexOf("\n") != pom_Podaci_Faktura.lastIndexOf("\n"))
						pom_Podaci_Faktura = pom_Podaci_Faktura.substring(pom_Podaci_Faktura.indexOf("\n")+1,((pom_Podaci_Faktura.length())));
					else d = podaciFaktura.lastIndexOf("\n");

					dpo = Util.strToDate(dpow.trim());
					valuta = Util.strToDate(valutaw.trim());
					
					sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
					if(sifras==0)
						sifras=1;
					// A blank or zero document number makes the code below assign a new one.
					// brfisk is always 0 here because brfiskw is a single blank.
					dok = NumberUtil.strToIntDef(dokw.trim(), 0);
					brfisk = NumberUtil.strToIntDef(brfiskw.trim(), 0);
					rbr=1;
					sifran = 99999;
					
					SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dokw);
					
					
					// Quantity is fixed at 1 and the item code at 99999, so each document gets one
					// item row with RBR 1.
					kolicina = 1;
					cena = NumberUtil.strToDoubleDef(cijenaw.trim(), 0.0); 
					double iznmald = NumberUtil.strToDoubleDef(iznmaldw.trim(), 0);
					if(Opcije.nomenpred)
						dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifran);
					rs = readTab("nomen"); 
					result = !rs.isEmpty();						
					int nomenid = result ? rs.getIntAtCol("ID") : 0;
					int porezid = result ? rs.getIntAtCol("POREZID") : 0;						
					dodajUslov("ID",porezid);
					rs = readTab("porez");						
					result = !rs.isEmpty();						
					porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;	
	
					// Applies the same gross-to-net split as PS.txt to the amount column.
					par_nabcen = (iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2))/kolicina;
					par_iznd = iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);		
					par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0.0);
					
					int sifraSkladista = 0;
					if(sifras == 1){
						sifraSkladista = sifras1; 
					}if(sifras == 2){
						sifraSkladista = sifras2; 
					}
			        else SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);
					
					dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraSkladista);
					CursorTableModel rezultat = readTab("skla"); 
					sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
					
					// The partner is found first by tax ID (IDENTBROJ) and, only if that field is
					// blank or gives no match, by VAT number (PDVBROJ). Both lookups are scoped to
					// the company only when Opcije.komtpred is set, and no match leaves KOMTID 0.
					komtid = 0;
					if (jibkomtw.trim().length() > 0) {
						
						if (Opcije.komtpred)
							dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
						dodajUslov("IDENTBROJ", jibkomtw.trim());
						rezultat = readTab("komt"); 
						komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
					}
					
					if (komtid == 0 && pdvkomtw.trim().length() > 0) {
						
						if (Opcije.komtpred)
							dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
						dodajUslov("PDVBROJ", pdvkomtw.trim());
						rezultat = readTab("komt"); 
						komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
					}
					
					// Lines whose selector does not map to a warehouse code are not written.
					if(sifraSkladista != 0){
						// For a missing number, the next IZ number for this warehouse and year is
						// taken, never below 100001: a highest DOK of 42 gives 100001, and one of
						// 100007 gives 100008. The file's raw number text then goes into RACUN and
						// into the OPIS condition.
						if (dok == 0) {
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}						
							dodajUslov("VRPROM","IZ"); 
							CursorTableModel c_maxdok = findCol("promet","MAX(DOK)AS DOK");
							int max_dok = c_maxdok.getIntAtCol("DOK");
							if (max_dok < 100000)
								dok = 100001;
							else
								dok = max_dok + 1;

							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}						
							dodajUslov("VRPROM","IZ"); 
							dodajUslov("OPIS",dokw.trim()); 
							dodajUslov("PRSID",0); 
							dodajUpis("DOK",dok);
							dodajUpis("DPO",dpo);
							dodajUpis("DPOR",dpo);
							dodajUpis("VALUTA",valuta);
							dodajUpis("KOMTID",komtid); 
							dodajUpis("KASA_SAT",0); 
							dodajUpis("KASA_MIN",0); 
							dodajUpis("SMJENA",1);	
							dodajUpis("BRFISK",brfisk); 
							dodajUpis("RACUN",dokw.trim()); 
							result = insertTab("promet");
						}					
	
						else {
							// A non-zero number from the file is used directly as DOK; this path
							// writes no RACUN.
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}						
							dodajUslov("VRPROM","IZ"); 
							dodajUslov("DOK",dok); 
							dodajUslov("PRSID",0); 
							dodajUpis("DPO",dpo);
							dodajUpis("DPOR",dpo);
							dodajUpis("VALUTA",valuta);
							dodajUpis("KOMTID",komtid); 
							dodajUpis("KASA_SAT",0); 
							dodajUpis("KASA_MIN",0); 
							dodajUpis("SMJENA",1); 
							dodajUpis("BRFISK",brfisk);
							
							result = insertTab("promet");
	
						}
						// The item row is written only when the header insert returned true. The
						// header ID comes from findCol on the same key, now with the final DOK, so
						// a generated number is matched too.
						if (result) {					
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}				
							dodajUslov("VRPROM","IZ"); 
							dodajUslov("DOK",dok); 
							dodajUslov("PRSID",0); 
							
							rs = findCol("promet","ID");
							result = !rs.isEmpty();
							int prometid = result ? rs.getIntAtCol("ID") : 0;						
							dodajUslov("PROMETID",prometid); 
							dodajUslov("RBR",rbr);							
							dodajUpis("NOMENID",nomenid); 
							dodajUpis("KOL",kolicina); 
							dodajUpis("VELCEN",par_nabcen); 
							dodajUpis("MALCEN",cena); 
							dodajUpis("PDV",porez_procenat); 
							dodajUpis("IZPDV",par_izpdv); 
							dodajUpis("RABVEL",0);
							dodajUpis("IZNOSRAB",0); 
							dodajUpis("IZNMALD",iznmaldw);
							dodajUpis("RAZCEN",0); 
							dodajUpis("IZNRAZD",0); 
							dodajUpis("IZND",par_iznd); 
							dodajUpis("NABCEN",par_nabcen); 
							dodajUpis("IZNFAKT",par_iznd); 
							dodajUpis("FAKTCEN",par_nabcen);
							dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
							dodajUpis("POREZID",porezid); 

							result = insertTab("promets");
						}
					}
			}		
			
			// KAL.txt holds one document per line with a single item row. Unlike FAK and FIN, only
			// lines whose selector resolves to 1 (blank and 0 included) are written.
			String lokacijaF = lokacija + "/KAL.txt";
			SystemOut.println("----**lokacija*Kes******" + lokacijaF);
			filePodaci = new File(lokacijaF);
			podaci = "";
			
			if (filePodaci.exists() && filePodaci.length() > 0) {
				filePodaci.setExecutable(true); 
				filePodaci.setWritable(true); 
				podaci = FileRead.readFile(lokacijaF);
				if (!podaci.endsWith("\n")) podaci += "\n";
			}
			SystemOut.println(podaci);
			
			String ulpdvw,izndw,ulpdvtrosw,iznredw,iznrazdw,datumrw,racunw;
			pom_Podaci=podaci;
			double iznd,ulpdv,ulpdvtros,iznred,iznrazd;
			
			for(int d=0;d<podaci.lastIndexOf("\n");d++){
					// Each KAL line must be at least 143 characters. Character 1 is the selector,
					// 2-7 the document number, 8-17 the posting date, 18-22 sifrakw, 23-37 the
					// invoice number, 38-47 the invoice date, 48-57 IZND, 58-67 ULPDV, 68-77
					// IZNRED, 78-87 ULPDVTROS, 88-97 IZNRAZD, 98-107 the amount, 108-117 VAT,
					// 118-130 the tax ID and 131-142 the VAT number.
					red_tabela = pom_Podaci.substring(0,pom_Podaci.indexOf("\n"));
					SystemOut.println(red_tabela);
					
					pp_sifrasw =red_tabela.substring(1,2).trim();          
					dokw =red_tabela.substring(2,8).trim();     
					dpow =red_tabela.substring(8,18).trim();   
					sifrakw =red_tabela.substring(18,23).trim();     
					racunw =red_tabela.substring(23,38).trim();                  
					datumrw =red_tabela.substring(38,48).trim();			
					izndw =red_tabela.substring(48,58).trim();  
					ulpdvw =red_tabela.substring(58,68).trim(); 
					iznredw =red_tabela.substring(68,78).trim();
					ulpdvtrosw =red_tabela.substring(78,88).trim();
					iznrazdw =red_tabela.substring(88,98).trim();
					iznmaldw =red_tabela.substring(98,108).trim();
					cijenaw =red_tabela.substring(98,108).trim();   
					pdvw =red_tabela.substring(108,118).trim();        
					jibkomtw =red_tabela.substring(118,131).trim();
					pdvkomtw =red_tabela.substring(131,143).trim();
	
						SystemOut.println("*1*" + dpow + "*2*" + pp_sifrasw + "*3*" + sifrakw + "*4*" + dokw + "*5*" + jibkomtw + "*6*" + racunw + "*7*" + pdvw + "*8*" + cijenaw + "*9*" + iznmaldw + "*10*" +  "*11*" + izndw + "*kraj");
						if(pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
							pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n")+1,((pom_Podaci.length())));
						else d = podaci.lastIndexOf("\n");
	
						dpo =Util.strToDate(dpow.trim()); 
						// The invoice date becomes DPOR, while DPO and VALUTA use the posting
						// date.
						dpor =Util.strToDate(datumrw.trim());
						
						sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
						if(sifras==0)
							sifras=1;
						dok = NumberUtil.strToIntDef(dokw.trim(), 0);
						rbr=1;
						sifran = 99999;
						SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dokw);
						
						kolicina = 1;
						cena = NumberUtil.strToDoubleDef(cijenaw.trim(), 0.0); 
						iznd = NumberUtil.strToDoubleDef(izndw.trim(), 0);
						ulpdv = NumberUtil.strToDoubleDef(ulpdvw.trim(), 0);
						ulpdvtros = NumberUtil.strToDoubleDef(ulpdvtrosw.trim(), 0);
						iznred = NumberUtil.strToDoubleDef(iznredw.trim(), 0);
						iznrazd = NumberUtil.strToDoubleDef(iznrazdw.trim(), 0);
						
						if(Opcije.nomenpred)
							dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifran);
						rs = readTab("nomen"); 
						result = !rs.isEmpty();						
						int nomenid = result ? rs.getIntAtCol("ID") : 0;
						int porezid = result ? rs.getIntAtCol("POREZID") : 0;	
						dodajUslov("ID",porezid);
						rs = readTab("porez");						
						result = !rs.isEmpty();						
						porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;	
						// Here the rate only fills PDV and POREZID; the amounts come straight from
						// the file with no VAT split.
						par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0.0);					
						
						int sifraSkladista = 0;
						if(sifras == 1){
							sifraSkladista = sifras1; 
						}if(sifras == 2){
							sifraSkladista = sifras2; 
						}
				        else SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);
						
						dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifraSkladista);
						CursorTableModel rezultat = readTab("skla"); 
						sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
						
						komtid = 0;
						if (jibkomtw.trim().length() > 0) {
							
							if (Opcije.komtpred)
								dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
							dodajUslov("IDENTBROJ", jibkomtw.trim());
							rezultat = readTab("komt"); 
							komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
						}
						
						if (komtid == 0 && pdvkomtw.trim().length() > 0) {
							
							if (Opcije.komtpred)
								dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
							dodajUslov("PDVBROJ", pdvkomtw.trim());
							rezultat = readTab("komt"); 
							komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
						}
						// Numbering follows the FAK.txt rule with type UL. For a generated number,
						// RACUN joins the file's document number and invoice number with a space;
						// otherwise it holds the invoice number alone.
						if(sifras == 1){
							if (dok == 0) {
								dodajUslov("SKLAID",sklaid);  
								if (Opcije.viseGodina) {
									dodajUslov("GODINA",godina);  
								}						
								dodajUslov("VRPROM","UL"); 
								CursorTableModel c_maxdok = findCol("promet","MAX(DOK)AS DOK");
								int max_dok = c_maxdok.getIntAtCol("DOK");
								if (max_dok < 100000)
									dok = 100001;
								else
									dok = max_dok + 1;
							
								dodajUslov("SKLAID",sklaid);
								if (Opcije.viseGodina) {
									dodajUslov("GODINA",godina);
								}						
								dodajUslov("VRPROM","UL");
								dodajUslov("OPIS",dokw.trim());
								dodajUslov("PRSID",0);
								dodajUpis("DOK",dok);
								dodajUpis("DPO",dpo);
								dodajUpis("DPOR",dpor);
								dodajUpis("VALUTA",dpo);
								dodajUpis("KOMTID",komtid); 
								dodajUpis("KASA_SAT",0); 
								dodajUpis("KASA_MIN",0); 								
								dodajUpis("RACUN",dokw.trim()+" "+racunw.trim()); 
								result = insertTab("promet");
							}					
		
							else {
								dodajUslov("SKLAID",sklaid);
								if (Opcije.viseGodina) {
									dodajUslov("GODINA",godina);
								}						
								dodajUslov("VRPROM","UL");
								dodajUslov("DOK",dok);
								dodajUslov("PRSID",0);
								dodajUpis("DPO",dpo);
								dodajUpis("DPOR",dpor);
								dodajUpis("VALUTA",dpo);
								dodajUpis("KOMTID",komtid); 
								dodajUpis("KASA_SAT",0); 
								dodajUpis("KASA_MIN",0); 
								dodajUpis("RACUN",racunw.trim());
								result = insertTab("promet");
		
							}
							if (result) {					
								dodajUslov("SKLAID",sklaid);
								if (Opcije.viseGodina) {
									dodajUslov("GODINA",godina);
								}				
								dodajUslov("VRPROM","UL");
								dodajUslov("DOK",dok);
								dodajUslov("PRSID",0);
								rs = findCol("promet","ID");
								result = !rs.isEmpty();
								int prometid = result ? rs.getIntAtCol("ID") : 0;						
								dodajUslov("PROMETID",prometid);
								dodajUslov("RBR",rbr);							
								dodajUpis("NOMENID",nomenid);
								dodajUpis("KOL",kolicina); 
								// With quantity 1, the file's IZND fills every net price and net
								// amount column, and ULPDV, ULPDVTROS, IZNRED and IZNRAZD are
								// copied from their own columns.
								dodajUpis("VELCEN",iznd); 
								dodajUpis("MALCEN",cena); 
								dodajUpis("PDV",porez_procenat); 
								dodajUpis("IZPDV",par_izpdv); 
								dodajUpis("RABVEL",0);
								dodajUpis("IZNOSRAB",0); 
								dodajUpis("IZNMALD",iznmaldw);
								dodajUpis("RAZCEN",0); 
								dodajUpis("IZNRAZD",iznrazd); 
								dodajUpis("IZND",iznd); 
								dodajUpis("NABCEN",iznd); 
								dodajUpis("IZNFAKT",iznd); 
								dodajUpis("FAKTCEN",iznd);
								dodajUpis("ULPDV",ulpdv); 
								dodajUpis("ULPDVTROS",ulpdvtros); 
								dodajUpis("IZNRED",iznred); 
								dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
								dodajUpis("POREZID",porezid); 
														
								result = insertTab("promets");
							}
						}					
			}
			
			// FIN.txt holds one document per line, and each document is split into up to four item
			// rows, one per amount column.
			String lokacijaPazar =  lokacija + "/FIN.txt";
			
			SystemOut.println("----**lokacija*Kes******" + lokacijaPazar);
			
			File filePodaciPazar = new File(lokacijaPazar);
			String podaciPazar = "";
			
			if (filePodaciPazar.exists() && filePodaciPazar.length() > 0){
				filePodaciPazar.setExecutable(true); 
				filePodaciPazar.setWritable(true); 
				podaciPazar = FileRead.readFile(lokacijaPazar);
				if (!podaciPazar.endsWith("\n")) podaciPazar += "\n";
			}
			
			SystemOut.println(podaciPazar);
			
			String gotovinaw ,karticaw ,virmanw,popustw, smjenaw; 
			String pom_Podaci_Pazar=podaciPazar;
			
			for(int d=0;d<podaciPazar.lastIndexOf("\n");d++){
				// Each FIN line must be at least 58 characters. Character 1 is the selector, 2-6
				// the document number, 7-16 the date and 17 the shift, followed by four
				// 10-character amounts at 18-27, 28-37, 38-47 and 48-57, read as gotovinaw,
				// karticaw, virmanw and popustw.
				red_tabela = pom_Podaci_Pazar.substring(0,pom_Podaci_Pazar.indexOf("\n"));
				SystemOut.println(red_tabela);
				pp_sifrasw =red_tabela.substring(1,2).trim();          
				dokw =red_tabela.substring(2,7).trim();     
				dpow =red_tabela.substring(7,17).trim(); 
				smjenaw =red_tabela.substring(17,18).trim(); 			
				gotovinaw =red_tabela.substring(18,28).trim();       
				karticaw =red_tabela.substring(28,38).trim();  
				virmanw =red_tabela.substring(38,48).trim();
				popustw =red_tabela.substring(48,58).trim();
				brfiskw =" ";

					if(pom_Podaci_Pazar.indexOf("\n") != pom_Podaci_Pazar.lastIndexOf("\n"))
						pom_Podaci_Pazar = pom_Podaci_Pazar.substring(pom_Podaci_Pazar.indexOf("\n")+1,((pom_Podaci_Pazar.length())));
					else d = podaciPazar.lastIndexOf("\n");

					dpo = Util.strToDate(dpow.trim());
					valuta =  Util.strToDate(dpow.trim());							

					sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
					if(sifras==0)
						sifras=1;

					dok = NumberUtil.strToIntDef(dokw.trim(), 0);
					brfisk = NumberUtil.strToIntDef(brfiskw.trim(), 0);
					
					rbr=1;
					SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+dokw);
					int sifraSkladista = 0;
					if(sifras == 1){
						sifraSkladista = sifras1; 
					}if(sifras == 2){
						sifraSkladista = sifras2; 
					}
			        else SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"+sifraSkladista);

					dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraSkladista);
					CursorTableModel rezultat = readTab("skla"); 
					sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
					
					// No partner is looked up for these documents, so KOMTID is always 0, and
					// SMJENA takes the raw shift character.
					komtid = 0;
					if(sifraSkladista != 0){
						// Numbering follows the FAK.txt rule with type GR.
						if (dok == 0) {
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}						
							dodajUslov("VRPROM","GR"); 
							CursorTableModel c_maxdok = findCol("promet","MAX(DOK)AS DOK");
							int max_dok = c_maxdok.getIntAtCol("DOK");
							if (max_dok < 100000)
								dok = 100001;
							else
								dok = max_dok + 1;							
							
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}						
							dodajUslov("VRPROM","GR"); 
							dodajUslov("OPIS",dokw.trim()); 
							dodajUslov("PRSID",0); 
							dodajUpis("DOK",dok);
							dodajUpis("DPO",dpo);
							dodajUpis("DPOR",dpo);
							dodajUpis("VALUTA",valuta);
							dodajUpis("KOMTID",komtid); 
							dodajUpis("KASA_SAT",0); 
							dodajUpis("KASA_MIN",0); 
							dodajUpis("SMJENA",smjenaw);
							dodajUpis("BRFISK",brfisk);
							dodajUpis("RACUN",dokw.trim()); 
							result = insertTab("promet");
						}

						else {
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}						
							dodajUslov("VRPROM","GR"); 
							dodajUslov("DOK",dok); 
							dodajUslov("PRSID",0); 
							dodajUpis("DPO",dpo);
							dodajUpis("DPOR",dpo);
							dodajUpis("VALUTA",valuta);
							dodajUpis("KOMTID",komtid); 
							dodajUpis("KASA_SAT",0); 
							dodajUpis("KASA_MIN",0); 
							dodajUpis("SMJENA",smjenaw);
							dodajUpis("BRFISK",brfisk);
							result = insertTab("promet");
							}

						if (result) {					
							dodajUslov("SKLAID",sklaid);  
							if (Opcije.viseGodina) {
								dodajUslov("GODINA",godina);  
							}				
							dodajUslov("VRPROM","GR"); 
							dodajUslov("DOK",dok); 
							dodajUslov("PRSID",0); 
							rs = findCol("promet","ID");
							result = !rs.isEmpty();
							int prometid = result ? rs.getIntAtCol("ID") : 0;		
							
							// RBR counts only non-zero amounts, so rows are numbered without gaps:
							// amounts 50, 0, 20 and 5 give rows 1, 2 and 3 with item codes 99991,
							// 99993 and 99994.
							rbr=0;
							
							// kolicina is reset for each line because the last amount column
							// negates it.
							kolicina = 1;
							double iznmald = NumberUtil.strToDoubleDef(gotovinaw.trim(), 0);		
							if(iznmald != 0) {
								rbr++;
								cena = iznmald;
								sifran = 99991;
								
								if(Opcije.nomenpred)
									dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
								dodajUslov("SIFRA", sifran);
								rs = readTab("nomen"); 
								result = !rs.isEmpty();				
								int nomenid = result ? rs.getIntAtCol("ID") : 0;
								int porezid = result ? rs.getIntAtCol("POREZID") : 0;						
								dodajUslov("ID",porezid);
								rs = readTab("porez");						
								result = !rs.isEmpty();						
								porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;		
								par_nabcen = (iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2))/kolicina;
								par_iznd = iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);		
								// Here IZPDV is the computed VAT part, not a file value: 117.00 at
								// 17 gives IZPDV 17.00 and IZND 100.00.
								par_izpdv = NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);
								
								dodajUslov("PROMETID",prometid); 
								dodajUslov("RBR",rbr);							
								dodajUpis("NOMENID",nomenid); 
								dodajUpis("KOL",kolicina); 
								dodajUpis("VELCEN",par_nabcen); 
								dodajUpis("MALCEN",cena); 
								dodajUpis("PDV",porez_procenat); 
								dodajUpis("IZPDV",par_izpdv); 
								dodajUpis("RABVEL",0);
								dodajUpis("IZNOSRAB",0); 
								dodajUpis("IZNMALD",iznmald);
								dodajUpis("RAZCEN",0); 
								dodajUpis("IZNRAZD",0); 
								dodajUpis("IZND",par_iznd); 
								dodajUpis("NABCEN",par_nabcen); 
								dodajUpis("IZNFAKT",par_iznd); 
								dodajUpis("FAKTCEN",par_nabcen);
								dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
								dodajUpis("POREZID",porezid); 
								
								// Each item insert runs whether or not the one before it returned
								// true; only the header insert decides whether item rows are
								// written.
								result = insertTab("promets");
							}
							
							iznmald = NumberUtil.strToDoubleDef(karticaw.trim(), 0);
							
							if(iznmald != 0) {
								rbr++;
								cena = iznmald;
								sifran = 99992;
								
								if(Opcije.nomenpred)
									dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
								dodajUslov("SIFRA", sifran);
								rs = readTab("nomen"); 
								result = !rs.isEmpty();				
								int nomenid = result ? rs.getIntAtCol("ID") : 0;
								int porezid = result ? rs.getIntAtCol("POREZID") : 0;						
								dodajUslov("ID",porezid);
								rs = readTab("porez");						
								result = !rs.isEmpty();						
								porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;		
								par_nabcen = (iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2))/kolicina;
								par_iznd = iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);		
								par_izpdv = NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);
								
								dodajUslov("PROMETID",prometid); 
								dodajUslov("RBR",rbr);						
								dodajUpis("NOMENID",nomenid); 
								dodajUpis("KOL",kolicina); 
								dodajUpis("VELCEN",par_nabcen); 
								dodajUpis("MALCEN",cena); 
								dodajUpis("PDV",porez_procenat); 
								dodajUpis("IZPDV",par_izpdv); 
								dodajUpis("RABVEL",0);
								dodajUpis("IZNOSRAB",0); 
								dodajUpis("IZNMALD",iznmald);
								dodajUpis("RAZCEN",0); 
								dodajUpis("IZNRAZD",0); 
								dodajUpis("IZND",par_iznd); 
								dodajUpis("NABCEN",par_nabcen); 
								dodajUpis("IZNFAKT",par_iznd); 
								dodajUpis("FAKTCEN",par_nabcen);
								dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
								dodajUpis("POREZID",porezid); 

								result = insertTab("promets");
							}
							
							iznmald = NumberUtil.strToDoubleDef(virmanw.trim(), 0);
							
							if(iznmald != 0) {
								rbr++;
								cena = iznmald;
								sifran = 99993;
								
								if(Opcije.nomenpred)
									dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
								dodajUslov("SIFRA", sifran);
								rs = readTab("nomen"); 
								result = !rs.isEmpty();				
								int nomenid = result ? rs.getIntAtCol("ID") : 0;
								int porezid = result ? rs.getIntAtCol("POREZID") : 0;						
								dodajUslov("ID",porezid);
								rs = readTab("porez");						
								result = !rs.isEmpty();						
								porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;		
								par_nabcen = (iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2))/kolicina;
								par_iznd = iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);		
								par_izpdv = NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);
								
								dodajUslov("PROMETID",prometid); 
								dodajUslov("RBR",rbr);							
								dodajUpis("NOMENID",nomenid); 
								dodajUpis("KOL",kolicina); 
								dodajUpis("VELCEN",par_nabcen); 
								dodajUpis("MALCEN",cena); 
								dodajUpis("PDV",porez_procenat); 
								dodajUpis("IZPDV",par_izpdv); 
								dodajUpis("RABVEL",0);
								dodajUpis("IZNOSRAB",0); 
								dodajUpis("IZNMALD",iznmald);
								dodajUpis("RAZCEN",0); 
								dodajUpis("IZNRAZD",0); 
								dodajUpis("IZND",par_iznd); 
								dodajUpis("NABCEN",par_nabcen); 
								dodajUpis("IZNFAKT",par_iznd); 
								dodajUpis("FAKTCEN",par_nabcen);
								dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
								dodajUpis("POREZID",porezid); 

								result = insertTab("promets");
							}
							
							iznmald = NumberUtil.strToDoubleDef(popustw.trim(), 0);
							// The fourth amount is written as a negative line: the price stays
							// positive while the total and the quantity turn negative. For 11.70
							// at 17, IZNMALD is -11.70, IZPDV is round(-11.70*17/117, 2) = -1.70,
							// IZND is -10.00 and the unit net price is -10.00/-1 = 10.00.
							if(iznmald != 0) {
								rbr++;
								cena = iznmald;
								iznmald*=-1; 
								kolicina*=-1;
								sifran = 99994;
								
								if(Opcije.nomenpred)
									dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
								dodajUslov("SIFRA", sifran);
								rs = readTab("nomen"); 
								result = !rs.isEmpty();				
								int nomenid = result ? rs.getIntAtCol("ID") : 0;
								int porezid = result ? rs.getIntAtCol("POREZID") : 0;						
								dodajUslov("ID",porezid);
								rs = readTab("porez");						
								result = !rs.isEmpty();						
								porez_procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0.0;		
								par_nabcen = (iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2))/kolicina;
								par_iznd = iznmald - NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);		
								par_izpdv = NumberUtil.round((iznmald*porez_procenat/(100.0+porez_procenat)),2);
								
								dodajUslov("PROMETID",prometid); 
								dodajUslov("RBR",rbr);							
								dodajUpis("NOMENID",nomenid); 
								dodajUpis("KOL",kolicina); 
								dodajUpis("VELCEN",par_nabcen); 
								dodajUpis("MALCEN",cena); 
								dodajUpis("PDV",porez_procenat); 
								dodajUpis("IZPDV",par_izpdv); 
								dodajUpis("RABVEL",0);
								dodajUpis("IZNOSRAB",0); 
								dodajUpis("IZNMALD",iznmald);
								dodajUpis("RAZCEN",0); 
								dodajUpis("IZNRAZD",0); 
								dodajUpis("IZND",par_iznd); 
								dodajUpis("NABCEN",par_nabcen); 
								dodajUpis("IZNFAKT",par_iznd); 
								dodajUpis("FAKTCEN",par_nabcen);
								dodajUpis("SIFKOR", com.pellevex.robno.db.Procedure.sifra_korisnika); 
								dodajUpis("POREZID",porezid); 

								result = insertTab("promets");
							}
						}
					}
				}						

        // Shown once after all four files, whatever the insert results were.
        JOptionPane.showMessageDialog(this, "Prijem podataka iz tekstualnog fajla je završen.", "Obavještenje", JOptionPane.WARNING_MESSAGE);
    }

}
