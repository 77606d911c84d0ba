/*
 * Builds a fixed-asset ("OS") depreciation posting from a year, month and posting date entered on
 * a small form, then opens the resulting rows in a PrikazZaKnjizenjeNovi frame. printPressed first
 * validates through unosIspravanDo, which copies the fields into godina, mesec and datum via
 * saEkrana. It then reads the posting scheme from the veza table and sums depreciation per
 * account, POS and cost-center code with one parameterized SQL union. Each nonzero sum becomes a
 * credit row and a matching debit row, and the rows are renumbered to continue after lines already
 * stored for the same order number. The write, delete and read hooks post nothing and return
 * false.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

public class KnjizenjeOS extends ServisFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtMesec_naziv;
	private JTextField txtDatum;
	private Date datum = null;
	/**
	 * These hold the last values read from the fields by saEkrana; the constructor seeds godina
	 * from the company year before any input.
	 */
	private int mesec = 0,godina = 0;
	CursorTableModel c_veza1  = new CursorTableModel();
	CursorTableModel c_dw1  = new CursorTableModel();
	CursorTableModel c_pw1  = new CursorTableModel();

	
	/**
	 * txtGodina is used right after super(aApp), so the component setup must already have created
	 * it by the time the superclass constructor returns.
	 */
	public KnjizenjeOS(Application aApp){
		super(aApp);
		setTitle("Knjiženje");
		godina = Procedure.godina_preduzeca;
		txtGodina.setText(godina+"");
		pack();
	}
	
	/**
	 * Year and month get NumberDocument limits of four and two characters, and every input field
	 * gets a ProveraUnosaListener built on this frame.
	 */
	protected void initComponents(){
		
		txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtMesec = SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(150);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesec_naziv, "mesec","SIFRA","NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
		
		txtDatum = SwingUtil.createSelectAllTextField(75,true);
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatum.setDocument(new DateDocument());
		
	}
			
	protected void layoutComponentsWest(Container aContainer){
		int l = 90;
		
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina: ", l));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 54));
		row.add(txtMesec);
		row.add(txtMesec_naziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", l));
		row.add(txtDatum);
		content.add(row);
		
		aContainer.add(content);
	}
		
	protected void layoutComponentsEast(Container aContainer){
	}
		
	protected void layoutComponentsNorth(Container aContainer){
	}
	
	/**
	 * The button's action is built with the text "Prikaz knjiženja >>", which printPressed
	 * compares against aName ignoring case, so both places must change together.
	 */
	protected void layoutComponentsSouth(Container aContainer){
		JPanel content = createGridPane(1, 1);		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
		aContainer.add(content);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Unless aControl is one of the three input fields, this runs every check and refreshes
		// godina, mesec and datum before anything is built.
		if (!unosIspravanDo(aControl))
			return;
		
		/* SPECIJALNA ZA KASA KUPAC*/	    	
        boolean kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // The option's integer value is read only when KASA_KUPAC is on, so a disabled option
        // counts as 0 and never adds the KUPACID column.
        int kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC)?Opcija.vrednostInt(Opcija.KASA_KUPAC):0;
		
		// Each row below adds its values in exactly this column order. Any column added, removed
		// or moved here must be mirrored in both row blocks, including the optional columns, or
		// values land under the wrong headings.
		Vector<String> kolone= new Vector<String>();	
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
		if(kasaKupac && (kasaKupacKredit == 2)){
			kolone.add("KUPACID");
		}
		kolone.add("RACUN");
		kolone.add("DATUM_RACUNA");
		kolone.add("NALOG");
		kolone.add("DATN");
		kolone.add("KONTID");
		kolone.add("PROMETID");
		kolone.add("KOMTID");
		
		// Versions B and S append PDV_DOD again at this position, and each row adds a matching " "
		// value at the same point.
		if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")){
			kolone.add("PDV_DOD");
		}	
		if(Opcije.verzija.equalsIgnoreCase("S")){
			kolone.add("OSNOVICA");
			kolone.add("TIP_ULAZA");
		}	
		if(Dodatak.pass()){
		  kolone.add("VALUTA_NAZIV");
		}
//  	Ukljucena Carina - Devize
    	if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)){    	
		  kolone.add("VAL");
		  kolone.add("DUGUJEV");
		  kolone.add("POTRAZV");
		}
		
		CursorTableModel knjizenje = new CursorTableModel(kolone);
		
		int rbrw=0;
		int nalogw=0;
		double valw = 0;
		// Any other action name returns without reading or building anything.
		if(aName.equalsIgnoreCase("Prikaz knjiženja >>")){
				
				// The company code and transaction type OS are set as conditions before the scheme
				// is read; with no scheme row, the user is sent back to the year field.
				dodajUslov("SKLAID",Procedure.sifra_preduzeca);
				dodajUslov("VRPROM","OS");
				

				CursorTableModel c_veza = readTab("veza");
				
				if(c_veza.isEmpty()){
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji šema knjizenja za izabrano preduzeće.");
					SwingUtil.setFocusTo(txtGodina);
					return; 
				}				
	
				// Parts 1 and 2 sum AMORT from osnovna and from uvec for the company and year,
				// keeping records whose OZNAKA code is not 9 or whose DATOT falls in the record's
				// year. Parts 3 and 4 subtract AMORT for code-9 records with DATOT in that year
				// and on or before the posting date. Each part groups by its fourth column,
				// INVBROJ. The outer query groups by POS, RADNA and KONTO, so each combination
				// yields one total. Because INDIKATOR differs per part, UNION never merges rows
				// across parts.
				String sql = "SELECT T.KONTO,T.NAZIVKONTA,T.POS,T.RADNA,sum(T.AMORT)AMORT,T.NAZIVPOS,T.NAZIVRADNA ";
				sql += " FROM  ";
				sql += "(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS, sum(O.AMORT)AMORT,K.NAZ NAZIVKONTA ,(P.NAZIV)NAZIVPOS, (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA  from baza_os_pass.osnovna as O ";
				sql += " LEFT OUTER JOIN baza_os_pass.pos AS P ON O.POSID=P.ID LEFT OUTER JOIN baza_os_pass.jed AS R ON O.JEDID=R.ID ";
				sql += " LEFT OUTER JOIN baza_os_pass.oznaka AS OZ ON O.OZNAKA=OZ.SIFRA LEFT OUTER JOIN baza_os_pass.kont AS K ON O.KONTOISPID=K.ID WHERE O.SIFRAP = ? AND O.GODINA = ?   ";
				sql += " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 )  group by 4 ";		
				sql += " UNION SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,sum(U.AMORT),K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS, ";
				sql += " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA FROM baza_os_pass.uvec as U ";
				sql += " LEFT OUTER JOIN baza_os_pass.osnovna  AS O ON U.OSNOVNAID=O.ID LEFT OUTER JOIN baza_os_pass.oznaka AS OZ ON O.OZNAKA=OZ.SIFRA ";
				sql += " LEFT OUTER JOIN baza_os_pass.pos AS P ON U.POSID=P.ID LEFT OUTER JOIN baza_os_pass.jed AS R ON O.JEDID=R.ID ";
				sql += " LEFT OUTER JOIN baza_os_pass.kont AS K ON O.KONTOISPID=K.ID WHERE U.SIFRAP = ? AND U.GODINA = ?  ";
				sql += " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 )  group by 4 ";				
				// A code-9 asset with DATOT in the year passes both part 1 and part 3. For
				// example, AMORT 100 with DATOT before the posting date gives 100 + (-100) = 0,
				// and a group left at zero is skipped below.
				sql += " UNION SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS, sum(O.AMORT*-1) AMORT,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS, ";
				sql += " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA  from baza_os_pass.osnovna as O  LEFT OUTER JOIN baza_os_pass.pos AS P ON O.POSID=P.ID LEFT OUTER JOIN baza_os_pass.jed AS R ON O.JEDID=R.ID ";
				sql += " LEFT OUTER JOIN baza_os_pass.oznaka AS OZ ON O.OZNAKA=OZ.SIFRA LEFT OUTER JOIN baza_os_pass.kont AS K ON O.KONTOISPID=K.ID WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  ";
				sql += " AND (YEAR(O.DATOT) =  O.GODINA) ";
				sql += " AND O.DATOT<=?  group by 4 ";		
				sql += " UNION SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,sum(U.AMORT*-1)AMORT,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS, ";
				sql += " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA FROM baza_os_pass.uvec as U ";
				sql += " LEFT OUTER JOIN baza_os_pass.osnovna AS O ON U.OSNOVNAID=O.ID LEFT OUTER JOIN baza_os_pass.oznaka AS OZ ON O.OZNAKA=OZ.SIFRA ";
				sql += " LEFT OUTER JOIN baza_os_pass.pos AS P ON U.POSID=P.ID LEFT OUTER JOIN baza_os_pass.jed AS R ON O.JEDID=R.ID ";
				sql += " LEFT OUTER JOIN baza_os_pass.kont AS K ON O.KONTOISPID=K.ID WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 ";
				sql += " AND (YEAR(O.DATOT) =  O.GODINA) ";
				sql += " AND O.DATOT<=?  group by 4 )T group by 3,4,1 ";		
					
				// There are ten values in placeholder order: company and year for parts 1 and 2,
				// then company, year and datum for parts 3 and 4.
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Procedure.sifra_preduzeca);
				params.add(godina);
				params.add(Procedure.sifra_preduzeca);
				params.add(godina);
				params.add(Procedure.sifra_preduzeca);
				params.add(godina);
				params.add(datum);
				params.add(Procedure.sifra_preduzeca);
				params.add(godina);
				params.add(datum);
												
				CursorTableModel c_total = DataCollector.vratiKursorZa(sql,params);
				
				Vector<Object> red = new Vector<Object>();					
				
				// VRSTA and KONTID1 come from the scheme cursor. KONTID1 is resolved once to its
				// KONTO text, which stays empty if no kont row matches, and serves as the debit
				// account for every pair.
				int vrsta = c_veza.getIntAtCol("VRSTA");					
				int kontid1 = c_veza.getIntAtCol("KONTID1");				
				dodajUslov("ID", kontid1);
				CursorTableModel rs=findCol("kont", "KONTO");					
				String konto1 = "";
				if(!rs.isEmpty()){
					konto1 = rs.getStringAtCol("KONTO");
				}
				for(int i=0; i<c_total.getRowCount();i++){					
								
					// RADNA, the cost-center code from the jed join, is looked up in mjesto_troska
					// for this company. mtid stays 0 when nothing matches and is written only on
					// the debit row.
					int mjesto_troska = c_total.getIntAtCol(i, "RADNA");
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",mjesto_troska);
					rs = findCol("mjesto_troska", "ID");
					int mtid = 0;
					if(!rs.isEmpty()){ mtid = rs.getIntAtCol("ID"); }
										
					// Each nonzero total yields two rows with consecutive RBR: a credit of AMORT
					// on the query's KONTO and a debit of the same amount on konto1, so each pair
					// balances. A negative total keeps its sign in both rows.
					if(c_total.getDoubleAtCol(i, "AMORT")!=0){						
						rbrw++;
						red = new Vector<Object>();
						
						red.add(0);//SKLAID
						red.add(0);//TROSAK
						red.add("OS");//VRPROM
						red.add(0);//DOK
						red.add(0);//PDV_DOD
						red.add(0);//PRSID
						red.add(rbrw);//RBR
						red.add(vrsta);//VRSTA
						red.add(datum);//DATUM
						red.add(0);//SIFRAK
						red.add(0);//ORGID
						red.add(0);//RJID
						red.add(0);//MJESTOTROSKAID
						// The description is the scheme's OPIS followed by month and year without
						// zero padding; for example, mesec 3 gives " 3/" and then the year.
						red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);//OPIS
						red.add(c_total.getStringAtCol(i, "KONTO"));//KONTO
						red.add(0);//DUGUJE							
						red.add(c_total.getDoubleAtCol(i, "AMORT"));//POTRAZ
						red.add(datum);//VALUTA
						if(kasaKupac && (kasaKupacKredit == 2)) 
							red.add(0);//KUPACID
						red.add(" ");//RACUN
						red.add(datum);//DATUM_RACUNA
						// getMonth is zero-based, hence the +1. The 15th of the third month gives
						// 3*100+15 = 315, so every row built from one datum shares the same NALOG.
						red.add(Integer.valueOf((datum.getMonth()+1)*100+datum.getDate()));//NALOG
						red.add(0);//DATN						
						ArrayList<Object> kontoParams = new ArrayList<Object>();
						kontoParams.add(c_total.getStringAtCol(i, "KONTO"));
						// The credit row's KONTID is looked up for each row by the KONTO text
						// returned from the query.
						red.add(DataCollector.vratiKursorZa("SELECT ID FROM kont WHERE KONTO = ?",kontoParams).getIntAtCol("ID"));//KONTID
						// PROMETID is the first five characters of the NALOG number after padLeft
						// with width 5 and pad "6", then the literal "1111", then the company
						// code.
						red.add(TextUtil.padLeft((((datum.getMonth()+1)*100+datum.getDate())+""),5,"6").substring(0, 5)+"1111"+Procedure.sifra_preduzeca); //PROMETID
						red.add(0);//KOMTID
						
						if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")){
							red.add(" ");//PDV_DOD
						}
						if(Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);//OSNOVICA
							red.add(0);//TIP_ULAZA
						}
						
						if(Dodatak.pass()){
							red.add(" ");
						}
//		    	    	Ukljucena Carina - Devize
				    	if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)){
				    		red.add(valw);//VAL
							red.add(0);//DUGUJEV
							red.add(0);//POTRAZV
						}
						knjizenje.addRow(red);
						
						// The debit row mirrors the credit row except for MJESTOTROSKAID mtid,
						// KONTO konto1, KONTID kontid1 and the amount moved to DUGUJE.
						rbrw++;
						red = new Vector<Object>();
						
						red.add(0);//SKLAID
						red.add(0);//TROSAK
						red.add("OS");//VRPROM
						red.add(0);//DOK
						red.add(0);//PDV_DOD
						red.add(0);//PRSID
						red.add(rbrw);//RBR
						red.add(vrsta);//VRSTA
						red.add(datum);//DATUM
						red.add(0);//SIFRAK
						red.add(0);//ORGID
						red.add(0);//RJID
						red.add(mtid);//MJESTOTROSKAID
						red.add(c_veza.getStringAtCol("OPIS")+" "+mesec+"/"+godina);//OPIS
						red.add(konto1);//KONTO								
						red.add(c_total.getDoubleAtCol(i, "AMORT"));//DUGUJE
						red.add(0);//POTRAZ
						red.add(datum);//VALUTA
						if(kasaKupac && (kasaKupacKredit == 2)) 
							red.add(0);//KUPACID
						red.add(" ");//RACUN
						red.add(datum);//DATUM_RACUNA
						red.add(Integer.valueOf((datum.getMonth()+1)*100+datum.getDate()));//NALOG
						red.add(0);//DATN						
						red.add(kontid1);//KONTID
						red.add(TextUtil.padLeft((((datum.getMonth()+1)*100+datum.getDate())+""),5,"6").substring(0, 5)+"1111"+Procedure.sifra_preduzeca); //PROMETID
						red.add(0);//KOMTID
						
						if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")){
							red.add(" ");//PDV_DOD
						}
						if(Opcije.verzija.equalsIgnoreCase("S")){
							red.add(0.0);//OSNOVICA
							red.add(0);//TIP_ULAZA
						}
						
						if(Dodatak.pass()){
							red.add(" ");
						}
//		    	    	Ukljucena Carina - Devize
				    	if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)){
				    		red.add(valw);//VAL
							red.add(0);//DUGUJEV
							red.add(0);//POTRAZV
						}
						knjizenje.addRow(red);
					}					
				}
				// renumber rows per NALOG, continuing after the highest existing RED
				rbrw = 0;
				nalogw = 0;
				// NALOG is at least 101, so the first row never matches the initial 0 and the
				// MAX(RED) lookup always runs. With all rows sharing one date, it runs exactly
				// once. If the order already holds RED up to 7, the new rows get 8, 9, 10 and so
				// on. With no stored rows, numbering starts at 1. GODINA and VRSTA join the lookup
				// only when Opcije.viseGodina and Opcije.fin_vk are set.
				for(int i=0; i<knjizenje.getRowCount();i++){
					rbrw++;
					if(knjizenje.getIntAtCol(i, "NALOG")!=nalogw){
						rbrw=1;
						dodajUslov("SIFRA",Procedure.sifra_preduzeca);
						if(Opcije.viseGodina) { dodajUslov("GODINA",godina); }
						if(Opcije.fin_vk) { dodajUslov("VRSTA",knjizenje.getIntAtCol(i, "VRSTA")); }
						dodajUslov("NALOG",knjizenje.getIntAtCol(i, "NALOG"));
						
						CursorTableModel ctm = findCol("nal", "MAX(RED)RED");
						int rbr_max = 0;
						if(!ctm.isEmpty()){
							rbr_max=ctm.getIntAtCol("RED");
						}							
						if(rbr_max>0) rbrw=rbr_max+1;
						
					}
					knjizenje.setValueAt(rbrw, i, "RBR");
					nalogw = knjizenje.getIntAtCol(i, "NALOG");
				}
				// The built rows, the year, the type OS and the year field are handed to the
				// posting frame, which is then shown.
				PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application,knjizenje,0,godina,"OS",0,0,Util.strToDate("01.01.0001"),0 ,txtGodina);
				SystemOut.println("-----DOĐE LI DOVDE");
				application.showFrame(form);
				
			}else{
				return;
			}
		
	}
	
	/**
	 * An empty or non-numeric year or month becomes 0 here.
	 */
	public void saEkrana(){
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		// The date is read as typed; an empty or malformed date leaves it null.
		datum = Util.strToDate(txtDatum.getText());
	}
		
	/**
	 * Checks run in screen order and return true as soon as aControl is reached. Leaving the month
	 * field validates only the year, and leaving the date field validates year and month.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {		
		saEkrana();
		if(aControl == txtGodina) return true;		
		// The year is judged only by the length of its text, so any four digits pass.
		if(txtGodina.getText().length()<4){
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina,true);
			return false;
		}		
		if (aControl == txtMesec)	return true;		
		// A month of 0 means empty or unparsable input, and it is reported separately from values
		// outside 1 to 12, such as 13.
		if (mesec == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}		
		if (mesec < 1 || mesec > 12){
			SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}		
		if (aControl == txtDatum) return true;
		if (datum == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum !");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		return true;
	}
	
	/**
	 * Nothing is written from this form; this always returns false.
	 */
	@Override
	public boolean upis() {
		return false;
	}

	/**
	 * Nothing is deleted from this form; this always returns false.
	 */
	@Override
	public boolean brisanje() {
		return false;
	}

	/**
	 * Refreshes godina, mesec and datum from the fields but loads no data and returns false.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		return false;
	}

	@Override
	public void naEkran() {
	}
}
