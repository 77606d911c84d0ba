/*
 * Builds a preview of journal rows from the payroll totals stored for one month, then opens it in
 * a booking form. The user enters year, month, an accrual sequence number and a posting date.
 * saEkrana copies that text into godina, mesec, rbob and datum, and unosIspravanDo checks the
 * values and resolves mesecid from baza_plate.mesec. printPressed reads the company's "LD" scheme
 * from veza and sums obracun and obr_porez data for mesecid. It appends one row per posting leg to
 * a CursorTableModel whose columns depend on options and version, renumbers the rows against the
 * journal in nal, and passes the table to PrikazZaKnjizenjeNovi. mesecid must be resolved before
 * the queries run, since it is their only parameter.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KnjizenjeLD extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRbob;
	private JTextField txtMesec_naziv;
	private JTextField txtDatum;
	/**
	 * Posting date taken from txtDatum by saEkrana. unosIspravanDo refuses to pass while it is
	 * null, so printPressed can call getMonth() and getDate() on it.
	 */
	private Date datum = null;
	private int rbob = 0;
	private int mesec = 0;
	/**
	 * ID of the baza_plate.mesec row that matches company, year, month and rbob, or 0 when none
	 * matches. It is the only parameter of every payroll and tax query in printPressed.
	 */
	private int mesecid = 0;
	private int godina = 0;
	
	CursorTableModel c_veza1 = new CursorTableModel(); 
	CursorTableModel c_dw1 = new CursorTableModel(); 
	CursorTableModel c_pw1 = new CursorTableModel(); 

	/**
	 * txtGodina is filled right after super returns, so it must already be built by then. The year
	 * comes from the company settings in Procedure, and pack() sizes the frame to the laid-out
	 * rows.
	 */
	public KnjizenjeLD(Application aApp) {
		super(aApp);
		setTitle("Knjiženje");
		godina = Procedure.godina_preduzeca;
		txtGodina.setText(godina+"");
		pack();
	}

	/**
	 * NumberDocument(4) and NumberDocument(2) bound the year, month and rbob input, and
	 * DateDocument bounds the date text. Every input field gets a ProveraUnosaListener on this
	 * frame, while txtMesec_naziv is read-only and is only filled by the month lookup.
	 */
	protected void initComponents() {
		txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
		
		txtMesec = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
		
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(150);

		txtRbob = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));

        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtDatum.setDocument(new DateDocument());
		
	}

	/**
	 * Lays out two rows in a one-column grid: year, month, rbob and month name, then the date. The
	 * rbob field is added only in version "S", which is also the only version where unosIspravanDo
	 * demands a nonzero rbob.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina: ", 90));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 54));
		row.add(txtMesec);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Rbob:", 54));
			row.add(txtRbob);
		}
		row.add(txtMesec_naziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 90));
		row.add(txtDatum);
		content.add(row);
		aContainer.add(content);
	}

	
	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	/**
	 * The action label "Prikaz knjiženja >>" is the same text that printPressed compares aName
	 * with before it builds any rows.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
		aContainer.add(content);
	}

	/**
	 * The pressed button is none of the input fields, so every check in unosIspravanDo runs before
	 * anything is read. Each posting leg below appends a Vector whose values follow the column
	 * list one for one, including the optional trailing columns, and a leg with a zero amount adds
	 * no row.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		// KASA_KUPAC_KREDIT holds the option's integer value only while the option is on, and 0
		// otherwise. The KUPACID column exists only when the value is 2, and every row then adds a
		// 0 at that same position.
		boolean KASA_KUPAC = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        int KASA_KUPAC_KREDIT = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC):0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		// Repeats the month lookup so that txtMesec_naziv and mesecid match the current fields.
		// Validation has already required that this lookup finds a row.
		CursorTableModel rs = readTab("baza_plate.mesec");
        boolean result = !rs.isEmpty();
		txtMesec_naziv.setText(result?rs.getStringAtCol("NAZIV"):"");
		mesecid = result?rs.getIntAtCol("ID"):0;
		
		// The column order is the contract for every row built below. The 25 base columns run from
		// SKLAID to KOMTID, with KUPACID inserted after VALUTA when KASA_KUPAC_KREDIT is 2.
		// PDV_DOD appears at index 4 and, in versions B and S, once more near the end. Example:
		// version S with no other option gives 25+1+2 = 28 columns.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SKLAID");
		kolone.add("TROSAK");
		kolone.add("VRPROM");
		kolone.add("DOK");
		kolone.add("PDV_DOD");
		kolone.add("PRSID");
		kolone.add("RBR");
		kolone.add("VRSTA");
		kolone.add("DATUM");
		kolone.add("SIFRAK");
		kolone.add("ORGID");
		kolone.add("RJID");
		kolone.add("MJESTOTROSKAID");
		kolone.add("OPIS");
		kolone.add("KONTO");
		kolone.add("DUGUJE");
		kolone.add("POTRAZ");
		kolone.add("VALUTA");
		if (KASA_KUPAC && KASA_KUPAC_KREDIT==2) {
			kolone.add("KUPACID");
		}
		kolone.add("RACUN");
		kolone.add("DATUM_RACUNA");
		kolone.add("NALOG");
		kolone.add("DATN");
		kolone.add("KONTID");
		kolone.add("PROMETID");
		kolone.add("KOMTID");
		// Each optional column in this block has an add under the same condition in every row
		// block, so the two sets of guards have to change together.
		if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) 
		kolone.add("PDV_DOD");
		if (Opcije.verzija.equalsIgnoreCase("S")){
			kolone.add("OSNOVICA");
			kolone.add("TIP_ULAZA");
		}
		if (Dodatak.pass()) {
		kolone.add("VALUTA_NAZIV");
		}
		if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
		{
		kolone.add("VAL");
		kolone.add("DUGUJEV");
		kolone.add("POTRAZV");
		}
		CursorTableModel knjizenje = new CursorTableModel(kolone);
		
		// Rows are built only for the action named by the button in layoutComponentsSouth; any
		// other aName leaves the method after the month lookup.
		if (aName.equalsIgnoreCase("Prikaz knjiženja >>")) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("VRPROM", "LD");
				// The scheme row from veza supplies VRSTA, OPIS and the account ids KONTID1 to
				// KONTID9 used by the legs. Each of them is read from its current row, without a
				// row index.
				CursorTableModel c_veza = readTab("veza");
				if (c_veza.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji šema knjizenja za izabrano preduzeće.");
					SwingUtil.setFocusTo(txtGodina);
					return;
				}
				
				// podaci obracuna ZARADA RADNIKA
				int rbrw = 0;
				// Gives per-organisation sums for the month, grouped on ORGID. BRUTOPREVOZ rounds
				// PREVOZ times 1.11111111 to two decimals on each obracun row before summing, so a
				// PREVOZ of 90.00 contributes 100.00.
				String sql_obracun = 
				"SELECT ORGID,RJID,ORG.SIFRA AS ORG,SUM(BRUTO)BRUTO,SUM(NETONAKNAD)NETO,sum(KREDIT)KREDIT,SUM(OBUSTAVA)OBUSTAVA, SUM(PREVOZ)PREVOZ,SUM(ROUND(PREVOZ*1.11111111,2))BRUTOPREVOZ  "+
		        " FROM baza_plate.obracun AS O " +
		        " left outer join baza_plate.org ORG ON ORG.ID=O.ORGID " +
		        " WHERE  O.MESECID=?  "+
		        																																												" GROUP BY 1";
			    // Holds the same sums over the whole month without a split by organisation. It is
			    // read as a single row, with getDoubleAtCol and no row index.
			    String sql_obracun_total =  
			    "SELECT SUM(BRUTO)BRUTO,SUM(NETONAKNAD)NETO,sum(KREDIT)KREDIT,SUM(OBUSTAVA)OBUSTAVA,SUM(PREVOZ)PREVOZ,SUM(ROUND(PREVOZ*1.11111111,2))BRUTOPREVOZ   "+
		        " FROM baza_plate.obracun AS O " +
		        " WHERE  O.MESECID=?  ";
		        
		        // valw fills VAL in every row when CARINA_DEVIZE is on, and it stays 0.0
		        // throughout.
		        double valw = 0.0;
		        
		        ArrayList<Object> params  = new ArrayList<Object>();
		        params.add(mesecid);
		        // Both queries share params, which holds only mesecid.
		        CursorTableModel c_total = DataCollector.vratiKursorZa(sql_obracun,params);
		        CursorTableModel c_total1 = DataCollector.vratiKursorZa(sql_obracun_total,params);
		        
		        int org = 0;
		        int orgjedid = 0;
		        
		        Vector <Object> red = new Vector<Object>(); 
		        // vrsta comes from the scheme once and goes into VRSTA of every row. The
		        // renumbering also filters on it when Opcije.fin_vk is set.
		        int vrsta = c_veza.getIntAtCol("VRSTA");
		        
		        // Adds one debit leg per organisation: the group's BRUTO goes to DUGUJE on the
		        // account of KONTID1, with ORGID from the org lookup. Groups with a zero BRUTO add
		        // nothing.
		        for(int i=0;i<c_total.getRowCount();i++) {
		        	org = c_total.getIntAtCol(i,"ORG");
				    if (Opcije.orgpred)
				    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		            dodajUslov("SIFRA", org);
		            // The ORG code, read as an int, is matched against org.SIFRA, together with
		            // the company when Opcije.orgpred is set. orgjedid is reset to 0 first, so a
		            // group whose org is not found does not keep the previous group's ID.
		            rs = findCol("org", "ID");
		    		orgjedid = 0;
		            if (!rs.isEmpty()) {
		    		orgjedid = rs.getIntAtCol("ID");
		            }
		            if (c_total.getDoubleAtCol(i, "BRUTO")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                // datum must be set here, because every row reads it with getMonth() and
		                // getDate(). unosIspravanDo rejects an empty or invalid txtDatum.
		                red.add(datum);
		                red.add(0);
		                red.add(orgjedid);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                // The account number is read from kont by the scheme's KONTID1. The id is
		                // concatenated into the SQL text instead of being passed in params.
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"),null).getIntAtCol("KONTO"));
		                red.add(c_total.getDoubleAtCol(i,"BRUTO"));
		                red.add(0);
		                // VALUTA, like DATUM and DATUM_RACUNA, takes the posting date.
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                // NALOG comes from the date. Date.getMonth() is zero-based, so 15 March
		                // gives 2*100+15+100 = 315. All rows share datum and therefore share one
		                // NALOG.
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID1"));
		                // PROMETID takes the NALOG text through TextUtil.padLeft with width 5 and
		                // fill "6", cuts it to five characters, then adds "0000" and the company
		                // code.
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	// The trailing values come in the same order and under the same conditions
				    	// as the optional columns. Dropping one would shift every later value into
				    	// the wrong column.
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        }
		    	
		            // Adds a credit leg for the month's total NETO on the account of KONTID2, with
		            // ORGID left at 0.
		            if (c_total1.getDoubleAtCol("NETO")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID2"),null).getStringAtCol("KONTO"));
		                red.add(0);
		                red.add(c_total1.getDoubleAtCol("NETO"));
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID2"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        
		        
		        
		            // Adds two legs for KREDIT+OBUSTAVA: a debit on KONTID2's account, then a
		            // credit on KONTID3's account. For example, a KREDIT of 300 and an OBUSTAVA of
		            // 200 put 500 on each side.
		            if (c_total1.getDoubleAtCol("KREDIT")+c_total1.getDoubleAtCol("OBUSTAVA")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID2"),null).getIntAtCol("KONTO"));
		                red.add(c_total1.getDoubleAtCol("KREDIT")+c_total1.getDoubleAtCol("OBUSTAVA"));
		                red.add(0);
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID2"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
			            // The second leg takes the next number, so the pair occupies two
			            // consecutive RBR values before renumbering.
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID3"),null).getIntAtCol("KONTO"));
		                red.add(0);
		                red.add(c_total1.getDoubleAtCol("KREDIT")+c_total1.getDoubleAtCol("OBUSTAVA"));
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID3"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            } 

		        
		    	// podaci obracuna POREZI
				String sql_porez = 
				"SELECT ORG.ID ORGID,ORG.SIFRA AS ORG,SUM(IF(P.TERET='D',O.IZNOS,0.00))IZNOS "+  
		        " FROM baza_plate.obr_porez AS O " +
		        " left outer join baza_plate.porez P ON P.ID=O.POREZID " +
		        " left outer join baza_plate.org ORG ON ORG.ID=(SELECT ORGID FROM baza_plate.obracun where obracun.mesecid=O.MESECID AND obracun.RADNIKID=O.RADNIKID LIMIT 1)" +
		        " WHERE  O.MESECID=?  "+
		        "																																	GROUP BY 1";
		        
			    // Gives tax sums per tax code P.SIFRA, with that tax's own KONTO read from
			    // baza_plate.porez.
			    String sql_porez_total = 
			    "SELECT P.SIFRA,SUM(O.IZNOS)IZNOS,P.KONTO "+   
		        " FROM baza_plate.obr_porez AS O " +
		        " left outer join baza_plate.porez P ON P.ID=O.POREZID " +
		        " WHERE  O.MESECID=?  GROUP BY 1";
			    // Gives one total over all tax amounts of the month, whatever their TERET.
			    String sql_porez_total2 = 
			    "SELECT P.SIFRA,SUM(O.IZNOS)IZNOS,P.KONTO "+   
		        " FROM baza_plate.obr_porez AS O " +
		        " left outer join baza_plate.porez P ON P.ID=O.POREZID " +
		        " WHERE  O.MESECID=?  ";
		        
		        params  = new ArrayList<Object>(); 
		        params.add(mesecid);
		        
		        // c_totalp sums per organisation only the amounts whose tax has TERET='D'. Each
		        // tax row's organisation is taken from the first obracun row with the same month
		        // and employee, because of the LIMIT 1 subquery.
		        CursorTableModel c_totalp = DataCollector.vratiKursorZa(sql_porez,params);
		        CursorTableModel c_totalp1 = DataCollector.vratiKursorZa(sql_porez_total,params);
		        CursorTableModel c_totalp2 = DataCollector.vratiKursorZa(sql_porez_total2,params);

		        String konto = "";
		        red = new Vector<Object>(); 
		        vrsta = c_veza.getIntAtCol("VRSTA");
		        // Adds two rows per tax code on the tax's own account. The first puts IZNOS in
		        // POTRAZ and the second puts the same IZNOS in DUGUJE, so each pair nets to zero
		        // on that account.
		        for(int i=0;i<c_totalp1.getRowCount();i++) { 
		        	konto = c_totalp1.getStringAtCol(i,"KONTO");
		        	int kontid = 0;
				    if (Opcije.kontpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		            dodajUslov("KONTO", konto);
		            // kontid is looked up from kont by KONTO, together with the company when
		            // Opcije.kontpred is set. It stays 0 when no account matches, and KONTID then
		            // holds 0.
		            rs = findCol("kont", "ID");
		            if (!rs.isEmpty()) {
		            	kontid = rs.getIntAtCol("ID");
		            }
		            if (c_totalp1.getDoubleAtCol(i, "IZNOS")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                // KONTO here is the string from the tax query itself, not a lookup through
		                // the scheme.
		                red.add(konto);
		                red.add(0);
		                red.add(c_totalp1.getDoubleAtCol(i,"IZNOS"));
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(kontid);
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(konto);
		                red.add(c_totalp1.getDoubleAtCol(i,"IZNOS"));
		                red.add(0);
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(kontid);
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        }

		        // Adds one debit per organisation for the TERET='D' tax sum, on KONTID4's account
		        // and with ORGID filled. The org lookup runs again for each group, as in the gross
		        // loop.
		        for(int i=0;i<c_totalp.getRowCount();i++) {
		        	org = c_totalp.getIntAtCol(i,"ORG");
				    if (Opcije.orgpred)
				    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		            dodajUslov("SIFRA", org);
		            rs = findCol("org", "ID");
		    		orgjedid = 0;
		            if (!rs.isEmpty()) {
		    		orgjedid = rs.getIntAtCol("ID");
		            }
		            if (c_totalp.getDoubleAtCol(i, "IZNOS")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(orgjedid);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID4"),null).getIntAtCol("KONTO"));
		                red.add(c_totalp.getDoubleAtCol(i,"IZNOS"));
		                red.add(0);
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID4"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        }
		            // Adds a credit of the grand total of all tax amounts, not only those with
		            // TERET='D', on KONTID5's account.
		            if (c_totalp2.getDoubleAtCol("IZNOS")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID5"),null).getStringAtCol("KONTO"));
		                red.add(0);
		                red.add(c_totalp2.getDoubleAtCol("IZNOS"));
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID5"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        
		        
		        // Adds one debit per organisation for BRUTOPREVOZ on KONTID6's account, reusing
		        // the rows of c_total from the gross loop.
		        for(int i=0;i<c_total.getRowCount();i++) {
		        	org = c_total.getIntAtCol(i,"ORG");
				    if (Opcije.orgpred)
				    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		            dodajUslov("SIFRA", org);
		            rs = findCol("org", "ID");
		    		orgjedid = 0;
		            if (!rs.isEmpty()) {
		    		orgjedid = rs.getIntAtCol("ID");
		            }
		            if (c_total.getDoubleAtCol(i, "BRUTOPREVOZ")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(orgjedid);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID6"),null).getIntAtCol("KONTO"));
		                red.add(c_total.getDoubleAtCol(i,"BRUTOPREVOZ"));
		                red.add(0);
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID6"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        }
		    	
		            // Adds a credit of the month's total PREVOZ on KONTID7's account.
		            if (c_total1.getDoubleAtCol("PREVOZ")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID7"),null).getStringAtCol("KONTO"));
		                red.add(0);
		                red.add(c_total1.getDoubleAtCol("PREVOZ"));
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID7"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            }
		        
		            // The difference BRUTOPREVOZ minus PREVOZ gives three legs: a credit on
		            // KONTID8, a debit on KONTID8, and a credit on KONTID9. For example, a PREVOZ
		            // of 90.00 and a BRUTOPREVOZ of 100.00 put 10.00 in each leg.
		            if (c_total1.getDoubleAtCol("BRUTOPREVOZ")-c_total1.getDoubleAtCol("PREVOZ")!=0) {
			            rbrw++;
		                red = new Vector<Object>();
		                red.add(0);
		                red.add(0);
		                red.add("LD");
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(rbrw);
		                red.add(vrsta);
		                red.add(datum);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(0);
		                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
		                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID8"),null).getStringAtCol("KONTO"));
		                red.add(0);
		                red.add(c_total1.getDoubleAtCol("BRUTOPREVOZ")-c_total1.getDoubleAtCol("PREVOZ"));
		                red.add(datum);
		                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
		                red.add(" ");
		                red.add(datum);
		                red.add(datum.getMonth()*100+datum.getDate()+1*100);
		                red.add(0);
		                red.add(c_veza.getIntAtCol("KONTID8"));
		                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
		                red.add(0);
				    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
						red.add(" ");
						if (Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);
							red.add(0);
						}
						if (Dodatak.pass()) {
					        red.add(" ");
				        }
						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
						{
							red.add(valw);
							red.add(0);
							red.add(0);
						}
		                knjizenje.addRow(red);
		            } 
		        
			            if (c_total1.getDoubleAtCol("BRUTOPREVOZ")-c_total1.getDoubleAtCol("PREVOZ")!=0) {
				            rbrw++;
			                red = new Vector<Object>();
			                red.add(0);
			                red.add(0);
			                red.add("LD");
			                red.add(0);
			                red.add(0);
			                red.add(0);
			                red.add(rbrw);
			                red.add(vrsta);
			                red.add(datum);
			                red.add(0);
			                red.add(0);
			                red.add(0);
			                red.add(0);
			                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
			                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID8"),null).getStringAtCol("KONTO"));
			                red.add(c_total1.getDoubleAtCol("BRUTOPREVOZ")-c_total1.getDoubleAtCol("PREVOZ"));
			                red.add(0);
			                red.add(datum);
			                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
			                red.add(" ");
			                red.add(datum);
			                red.add(datum.getMonth()*100+datum.getDate()+1*100);
			                red.add(0);
			                red.add(c_veza.getIntAtCol("KONTID8"));
			                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
			                red.add(0);
					    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
							red.add(" ");
							if (Opcije.verzija.equalsIgnoreCase("S")){
								red.add(0.0);
								red.add(0);
							}
							if (Dodatak.pass()) {
						        red.add(" ");
					        }
							if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
							{
								red.add(valw);
								red.add(0);
								red.add(0);
							}
			                knjizenje.addRow(red);
			            }

			            if (c_total1.getDoubleAtCol("BRUTOPREVOZ")-c_total1.getDoubleAtCol("PREVOZ")!=0) {
				            rbrw++;
			                red = new Vector<Object>();
			                red.add(0);
			                red.add(0);
			                red.add("LD");
			                red.add(0);
			                red.add(0);
			                red.add(0);
			                red.add(rbrw);
			                red.add(vrsta);
			                red.add(datum);
			                red.add(0);
			                red.add(0);
			                red.add(0);
			                red.add(0);
			                red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);
			                red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID9"),null).getStringAtCol("KONTO"));
			                red.add(0);
			                red.add(c_total1.getDoubleAtCol("BRUTOPREVOZ")-c_total1.getDoubleAtCol("PREVOZ"));
			                red.add(datum);
			                if (KASA_KUPAC && KASA_KUPAC_KREDIT==2)red.add(0);
			                red.add(" ");
			                red.add(datum);
			                red.add(datum.getMonth()*100+datum.getDate()+1*100);
			                red.add(0);
			                red.add(c_veza.getIntAtCol("KONTID9"));
			                red.add(TextUtil.padLeft((datum.getMonth()*100+datum.getDate()+1*100)+"", 5, "6").substring(0, 5)+"0000"+Procedure.sifra_preduzeca);
			                red.add(0);
					    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
							red.add(" ");
							if (Opcije.verzija.equalsIgnoreCase("S")){
								red.add(0.0);
								red.add(0);
							}
							if (Dodatak.pass()) {
						        red.add(" ");
					        }
							if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
							{
								red.add(valw);
								red.add(0);
								red.add(0);
							}
			                knjizenje.addRow(red);
			            }	        
		         
		         
		         
		     ///////PRIKAZ KNJIZENJA// 
		         
		         rbrw = 0;
		         // nalogw starts at 0, and NALOG is at least 101 (1 January gives 0+1+100), so the
		         // first row always triggers the journal lookup.
		         int nalogw = 0;
		         
		         // redni brojevi stavki nastavljaju se na najveci RED postojeceg naloga
		         for (int i = 0; i < knjizenje.getRowCount(); i++) {
						rbrw++;
						// When NALOG changes, the code looks up the highest RED in nal for the
						// company, adding the year when Opcije.viseGodina is set, VRSTA when
						// Opcije.fin_vk is set, and the NALOG itself. For example, a maximum of 7
						// numbers the rows 8, 9, 10 and so on.
						if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
							rbrw = 1;
							dodajUslov("SIFRA", Procedure.sifra_preduzeca);
							if (Opcije.viseGodina)
								dodajUslov("GODINA", godina);
							if (Opcije.fin_vk)
								dodajUslov("VRSTA", knjizenje.getIntAtCol(i,
										"VRSTA"));
							dodajUslov("NALOG", knjizenje.getIntAtCol(i,
									"NALOG"));
							CursorTableModel ctm = findCol("nal", "MAX(RED)RED");
							// An empty result or a maximum of 0 keeps rbrw at 1.
							int rbr_max = !ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0;
							if (rbr_max > 0)
								rbrw = rbr_max + 1;
						}
						// Overwrites the RBR written while the rows were built, so the build-time
						// count only matters for the order of rows.
						knjizenje.setValueAt(rbrw, i, "RBR");
						nalogw = knjizenje.getIntAtCol(i, "NALOG");
					}
		         
				// The booking form receives the finished table, the year, the type "LD" and
				// txtGodina, and is opened through application.showFrame.
				PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, 0, godina, "LD",0,0, Util.strToDate("01.01.0001"), 0, txtGodina);
				SystemOut.println("-----DOĐE LI DOVDE");
				application.showFrame(form);
			
			}
	}
	
	/**
	 * Copies the four inputs into the fields that validation and printPressed read. Year, month
	 * and rbob go through strToIntDef with a default of 0.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText());
	}

	public void naEkran() {
	
	}
	
	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so a
	 * field is checked only with those before it. Each failure shows a message, moves focus to the
	 * field at fault and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtGodina)
			return true;
		// The check is on the raw text length, so a year must be typed with four digits even
		// though NumberDocument already limits it to four.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtMesec)
			return true;
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// Months from 1 to 12 go on to the remaining checks. Any other nonzero value, such as 13,
		// falls to the else branch and its range message.
		if (!(mesec<1 || mesec>12)) {
			if (aControl == txtRbob)
				return true;
			// rbob is required only in version "S", the only version that shows its field. In
			// other versions the month lookup runs with rbob as parsed, normally 0.
			if ((rbob == 0) && Opcije.verzija.equalsIgnoreCase("S")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
				SwingUtil.setFocusTo(txtRbob, true);
				return false;
			}
		
			// This lookup fills the month name and mesecid. An empty name afterwards means no
			// baza_plate.mesec row matched, and the month is rejected.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);
			dodajUslov("RBOB", rbob);
			CursorTableModel rs = readTab("baza_plate.mesec");
	        boolean result = !rs.isEmpty();
			txtMesec_naziv.setText(result?rs.getStringAtCol("NAZIV"):"");
			mesecid = result?rs.getIntAtCol("ID"):0;
			if (txtMesec_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan "
						+ Nazivi.mjesec(false) + "!");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
			if (aControl == txtDatum)
				return true;
			// The date is checked last, after the month lookup, so an unresolved month is reported
			// before a missing date.
			if (datum == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
				SwingUtil.setFocusTo(txtDatum, true);
				return false;
			}
		return true;
		}
		
		else {
		SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
		SwingUtil.setFocusTo(txtMesec, true);
		return false;
		}
		}

	
	/**
	 * Returns false and writes nothing.
	 */
	public boolean upis() {

	return false;
	}

	/**
	 * Returns false and deletes nothing.
	 */
	public boolean brisanje() {

	return false;
	}

	/**
	 * Only refreshes the fields from the screen, then reports false.
	 */
	public boolean citanje() {
	saEkrana();
	return false;
	}

}
