/*
 * Turns fixed-width text files from a pump's folder into promet rows, each followed by a promets
 * row, for one chosen pump. The user enters a pump code and two dates. unosIspravanDo reads the
 * pump row and writes its storage codes and folder into read-only fields, resolves both storage
 * ids and checks the dates. printPressed reads those fields back through saEkrana and processes
 * SpecKES.txt, SpecKartica.txt and Otpremnice.txt under lokacija/Izlazi, plus FAK.txt when
 * Dodatak.intergaj() is true. For each line it looks up nomen, porez and skla rows (komt too for
 * the last two files), then inserts the promet row and, only if that insert succeeds, the promets
 * row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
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
 * The fields set during validation (sifras1..sifras4, lokacija) are read later by printPressed, so
 * the two methods depend on each other through this object's state.
 */
public class PrijemIzTxt extends IzvjestajFrame
 {
	private static final long serialVersionUID = 1L;
	
	//KOMPONENTE
	private JTextField txtPumpa;
	/**
	 * Receives the text that NazivPoKljucuListener gives it for the pump code typed in txtPumpa.
	 */
	private JTextField txtPumpaNatpis;
	/**
	 * Read-only: only unosIspravanDo writes it, from the SIFRAS1 column of the pump row; saEkrana
	 * parses it back into sifras1.
	 */
	private JTextField txtSifras1;
	private JTextField txtSifras1Natpis;
	/**
	 * Read-only counterpart for the SIFRAS2 column, filled the same way as txtSifras1.
	 */
	private JTextField txtSifras2;
	private JTextField txtSifras2Natpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
    /**
     * Read-only. unosIspravanDo fills it from the pump's LOKACIJA column, and printPressed uses
     * its text as the base folder of every import file.
     */
    private JTextField txtLokacija;

	//PROMJENLJIVE
    private int godina = 0;
	/**
	 * Zero means the field was blank or not a number, since strToIntDef is given 0 as its default;
	 * validation rejects it.
	 */
	private int pumpa = 0;
	/**
	 * Storage codes from the pump row. In every file, a row's storage column holds 1 to 4 and
	 * picks one of these four codes.
	 */
	private int sifras1 = 0;
	private int sifras2 = 0;
	/**
	 * sifras3 and sifras4 are loaded only when Dodatak.intergaj() is true, so otherwise they keep
	 * their starting 0.
	 */
	private int sifras3 = 0;
	private int sifras4 = 0;
	/**
	 * Null until saEkrana parses the date fields; validation treats null as a missing date.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Ids of the skla rows for sifras1 and sifras2; 0 means no row was found.
	 */
	private int sklaid1 = 0;
	private int sklaid2 = 0;
    /**
     * Starts as a single space. File paths are built as lokacija + "/Izlazi/...", so an empty
     * value gives paths that begin at "/Izlazi".
     */
    private String lokacija = " ";

    /**
     * The constructor stores the company year once. The day-offset math in printPressed reads
     * Procedure.godina_preduzeca again for each row, so the two can differ if that static value
     * changes while the frame is open.
     */
    public PrijemIzTxt (Application aApp) {
        super(aApp);

    	setTitle("Prepis u tekstualni fajl");
    	
    	godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents()
     {
    	// Pump code field. It is given a NumberDocument(3), a ProveraUnosaListener for validation
    	// when focus moves, a NazivPoKljucuListener pointed at the PUMPA table with its SIFRA and
    	// NAZIV columns plus the name field, and a BrowseListener pointed at the same table.
    	txtPumpa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    	txtPumpa.setDocument(new NumberDocument(3));
        txtPumpa.addFocusListener(new ProveraUnosaListener(this));
        txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
        txtPumpa.addFocusListener(
                new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
        txtPumpa.addKeyListener(
                new BrowseListener(txtPumpa, "PUMPA", "SIFRA", "NAZIV", application, "registar.pumpe"));
        
        // The storage and location fields are read-only, so their values can come only from the
        // pump row through unosIspravanDo, not from typing.
        txtSifras1 = SwingUtil.createReadOnlyTextField(35);
        txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);
        txtSifras2 = SwingUtil.createReadOnlyTextField(35);
        txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);
        
        txtLokacija = SwingUtil.createReadOnlyTextField(320);
        
        // Both date fields use DateDocument and hook into the same validation listener as the pump
        // code.
        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }
    //METODA------
    protected void layoutComponentsEast(Container aContainer) { }

    protected void layoutComponentsNorth(Container aContainer) {
        // The grid has five rows: pump, first storage, second storage, location, and the date
        // pair. Change the count if rows are added or removed.
        JPanel pokazniki = createGridPane(5, 1);

        // Each row is a new flow pane that starts with a label 58 wide, so the inputs line up in
        // one column.
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pumpa:", 58));
        row.add(txtPumpa);
        row.add(txtPumpaNatpis);
        pokazniki.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mladost1:", 58));
        row.add(txtSifras1);
        row.add(txtSifras1Natpis);
        pokazniki.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mladost2:", 58));
        row.add(txtSifras2);
        row.add(txtSifras2Natpis);
        pokazniki.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 58));
        row.add(txtLokacija);
        pokazniki.add(row);

        // The two dates share the last row, with a narrower label for the second one.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 58));
        row.add(txtDatumOd);

        row.add(SwingUtil.createJLabel("do:", 15));
        row.add(txtDatumDo);
        pokazniki.add(row);


        aContainer.add(pokazniki);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        // Holds the frame's only button, built from an IzvStampaPodatakaAction given this frame
        // and the name Prijem.
        JPanel buttonBox = createGridPane(1, 1);
        buttonBox.add(createButton(new IzvStampaPodatakaAction(this, "Prijem", "")));

        aContainer.add(buttonBox);
    }

    protected void layoutComponentsWest(Container aContainer) { }
    
    @Override
    public void saEkrana() {
    	
        // Parses the screen into fields. Blank or non-numeric codes become 0, and lokacija is
        // trimmed, so the single-space default turns into an empty string.
        pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
        sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
        sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
        lokacija = txtLokacija.getText().trim();
        
        datumOd =Util.strToDate(txtDatumOd.getText().trim());
        datumDo =Util.strToDate(txtDatumDo.getText().trim());
    }
    
    /**Metoda u kojoj se proverava podatke.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks run top to bottom. When aControl is a given field, the method returns true just
        // before that field's own check, so leaving a field checks only the fields above it.
        // Leaving the pump field checks nothing and does no lookups. Any other control runs every
        // check.
        if (aControl == txtPumpa) return true;

        // Refreshes all fields from the screen first, so the checks below see the current text.
        saEkrana();

        if (pumpa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe!");
            SwingUtil.setFocusTo(txtPumpa, true);
            return false;
        }
        
        // Finds the pump row by SIFRA = pumpa. The dodajUslov values are set again before each
        // readTab call.
        dodajUslov("SIFRA", pumpa);
        
        CursorTableModel rs = readTab("pumpa");

        // If no pump row is found, both storage codes become 0, so the skla lookups below find
        // nothing and the first storage check fails.
        sifras1 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS1") : 0;
        sifras2 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS2") : 0;
        if(Dodatak.intergaj())sifras3 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS3") : 0;
        if(Dodatak.intergaj()) sifras4 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS4") : 0;
        
        // The location goes back into the read-only field so that saEkrana in printPressed picks
        // it up from there.
        lokacija = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "" ;
        txtLokacija.setText(lokacija);
        
        // Finds the first storage by company code and code. The displayed code is taken from the
        // found row, so both storage fields become empty when no row matches.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras1);
        rs = readTab("skla");
        
        sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        txtSifras1Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        txtSifras1.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRA")+"" : "");
        
        // Same lookup for the second storage code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras2);
        rs = readTab("skla");
        
        sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        txtSifras2Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        txtSifras2.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRA")+"" : "");

    	// Both storages are looked up before either is checked, so both name fields are refreshed
    	// before an error moves focus. Example: a pump whose SIFRAS1 has no skla row gets sklaid1
    	// = 0, shows the message and puts focus on txtSifras1.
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
    	
    	// Leaving the start date stops here, so an empty start date is reported only when another
    	// control is checked.
    	if (aControl == txtDatumOd) return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        if (aControl == txtDatumDo) return true;
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
    	// Date.after is strict, so equal start and end dates pass.
    	if (datumOd.after(datumDo)) {
    		SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
    		SwingUtil.setFocusTo(txtDatumOd, true);
    		return false;
    	}
        
        return true;
    }
    
    
    @Override
    public void onShow() { }

    public void printPressed(Component aControl, String aName, String aReport) {
    	
    	SystemOut.println("PRIJEMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM ------ KES");

    	// Reads the screen again. sifras1, sifras2 and lokacija come from the read-only fields
    	// written by validation; sifras3 and sifras4 are not on screen and keep the values from
    	// the last validation.
    	saEkrana();
    	
    	// Resolves both storage ids again from the current codes, with the same lookups as
    	// unosIspravanDo.
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras1);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid1 = result ? rs.getIntAtCol("ID") : 0;
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras2);
        rs = readTab("skla");
        result = !rs.isEmpty();
        sklaid2 = result ? rs.getIntAtCol("ID") : 0;
               
        // First input file: each line is one row with storage slot, date, article code, quantity
        // and price.
        String lokacijaS = lokacija+"/Izlazi/SpecKES.txt";
        SystemOut.println("----**lokacija*1******"+lokacijaS);

		File filePodaci = new File(lokacijaS);
		String podaci = "";
		// Content is read only when the file exists and has a nonzero length. Before reading, the
		// file is marked executable and writable.
		if(filePodaci.exists()&& filePodaci.length()>0){
			filePodaci.setExecutable(true);
			filePodaci.setWritable(true);
			podaci = FileRead.readFile(lokacijaS);
			if (!podaci.endsWith("\n")) podaci += "\n";
		}
		SystemOut.println(podaci);
	
		// These line and column holders are shared by all four loops below and overwritten on
		// every line.
		String red_tabela = "";
		String pp_sifrasw = "";
		String dpow = "";
		String sifranw = "";
		String kolw = "";
		String cenaw = "";
	  	// pom_Podaci is the unread remainder of the text. Each pass takes its first line and then
	  	// cuts that line off.
	  	String pom_Podaci = podaci;
		// In the first two loops rbr counts the lines processed. In the last two it is overwritten
		// with the row number read from the file.
		int rbr = 0;
		// The bound is the character position of the last newline, not a line count. The loop
		// really ends through the else branch below, which pushes d to that bound. Only text
		// ending in a newline is read; a missing final newline was added when the file was read. A
		// missing or empty file gives a bound of 0 or -1 and no rows.
		for(int d = 0; d < podaci.lastIndexOf("\n"); d++){
			// Each line must be at least 34 characters long. A shorter one makes substring throw
			// StringIndexOutOfBoundsException, which stops the import at that line and keeps rows
			// already inserted.
			red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
			
			// Column layout: 0-2 storage slot, 2-12 date, 12-17 article code, 17-26 quantity,
			// 26-34 price. Each value is trimmed, so padding spaces inside a column are allowed.
			pp_sifrasw = red_tabela.substring(0, 2).trim();
			dpow = red_tabela.substring(2, 12).trim();
			sifranw = red_tabela.substring(12, 17).trim();
			kolw = red_tabela.substring(17, 26).trim();
			cenaw = red_tabela.substring(26, 34).trim();
			
			SystemOut.println("*1*"+pp_sifrasw+"*2*"+dpow
					+"*3*"+sifranw+"*4*"+kolw+"*5*"+cenaw);
			
			SystemOut.println("*?????????????*"+d);
			
			// Trace for text "A\nB\n": the bound is 3. The first pass sees two newlines and keeps
			// "B\n". The second pass sees one newline, sets d to 3, and d++ makes 4, so the loop
			// ends. Parsing still finishes for the current line in both passes.
			if(pom_Podaci.indexOf("\n")!=pom_Podaci.lastIndexOf("\n")){
				pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n")+1);
				
			}else{
				d = podaci.lastIndexOf("\n");
			}
			
			// The document number is the day offset from 1 January of the company year plus
			// 100001. Example: a row dated 3 January is 48 hours later, 48 / 24.0 = 2, giving dok
			// 100003. Dividing by 1000L and 3600L truncates to whole hours first, so a 47-hour gap
			// gives 1.958, which rounds to 2.
			String poc_datum = "01.01."+Procedure.godina_preduzeca;
			Date poc_dpo = Util.strToDate(poc_datum.trim());
			Date dpo = Util.strToDate(dpow.trim());
			
			// Every row with the same date gets the same dok, so rows from one day share the
			// promet conditions below.
			int dok = (int)(NumberUtil.round((dpo.getTime() - poc_dpo.getTime()) / 1000L / 3600L / 24.0F,0))+100001;
			SystemOut.println("----------------------------------------------------------------------");
			SystemOut.println("dok "+ dok);
			SystemOut.println("dpow "+ dpow);
			// These prints trace the intermediate steps of the dok calculation and do not change
			// any value.
			SystemOut.println("bez int1 "+(float)(dpo.getTime() - poc_dpo.getTime()) / 1000);
			SystemOut.println("bez int2 "+(float)(dpo.getTime() - poc_dpo.getTime()) / 1000 / 3600);
			SystemOut.println("bez int3 "+(float)(dpo.getTime() - poc_dpo.getTime()) / 1000 / 3600 / 24);
			SystemOut.println("bez int4 "+(dpo.getTime() - poc_dpo.getTime()) / 1000L / 3600L / 24.0F);
			SystemOut.println("bez int5 "+NumberUtil.round((dpo.getTime() - poc_dpo.getTime()) / 1000L / 3600L / 24.0F,0));
			
			// A non-numeric slot, article code, quantity or price becomes 0 through the default
			// argument.
			int sifraSkladistaPumpa = NumberUtil.strToIntDef(pp_sifrasw.trim(),0);
            int sifran = NumberUtil.strToIntDef(sifranw.trim(),0);
            double kolicina = NumberUtil.strToDoubleDef(kolw.trim(),0);
            
            double cena = NumberUtil.strToDoubleDef(cenaw.trim(),0);
            // The line amount is quantity times price rounded to 2 decimals, e.g. 2.5 × 1.96 =
            // 4.90.
            double iznmaldw = NumberUtil.round(kolicina * cena, 2);
                    
            //------NOMEN
            if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifran);
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            int nomenid = result1 ? rs1.getIntAtCol("ID") : 0;
            int porezid = result1 ? rs1.getIntAtCol("POREZID") : 0;
            
            //POREZ....
            dodajUslov("ID", porezid);
            CursorTableModel rs2 = readTab("porez");
            boolean result2 = !rs2.isEmpty();
            double porez_procenat = result2 ? rs2.getDoubleAtCol("PROCENAT") : 0;
            
            rbr = rbr + 1;
            //IZRACUNAVANJE......................................................
            double par_nabcen = (iznmaldw - NumberUtil.round(iznmaldw * porez_procenat /  (100 + porez_procenat), 2)) / kolicina;
          	double par_iznd = iznmaldw - NumberUtil.round(iznmaldw * porez_procenat /  (100 + porez_procenat), 2);
            double par_izpdv = NumberUtil.round(iznmaldw * porez_procenat / (100 + porez_procenat), 2);
            
            //-SKLAID
           	int sifraSkladista = 0;
            
            // Slot values 1 to 4 pick sifras1 to sifras4. Any other value leaves 0, so the skla
            // lookup searches for storage code 0.
            if(sifraSkladistaPumpa == 1){
            	sifraSkladista = sifras1;
            }
            if(sifraSkladistaPumpa == 2){
            	sifraSkladista = sifras2;
            }
            if(sifraSkladistaPumpa == 3){
            	sifraSkladista = sifras3;
            }
            if(sifraSkladistaPumpa == 4){
            	sifraSkladista = sifras4;
            }
            
            // Resolves this line's own storage id; it does not reuse sklaid1 or sklaid2.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraSkladista);
            CursorTableModel resultSkla = readTab("skla");
            int sklaid = !resultSkla.isEmpty() ? resultSkla.getIntAtCol("ID") : 0;
            
            //PROMET//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        	dodajUslov("SKLAID", sklaid);
        	if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        	dodajUslov("VRPROM", "GR");
        	dodajUslov("DOK", dok);
        	dodajUslov("PRSID", 0);
        		
        	dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            dodajUpis("KOMTID", 0);
            dodajUpis("KASA_SAT", 0);
            dodajUpis("KASA_MIN", 0);
            dodajUpis("SMJENA", 1);
        	dodajUpis("G_R", "G");
            	
            // The promets row is written only when this insert reports success. A failed header
            // insert skips the line with no message.
            result = insertTab("promet");
            if(result){
	            	   	
	    		// The same dodajUslov values are given again so that findCol can read back the ID
	    		// of the header for this storage, type and dok.
	    		dodajUslov("SKLAID", sklaid);
	    		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	    		dodajUslov("VRPROM", "GR");
	    		dodajUslov("DOK", dok);
	    		dodajUslov("PRSID", 0);
	    			
	    		rs = findCol("promet", "ID");
				result = !rs.isEmpty();
		        int prometid = result ? rs.getIntAtCol("ID") : 0;
		        dodajUslov("PROMETID", prometid);
	    			     	
	            // Looks for an existing promets row on this header with the same article and
	            // retail price. If one exists, its RBR is reused as the key of the row written
	            // below.
	            dodajUslov("NOMENID", nomenid);
	            dodajUslov("MALCEN", cena);
	            	
	            rs = findCol("promets", "RBR");
	    		result = !rs.isEmpty();
	            int max_redbroj = result ? rs.getIntAtCol("RBR") : 0;
	            // With no matching row, the next row number is MAX(RBR) + 1 on this header.
	            // Example: a header with rows 1 and 2 and a new article gives RBR 3.
	            if (max_redbroj== 0){
	               	dodajUslov("PROMETID", prometid);
		            CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
		            max_redbroj = c_maxrbr.getIntAtCol("REDBROJ") + 1;	                		                
	            }
	            // Writes the item keyed by PROMETID and RBR. VELCEN, NABCEN and FAKTCEN all get
	            // the net unit price; IZND and IZNFAKT get the net amount; discount and difference
	            // columns are 0.
	            dodajUslov("PROMETID", prometid);
	            dodajUslov("RBR", max_redbroj);
	            dodajUpis("NOMENID", nomenid);
    			dodajUpis("KOL", kolicina);
    			dodajUpis("VELCEN", par_nabcen);
    			dodajUpis("MALCEN", cena);
    			dodajUpis("PDV", porez_procenat);
    			dodajUpis("IZPDV", par_izpdv);
    			dodajUpis("RABVEL", 0);
    			dodajUpis("IZNOSRAB", 0);
    			dodajUpis("IZNMALD", iznmaldw);
    			dodajUpis("RAZCEN",0);
    			dodajUpis("IZNRAZD", 0);
    			dodajUpis("IZND",par_iznd);
    			dodajUpis("NABCEN", par_nabcen);
    			dodajUpis("IZNFAKT", par_iznd);
    			dodajUpis("FAKTCEN",par_nabcen);
    			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    			dodajUpis("POREZID",porezid);
    			
    			result = insertTab("promets"); 		
        	}
		}
		
//////////////////////////////////////////////////////SPEC KARTICA///////////////////////////////////////////////////////////////////////
		
        String lokacijaKartica = lokacija+"/Izlazi/SpecKartica.txt";
        SystemOut.println("----**lokacija*kartica******"+lokacijaKartica);

		File filePodaciKartica = new File(lokacijaKartica);
		String podaciKartica = "";
		if(filePodaciKartica.exists()&& filePodaciKartica.length()>0){
			filePodaciKartica.setExecutable(true);
			filePodaciKartica.setWritable(true);
			podaciKartica = FileRead.readFile(lokacijaKartica);
			if (!podaciKartica.endsWith("\n")) podaciKartica += "\n";
		}
		SystemOut.println(podaciKartica);
	
	  	pom_Podaci = podaciKartica;
		// Each line again needs at least 34 characters. Lines are cut from pom_Podaci, which is
		// reset to this file's text just above.
		for(int d = 0; d < podaciKartica.lastIndexOf("\n"); d++){
			red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
			
			pp_sifrasw = red_tabela.substring(0, 2).trim();
			dpow = red_tabela.substring(2, 12).trim();
			sifranw = red_tabela.substring(12, 17).trim();
			kolw = red_tabela.substring(17, 26).trim();
			cenaw = red_tabela.substring(26, 34).trim();
			
			SystemOut.println("*1*"+pp_sifrasw+"*2*"+dpow
					+"*3*"+sifranw+"*4*"+kolw+"*5*"+cenaw);
			
			SystemOut.println("*?????????????*"+d);
			
			if(pom_Podaci.indexOf("\n")!=pom_Podaci.lastIndexOf("\n")){
				pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n")+1);
				
			}else{
				d = podaciKartica.lastIndexOf("\n");
			}
			
			String poc_datum = "01.01."+Procedure.godina_preduzeca;
			Date poc_dpo = Util.strToDate(poc_datum.trim());
			Date dpo = Util.strToDate(dpow.trim());
			
			// Base 200001 keeps these numbers apart from the first file's: days 0 to 365 give
			// 100001 to 100366 there and 200001 to 200366 here.
			int dok = (int)(NumberUtil.round((dpo.getTime() - poc_dpo.getTime()) / 1000L / 3600L / 24.0F,0))+200001;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+ dok);
			
			//----------------------------------------------------------------------------------------
			
			int sifraSkladistaPumpa = NumberUtil.strToIntDef(pp_sifrasw.trim(),0);
			SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA sifraSkladistaPumpa"+sifraSkladistaPumpa);
            int sifran = NumberUtil.strToIntDef(sifranw.trim(),0);
            double kolicina = NumberUtil.strToDoubleDef(kolw.trim(),0);
            
            double cena = NumberUtil.strToDoubleDef(cenaw.trim(),0);
            double iznmaldw = NumberUtil.round(kolicina * cena, 2);
                    
            //------NOMEN
            if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifran);
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            int nomenid = result1 ? rs1.getIntAtCol("ID") : 0;
            int porezid = result1 ? rs1.getIntAtCol("POREZID") : 0;
            
            //POREZ....
            dodajUslov("ID", porezid);
            CursorTableModel rs2 = readTab("porez");
            boolean result2 = !rs2.isEmpty();
            double porez_procenat = result2 ? rs2.getDoubleAtCol("PROCENAT") : 0;
            
            // rbr keeps counting on from the first loop rather than starting again at zero.
            rbr = rbr + 1;
            //IZRACUNAVANJE......................................................
            double par_nabcen = (iznmaldw - NumberUtil.round(iznmaldw * porez_procenat /  (100 + porez_procenat), 2)) / kolicina;
          	double par_iznd = iznmaldw - NumberUtil.round(iznmaldw * porez_procenat /  (100 + porez_procenat), 2);
            double par_izpdv = NumberUtil.round(iznmaldw * porez_procenat / (100 + porez_procenat), 2);
            
            //-SKLAID
           	int sifraSkladista = 0;
            
            if(sifraSkladistaPumpa == 1){
            	sifraSkladista = sifras1;
            }
            if(sifraSkladistaPumpa == 2){
            	sifraSkladista = sifras2;
            }
            if(sifraSkladistaPumpa == 3){
            	sifraSkladista = sifras3;
            }
            if(sifraSkladistaPumpa == 4){
            	sifraSkladista = sifras4;
            }
            
            // The storage id is resolved per line from the slot chosen just above.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraSkladista);
            CursorTableModel resultSkla = readTab("skla");
            int sklaid = !resultSkla.isEmpty() ? resultSkla.getIntAtCol("ID") : 0;
            
            //PROMET//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        	dodajUslov("SKLAID", sklaid);
        	if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        	dodajUslov("VRPROM", "GR");
        	dodajUslov("DOK", dok);
        	dodajUslov("PRSID", 0);
        		
        	dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            dodajUpis("KOMTID", 0);
            dodajUpis("KASA_SAT", 0);
            dodajUpis("KASA_MIN", 0);
            dodajUpis("SMJENA", 1);
        	dodajUpis("G_R", "G");
            	
            // Header and item are written exactly as in the first loop, with VRPROM "GR" and the
            // row-number lookup by article and price.
            result = insertTab("promet");
            if(result){
	            	   	
	    		dodajUslov("SKLAID", sklaid);
	    		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	    		dodajUslov("VRPROM", "GR");
	    		dodajUslov("DOK", dok);
	    		dodajUslov("PRSID", 0);
	    			
	    		rs = findCol("promet", "ID");
				result = !rs.isEmpty();
		        int prometid = result ? rs.getIntAtCol("ID") : 0;
		        dodajUslov("PROMETID", prometid);
	    			     	
	            dodajUslov("NOMENID", nomenid);
	            dodajUslov("MALCEN", cena);
	            	
	            rs = findCol("promets", "RBR");
	    		result = !rs.isEmpty();
	            int max_redbroj = result ? rs.getIntAtCol("RBR") : 0;
	            if (max_redbroj== 0){
	               	dodajUslov("PROMETID", prometid);
		            CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
		            max_redbroj = c_maxrbr.getIntAtCol("REDBROJ") + 1;	                		                
	            }
	            dodajUslov("PROMETID", prometid);
	            dodajUslov("RBR", max_redbroj);
	            dodajUpis("NOMENID", nomenid);
    			dodajUpis("KOL", kolicina);
    			dodajUpis("VELCEN", par_nabcen);
    			dodajUpis("MALCEN", cena);
    			dodajUpis("PDV", porez_procenat);
    			dodajUpis("IZPDV", par_izpdv);
    			dodajUpis("RABVEL", 0);
    			dodajUpis("IZNOSRAB", 0);
    			dodajUpis("IZNMALD", iznmaldw);
    			dodajUpis("RAZCEN",0);
    			dodajUpis("IZNRAZD", 0);
    			dodajUpis("IZND",par_iznd);
    			dodajUpis("NABCEN", par_nabcen);
    			dodajUpis("IZNFAKT", par_iznd);
    			dodajUpis("FAKTCEN",par_nabcen);
    			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    			dodajUpis("POREZID",porezid);
    			
    			result = insertTab("promets"); 		
        	}
		}
    	
    	
//////////////////////////////////////////////////OTPREMNICA//////////////////////////////////////////////////

    	String lokacijaOtpremnice = lokacija+"/Izlazi/Otpremnice.txt";
        SystemOut.println("----**lokacija*Kes******"+lokacijaOtpremnice);

		File filePodaciOtpremnica = new File(lokacijaOtpremnice);
		String podaciOtpremnica = "";

		if(filePodaciOtpremnica.exists()&& filePodaciOtpremnica.length()>0){
			filePodaciOtpremnica.setExecutable(true);
			filePodaciOtpremnica.setWritable(true);
			podaciOtpremnica = FileRead.readFile(lokacijaOtpremnice);
			if (!podaciOtpremnica.endsWith("\n")) podaciOtpremnica += "\n";
		}
		SystemOut.println(podaciOtpremnica);

		String red_tabela_otpremnica = "";
		String sifrasw = "";
		String sifrakw = "";
		String dokw = "";
		String rbrw = "";
		String iznmaldw = "";
		String brfiskw = "";
		String opisw = "";
		String pom_Podaci_Otpremnica = podaciOtpremnica;
		
		for(int d = 0; d < podaciOtpremnica.lastIndexOf("\n"); d++){
			// Each line must be at least 85 characters, because the description is taken from
			// position 85 to the end.
			red_tabela_otpremnica = pom_Podaci_Otpremnica.substring(0, pom_Podaci_Otpremnica.indexOf("\n"));
			SystemOut.println(red_tabela_otpremnica);
			
			// Columns: 0-10 date, 13-15 storage slot, 34-39 customer code, 39-45 document, 45-48
			// row number, 48-53 article, 53-62 quantity, 62-70 price, 70-79 amount, 79-85 fiscal
			// number, 85 to end description. Positions 10-13 and 15-34 are not read.
			dpow = red_tabela_otpremnica.substring(0, 10).trim();
			sifrasw = red_tabela_otpremnica.substring(13, 15).trim();
			sifrakw = red_tabela_otpremnica.substring(34, 39).trim();
			dokw = red_tabela_otpremnica.substring(39, 45).trim();
			rbrw = red_tabela_otpremnica.substring(45, 48).trim();
			sifranw = red_tabela_otpremnica.substring(48, 53).trim();
			kolw = red_tabela_otpremnica.substring(53, 62).trim();
			cenaw = red_tabela_otpremnica.substring(62, 70).trim();
			iznmaldw = red_tabela_otpremnica.substring(70, 79).trim();	
			brfiskw = red_tabela_otpremnica.substring(79, 85).trim();	
			opisw = red_tabela_otpremnica.substring(85).trim();	
			// A description that is two characters long after trimming keeps only its second
			// character, e.g. "AB" becomes "B".
			if(opisw.length()==2){
				opisw = opisw.substring(1);
			}
			
			SystemOut.println("brfisk+"+brfiskw);
			SystemOut.println("opisw+"+opisw);
			
			SystemOut.println("*1*"+dpow+"*2*"+sifrasw+"*3*"+sifrakw+"*4*"+dokw
					+"*5*"+rbrw+"*6*"+sifranw+"*7*"+kolw+"*8*"+cenaw+"*9*"+iznmaldw+"*10*"+brfiskw+"*11*"+opisw+"*kraj");
			
			
			if(pom_Podaci_Otpremnica.indexOf("\n")!=pom_Podaci_Otpremnica.lastIndexOf("\n")){
				pom_Podaci_Otpremnica = pom_Podaci_Otpremnica.substring(pom_Podaci_Otpremnica.indexOf("\n")+1);
				
			}else{
				d = podaciOtpremnica.lastIndexOf("\n");
			}
			
			// Here dok and rbr come straight from the file instead of being computed from the date
			// or counted.
			Date dpo = Util.strToDate(dpow.trim());
			int sifras = NumberUtil.strToIntDef(sifrasw.trim(), 0);
			int sifrak = NumberUtil.strToIntDef(sifrakw.trim(), 0);
			int dok = NumberUtil.strToIntDef(dokw.trim(), 0);
			int brfisk = NumberUtil.strToIntDef(brfiskw.trim(), 0);
			rbr = NumberUtil.strToIntDef(rbrw.trim(), 0);
			int sifran = NumberUtil.strToIntDef(sifranw.trim(), 0);
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+ dokw);
			double kolicina = NumberUtil.strToDoubleDef(kolw.trim(), 0);
			double cena = NumberUtil.strToDoubleDef(cenaw.trim(), 0);
			// The amount comes from its own column, not from quantity × price, and the tax split
			// below is based on it.
			double iznmald = NumberUtil.strToDoubleDef(iznmaldw.trim(), 0);
			
			//-NOMEN
			if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifran);
            CursorTableModel rs1 = readTab("nomen");
            boolean result1 = !rs1.isEmpty();
            int nomenid = result1 ? rs1.getIntAtCol("ID") : 0;
            int porezid = result1 ? rs1.getIntAtCol("POREZID") : 0;
            
            //POREZ....
            dodajUslov("ID", porezid);
            CursorTableModel rs2 = readTab("porez");
            boolean result2 = !rs2.isEmpty();
            double porez_procenat = result2 ? rs2.getDoubleAtCol("PROCENAT") : 0;
            
            //IZRACUNAVANJE......................................................
            double par_nabcen = (iznmald - NumberUtil.round(iznmald * porez_procenat /  (100 + porez_procenat), 2)) / kolicina;
          	double par_iznd = iznmald - NumberUtil.round(iznmald * porez_procenat /  (100 + porez_procenat), 2);
            double par_izpdv = NumberUtil.round(iznmald * porez_procenat / (100 + porez_procenat), 2);
            
            //-SKLAID
           	int sifraSkladista = 0;
            
            // The storage slot maps to sifras1 to sifras4 as in the first two loops; any other
            // value gives code 0.
            if(sifras == 1){
            	sifraSkladista = sifras1;
            }
            if(sifras == 2){
            	sifraSkladista = sifras2;
            }
            if(sifras == 3){
            	sifraSkladista = sifras3;
            }
            if(sifras == 4){
            	sifraSkladista = sifras4;
            }
            
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraSkladista);
            CursorTableModel rezultat = readTab("skla");
            int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
            
            
            //KOMT
    		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		dodajUslov("SIFRA", sifrak);
    		rezultat = readTab("komt");
    		int komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
            
    		
    		//PROMET//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        	dodajUslov("SKLAID", sklaid);
        	if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        	dodajUslov("VRPROM", "IZ");
        	dodajUslov("DOK", dok);
        	dodajUslov("PRSID", 0);
        		
        	dodajUpis("DPO", dpo);
            dodajUpis("DPOR", dpo);
            dodajUpis("VALUTA", dpo);
            dodajUpis("KOMTID", komtid);
            dodajUpis("KASA_SAT", 0);
            dodajUpis("KASA_MIN", 0);
            dodajUpis("SMJENA", 1);
            dodajUpis("BRFISK", brfisk);
            dodajUpis("OPIS", opisw.trim());
            	
            result = insertTab("promet");
            if(result){
	            	   	
	    		dodajUslov("SKLAID", sklaid);
	    		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	    		dodajUslov("VRPROM", "IZ");
	    		dodajUslov("DOK", dok);
	    		dodajUslov("PRSID", 0);
	    			
	    		rs = findCol("promet", "ID");
				result = !rs.isEmpty();
		        int prometid = result ? rs.getIntAtCol("ID") : 0;
		        dodajUslov("PROMETID", prometid);
	    			     	
		        // The item is keyed by the row number read from the file, with no lookup of
		        // existing rows.
		        dodajUslov("RBR", rbr);
		            
	            dodajUpis("NOMENID", nomenid);
    			dodajUpis("KOL", kolicina);
    			dodajUpis("VELCEN", par_nabcen);
    			dodajUpis("MALCEN", cena);
    			dodajUpis("PDV", porez_procenat);
    			dodajUpis("IZPDV", par_izpdv);
    			dodajUpis("RABVEL", 0);
    			dodajUpis("IZNOSRAB", 0);
    			dodajUpis("IZNMALD", iznmaldw);
    			dodajUpis("RAZCEN",0);
    			dodajUpis("IZNRAZD", 0);
    			dodajUpis("IZND",par_iznd);
    			dodajUpis("NABCEN", par_nabcen);
    			dodajUpis("IZNFAKT", par_iznd);
    			dodajUpis("FAKTCEN",par_nabcen);
    			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    			dodajUpis("POREZID",porezid);
    			
    			result = insertTab("promets"); 		
        	}
		}
    	
//////////////////////////////////////////////////Faktura//////////////////////////////////////////////////
		if(Dodatak.intergaj()){

			String lokacijaFakture = lokacija+"/Izlazi/FAK.txt";
			SystemOut.println("----**lokacija*Kes******"+lokacijaFakture);

			File filePodaciFaktura = new File(lokacijaFakture);
			String podaciFaktura = "";

			if(filePodaciFaktura.exists()&& filePodaciFaktura.length()>0){
				filePodaciFaktura.setExecutable(true);
				filePodaciFaktura.setWritable(true);
				podaciFaktura = FileRead.readFile(lokacijaFakture);
				if (!podaciFaktura.endsWith("\n")) podaciFaktura += "\n";
			}
			SystemOut.println(podaciFaktura);

			String pom_Podaci_Faktura = podaciFaktura;

			for(int d = 0; d < podaciFaktura.lastIndexOf("\n"); d++){
				red_tabela_otpremnica = pom_Podaci_Faktura.substring(0, pom_Podaci_Faktura.indexOf("\n"));
				SystemOut.println(red_tabela_otpremnica);

				// Columns: 2-4 storage slot, 4-10 document, 11-21 date, 21-26 customer code, 51-61
				// amount. Each line must be at least 61 characters long.
				dpow = red_tabela_otpremnica.substring(11, 21).trim();
				sifrasw = red_tabela_otpremnica.substring(2, 4).trim();
				sifrakw = red_tabela_otpremnica.substring(21, 26).trim();
				dokw = red_tabela_otpremnica.substring(4, 10).trim();
				// Each invoice line becomes one item with RBR 1, article code 99997 and quantity
				// 1. Its price equals its amount, and its tax rate comes from that article's porez
				// row.
				rbrw = "1";
				sifranw = "99997";
				kolw = "1";
				cenaw = red_tabela_otpremnica.substring(51, 61).trim();
				iznmaldw = red_tabela_otpremnica.substring(51, 61).trim();
				brfiskw = " ";
				opisw = " ";
				if(opisw.length()==2){
					opisw = opisw.substring(1);
				}

				SystemOut.println("brfisk+"+brfiskw);
				SystemOut.println("opisw+"+opisw);

				SystemOut.println("*1*"+dpow+"*2*"+sifrasw+"*3*"+sifrakw+"*4*"+dokw
						+"*5*"+rbrw+"*6*"+sifranw+"*7*"+kolw+"*8*"+cenaw+"*9*"+iznmaldw+"*10*"+brfiskw+"*11*"+opisw+"*kraj");


				if(pom_Podaci_Faktura.indexOf("\n")!=pom_Podaci_Faktura.lastIndexOf("\n")){
					pom_Podaci_Faktura = pom_Podaci_Faktura.substring(pom_Podaci_Faktura.indexOf("\n")+1);

				}else{
					d = podaciFaktura.lastIndexOf("\n");
				}

				Date dpo = Util.strToDate(dpow.trim());
				int sifras = NumberUtil.strToIntDef(sifrasw.trim(), 0);
				int sifrak = NumberUtil.strToIntDef(sifrakw.trim(), 0);
				int dok = NumberUtil.strToIntDef(dokw.trim(), 0);
				// brfiskw is a single space, so BRFISK is parsed to the default 0.
				int brfisk = NumberUtil.strToIntDef(brfiskw.trim(), 0);
				rbr = NumberUtil.strToIntDef(rbrw.trim(), 0);
				int sifran = NumberUtil.strToIntDef(sifranw.trim(), 0);
				SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*"+ dokw);
				double kolicina = NumberUtil.strToDoubleDef(kolw.trim(), 0);
				double cena = NumberUtil.strToDoubleDef(cenaw.trim(), 0);
				double iznmald = NumberUtil.strToDoubleDef(iznmaldw.trim(), 0);

				//-NOMEN
				if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifran);
				CursorTableModel rs1 = readTab("nomen");
				boolean result1 = !rs1.isEmpty();
				int nomenid = result1 ? rs1.getIntAtCol("ID") : 0;
				int porezid = result1 ? rs1.getIntAtCol("POREZID") : 0;

				//POREZ....
				dodajUslov("ID", porezid);
				CursorTableModel rs2 = readTab("porez");
				boolean result2 = !rs2.isEmpty();
				double porez_procenat = result2 ? rs2.getDoubleAtCol("PROCENAT") : 0;

				//IZRACUNAVANJE......................................................
				double par_nabcen = (iznmald - NumberUtil.round(iznmald * porez_procenat /  (100 + porez_procenat), 2)) / kolicina;
				// With quantity fixed at 1, the net unit price equals the net amount. Example:
				// 117.00 at p = 17 gives 17.00 tax and 100.00 net.
				double par_iznd = iznmald - NumberUtil.round(iznmald * porez_procenat /  (100 + porez_procenat), 2);
				double par_izpdv = NumberUtil.round(iznmald * porez_procenat / (100 + porez_procenat), 2);

				//-SKLAID
				int sifraSkladista = 0;

				if(sifras == 1){
					sifraSkladista = sifras1;
				}
				if(sifras == 2){
					sifraSkladista = sifras2;
				}
				if(sifras == 3){
					sifraSkladista = sifras3;
				}
				if(sifras == 4){
					sifraSkladista = sifras4;
				}

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifraSkladista);
				CursorTableModel rezultat = readTab("skla");
				int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;


				//KOMT
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifrak);
				rezultat = readTab("komt");
				int komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;


				//PROMET//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);

				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", dpo);
				dodajUpis("KOMTID", komtid);
				dodajUpis("KASA_SAT", 0);
				dodajUpis("KASA_MIN", 0);
				dodajUpis("SMJENA", 1);
				dodajUpis("BRFISK", brfisk);
				dodajUpis("OPIS", opisw.trim());

				// Same "IZ" header and item writes as the Otpremnice loop, keyed by the invoice
				// document and row number 1.
				result = insertTab("promet");
				if(result){

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IZ");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);

					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					int prometid = result ? rs.getIntAtCol("ID") : 0;
					dodajUslov("PROMETID", prometid);

					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolicina);
					dodajUpis("VELCEN", par_nabcen);
					dodajUpis("MALCEN", cena);
					dodajUpis("PDV", porez_procenat);
					dodajUpis("IZPDV", par_izpdv);
					dodajUpis("RABVEL", 0);
					dodajUpis("IZNOSRAB", 0);
					dodajUpis("IZNMALD", iznmaldw);
					dodajUpis("RAZCEN",0);
					dodajUpis("IZNRAZD", 0);
					dodajUpis("IZND",par_iznd);
					dodajUpis("NABCEN", par_nabcen);
					dodajUpis("IZNFAKT", par_iznd);
					dodajUpis("FAKTCEN",par_nabcen);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("POREZID", porezid);

					result = insertTab("promets");
				}
			}
		}

		// Shown once after every file has been processed, whatever the individual inserts
		// returned.
		JOptionPane.showMessageDialog(this, "Prijem podataka iz tekstualnog fajla je završen.", "Obavještenje",JOptionPane.WARNING_MESSAGE);
		
    }
}
