/*
 * Builds summary invoices from unposted delivery notes of one document type in a date range, for
 * one customer or for all of them. The Fakture action loads candidate groups into pom_kartica, one
 * per customer and per vehicle kind or 'KETERING' registration. It shows them in the grid with a
 * checkbox column O, and it reports separately any notes that match no vehicle. The Knjiženje
 * action keeps only the checked groups. For each group it takes the next free summary number,
 * stamps the group's notes with that number, the dates and optional interest, and prints an
 * invoice and a recap. Both actions first run unosIspravanDo, and Knjiženje works only on what an
 * earlier Fakture run put into pom_kartica.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometAutomatskiZbirniRacuni extends IzvjestajMrezaFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;

	
	/**
	 * Candidate groups from the Fakture query. It starts with no columns, so configureTable does
	 * nothing until that query has run. Knjiženje later deletes its unchecked rows from this same
	 * model.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	private JTextField txtKomitent,
					txtKomitentNatpis,
					txtVrprom,
					txtVrpromNatpis,
					txtDatumOd,
					txtDatumDo,
					txtDatumZbirnog,
					txtvalutaZbirnog;
	/**
	 * sifrak is the customer code typed on screen, and is 0 when the field is blank or not a
	 * number. komtid is the komt row ID that unosIspravanDo resolves from that code; 0 means no
	 * customer filter.
	 */
	private int sifrak = 0,
				komtid = 0;
	private String vrprom = "";
	/**
	 * Filled by saEkrana. A null here is what unosIspravanDo treats as a missing date.
	 */
	private Date datumOd = null,
				datumDo = null,
				datumZbirnog = null,
				valutaZbirnog = null;
	
	private JCheckBox chbStampaEkran;
	private JCheckBox chkObracunKamate;
	
	public PrometAutomatskiZbirniRacuni(final Application aApp) {
		super(aApp);
		setTitle("Automatski zbirni ra\u010duni");
		// Sets the default document type. This relies on txtVrprom already existing when
		// super(aApp) returns, because the field is created in initComponents.
		txtVrprom.setText("IZ");
		pack();
	}	
	
	/**
	 * Each input gets a ProveraUnosaListener bound to this frame, so leaving a field runs
	 * validation. The two code fields also get a lookup listener that writes a name into the
	 * read-only field beside them, and unosIspravanDo treats an empty name there as an unknown
	 * code.
	 */
	protected void initComponents() {
				
		txtKomitent = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);		
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent.setDocument(new NumberDocument(7));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(300);	
		
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis,"KOMT","SIFRA","NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
		
		txtVrprom = SwingUtil.createSelectAllTextField(55,true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(300);

		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));

		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);		
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);		
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));		
		
		txtDatumZbirnog = SwingUtil.createSelectAllTextField(75,true);		
		txtDatumZbirnog.setDocument(new DateDocument());
		txtDatumZbirnog.addFocusListener(new ProveraUnosaListener(this));		

		txtvalutaZbirnog = SwingUtil.createSelectAllTextField(75,true);		
		txtvalutaZbirnog.setDocument(new DateDocument());
		txtvalutaZbirnog.addFocusListener(new ProveraUnosaListener(this));
		
		chbStampaEkran		=	SwingUtil.createJCheckBox("\u0160tampa");
		chkObracunKamate 	= 	SwingUtil.createJCheckBox("Obra\u010dun kamate", false);
		chkObracunKamate.addActionListener(this);	
	}
	
	
	/**
	 * Copies the form into the fields without validating. vrprom is taken untrimmed while the
	 * other fields are trimmed first. A blank or non-numeric customer code becomes 0.
	 */
	public void saEkrana() {
		sifrak		= NumberUtil.strToIntDef(txtKomitent.getText().trim(),0);		
		vrprom  	= txtVrprom.getText();
		datumOd    	= Util.strToDate(txtDatumOd.getText().trim());
		datumDo		= Util.strToDate(txtDatumDo.getText().trim());
		datumZbirnog= Util.strToDate(txtDatumZbirnog.getText().trim());
		valutaZbirnog= Util.strToDate(txtvalutaZbirnog.getText().trim());

	}
	
	/**
	 * Checks fields in their on-screen order and returns true as soon as it reaches aControl, so
	 * leaving a field validates only the fields above it. Any other component, such as the button
	 * control passed in by printPressed, runs every check. On failure it shows a message, moves
	 * focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(final Component aControl) {
		saEkrana();
		
		if (aControl == txtVrprom)
			return true;		
		if (vrprom != null) {
			// The type counts as valid only once the lookup listener has filled its name field.
			if (txtVrpromNatpis.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu.");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}
		if (aControl == txtKomitent)
			return true;	
		// Code 0 means all customers. A non-zero code must have resolved to a name.
		if (sifrak!=0) {
			if (txtKomitentNatpis.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu \u0161ifru skladi\u0161ta.");
				SwingUtil.setFocusTo(txtKomitent, true);
				return false;
			}
		}
	
        		// Resolves the typed code to this company's komt row ID. When nothing matches,
        		// komtid becomes 0, and the Fakture query then treats that as all customers.
        		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        		dodajUslov("SIFRA",sifrak);
		
		CursorTableModel rs = readTab("komt");
		komtid = (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
		
		// When called for the start-date field this fills defaults instead of validating. It
		// overwrites both date fields with 1 January of the company year and today.
		if (aControl == txtDatumOd) {
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumOd.selectAll();
			txtDatumDo.setText(""+Util.formatDate(new Date()));
			txtDatumDo.selectAll();
			return true;
		}
		if (datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}	
		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Po\u010detni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumZbirnog)
			return true;		
		if (datumZbirnog == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum zbirnog ra\u010duna.");
			SwingUtil.setFocusTo(txtDatumZbirnog, true);
			return false;
		}
		// The summary date may equal the last delivery-note date but may not come before it.
		if (datumDo.after(datumZbirnog)) {
			SwingUtil.prikaziNeispravanUnos(this,"DATUM ZBIRNOG RA\u010cUNA NE MO\u017dE BITI PRIJE DATUMA OTPREMNICA!");
			SwingUtil.setFocusTo(txtDatumZbirnog, true);
			return false;
		}
		// Proposes a due date 15 days after the summary date; for example, a summary on the 10th
		// gives the 25th of the same month.
		if (aControl == txtvalutaZbirnog) {
			txtvalutaZbirnog.setText(Util.formatDate(Util.dateAddDays(datumZbirnog, 15))); 
			return true;
		}
		if (valutaZbirnog == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite valutu zbirnog ra\u010duna.");
			SwingUtil.setFocusTo(txtvalutaZbirnog, true);
			return false;
		}
		
		
		
		return true;
	}

	/**
	 * Skipped while pom_kartica has no columns. Zero widths hide the ID and vehicle helper columns
	 * that Knjiženje still reads from the model. NAZIV keeps its default width.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount()!=0) {
		tblSpisak.setModel(pom_kartica);
		SwingUtil.setColumn(tblSpisak, "RBR", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "O", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak, "VRPROM", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "PUTNICKO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "TRANSPORTNO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "REGBROJ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "FAKTURA", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "IZNOS", 150, 150, 150);
		super.configureTable();
		}
	}
	
	@Override
	public void printPressed(final Component aControl, final String aName, final String aReport){
		if (!unosIspravanDo(aControl))
			return;
		
		
		if (aReport.equalsIgnoreCase("Fakture")) {
			
			Vector<String> koloneListe = new Vector<>();
			koloneListe.add("SKLADISTE");
			koloneListe.add("VRSTA");
			koloneListe.add("OTPREMNICA");
			
			CursorTableModel listaOtpremnica = new CursorTableModel(koloneListe);
			
				saEkrana();
				NazivPoKljucuListener.odreagujZa(txtVrprom);
				
				
				 // Parameter order must match the ? marks in the query. The customer ID is added
				 // only when komtid is set, in step with the optional KOMTID clause; without it
				 // the query requires KOMTID <> 0.
				 ArrayList<Object> params = new ArrayList<>();	
				 				
				 params.add(Procedure.sifra_preduzeca);				 
				 params.add(vrprom);
				 if (komtid!=0) {
					 params.add(komtid);
				 }
				 params.add(datumOd); 
				 params.add(datumDo); 
				 
				// Groups unposted (ZBIRNI 0), unlocked notes per customer and per FAKTURA key.
				// FAKTURA is 'KETERING' for vehicles with that registration, otherwise the vehicle
				// VRSTA, and null when no vehicle matches. RBR numbers the groups through the @b
				// session variable, and O is the selection column. PUTNICKO and TRANSPORTNO are D
				// when any note in the group used a P or T vehicle. Vehicles of TIP 'PR' and a
				// fixed list of warehouse IDs are left out.
				String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR, (0) AS O, T.VRPROM, T.KOMTID, T.SIFRA, T.NAZIV, T.PUTNICKO, T.TRANSPORTNO, T.VRSTA, T.REGBROJ, T.FAKTURA, T.IZNOS"+
					" FROM (SELECT @b:=0)b,"+
					" (SELECT P.ID, P.SKLAID, S.SIFRA AS SKLADISTE, P.VRPROM, P.DOK, P.DPO, K.ID AS KOMTID, K.SIFRA, TRIM(K.NAZIV) AS NAZIV, IF(SUM(IF(KOMV2.VRSTA='P', 1, 0))>0, 'D','N') AS PUTNICKO,"+
					" IF(SUM(IF(KOMV2.VRSTA='T', 1, 0))>0, 'D','N') AS TRANSPORTNO,"+
					" KOMV2.VRSTA, IF(KOMV2.REGBROJ='KETERING', KOMV2.REGBROJ, KOMV2.VRSTA) AS FAKTURA, KOMV2.REGBROJ, ROUND(SUM(IZPDV), 2) AS PDV, ROUND(SUM(IZNMALD), 2) AS IZNOS"+
					" FROM promet P "+
					" LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "+
					" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"+
					" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "+
					" WHERE S.SIFRAP=? AND P.SKLAID NOT IN(16, 18, 214, 308, 304) AND P.ZBIRNI = 0 AND P.ZAKLJUCANO = 'N' AND (KOMV2.TIP NOT IN  ('PR') OR KOMV2.TIP IS NULL)"+ 
					" AND P.VRPROM = ? "+
					((komtid!=0)?" AND P.KOMTID = ? " : " AND P.KOMTID <> 0 ")+
					"AND P.DPO BETWEEN ? AND ?  "+					
					"GROUP BY P.KOMTID, IF(KOMV2.REGBROJ='KETERING', KOMV2.REGBROJ, KOMV2.VRSTA) ORDER BY K.SIFRA, P.DPO LIMIT 18446744073709551615)T ORDER BY RBR"; 
				

					pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] {1});
					
					// Turns the integer O column into booleans, so the grid shows checkboxes and
					// Knjiženje can read it with getBooleanAtCol. Every row starts unchecked.
					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "O")!=0, i, "O");
					}
					
					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						SystemOut.println(pom_kartica.getStringAtCol(i,"FAKTURA").trim());
						// A group with no vehicle match carries a null FAKTURA, which is read here
						// as the text 'null'. Knjiženje requires KV.VRSTA to equal the row's
						// VRSTA, so such notes cannot be posted; they are collected here for a
						// separate report instead.
						if (pom_kartica.getStringAtCol(i,"FAKTURA").trim().equalsIgnoreCase("null")) {
							params = new ArrayList<>();	
							params.add(Procedure.sifra_preduzeca);				 
							params.add(vrprom);
							params.add(pom_kartica.getIntAtCol(i, "KOMTID"));
							params.add(datumOd); 
							params.add(datumDo);
							// Lists that customer's notes in the range whose vehicle join gives no
							// registration. Only the warehouse code, type and number go into
							// listaOtpremnica, matching its three columns.
							String sqlOtpremnice = "SELECT s.sifra, p.vrprom, p.dok, v.regbroj FROM promet AS p " +
												"LEFT OUTER JOIN skla AS s ON p.SKLAID=s.ID " +
												"LEFT OUTER JOIN komt_vozila AS v ON p.VOZILO=v.SIFRA AND p.KOMTID=v.KOMTID " +
												"WHERE s.SIFRAP=? AND p.VRPROM=? AND p.KOMTID=? AND p.DPO>=? AND p.DPO<=? AND v.REGBROJ IS NULL";
							CursorTableModel pom_karticaKomt = DataCollector.vratiKursorZa(sqlOtpremnice, params);
							for (int j = 0; j < pom_karticaKomt.getRowCount(); j++) {
								Vector<Object> vrijednostListe = new Vector<>();
								vrijednostListe.add(pom_karticaKomt.getIntAtCol(j, "sifra"));
								vrijednostListe.add(pom_karticaKomt.getStringAtCol(j, "vrprom"));
								vrijednostListe.add(pom_karticaKomt.getIntAtCol(j, "dok"));
								
								listaOtpremnica.addRow(vrijednostListe);
							}
							
						}
						pom_kartica.setValueAt(pom_kartica.getIntAtCol(i, "O")!=0, i, "O");
					}
				
					// The no-vehicle report opens only when at least one such note was found.
					if (listaOtpremnica.getRowCount()>0)
						new PokreniReport("IzvKomitentiBezVozila", listaOtpremnica, null, application,false,false);
					
				// Rebinds the grid, because pom_kartica now refers to the new model that the query
				// returned.
				configureTable();
				
		}
		
		if (aName.equalsIgnoreCase("Knji\u017eenje") && !pom_kartica.isEmpty()) {
			// Walks backwards so that removing a row does not shift rows still to be checked.
			for (int i = pom_kartica.getRowCount()-1; i >= 0; i--) {
				if (!pom_kartica.getBooleanAtCol(i, "O")) {
					pom_kartica.removeRow(i);	
				}
			}
			
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziObavjestenje(this,"Nemate dokumenata za knji\u017eenje!");
				SwingUtil.setFocusTo(txtVrprom, true);	
				return;
				
			}else {
				
				// Each checked group becomes its own summary invoice. Its notes are fetched,
				// numbered, optionally given interest, marked and printed before the next group
				// starts.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					
					String mjesta_izdavanja_faktura = "Mjesta izdavanja faktura: ";
					// Header texts collected for one invoice; type PK gets the returns wording.
					String brojevi_otpremnicaw = (vrprom.equalsIgnoreCase("PK") ? 	"Povrati po otpremnicama broj:" : "Fakturisano po otpremnicama broj: ");
					String brojevi_fiskalniw = "Fakturisano po fiskalnim ra\u010dunima: ";
					
					ArrayList<Object> params = new ArrayList<>();	
					params.add(Procedure.sifra_preduzeca);
					params.add(vrprom);
					params.add(pom_kartica.getIntAtCol(i, "KOMTID"));
					params.add(pom_kartica.getStringAtCol(i, "VRSTA"));
					params.add(pom_kartica.getStringAtCol(i, "REGBROJ"));
					params.add(datumOd);
					params.add(datumDo);
					
					
					// Fetches this group's notes with the same filters as the candidate query. The
					// IF on the REGBROJ parameter takes only 'KETERING' vehicles for a KETERING
					// group and excludes them for any other group. A customer's notes therefore
					// split across groups exactly as they do in the grid.
					String sql = "SELECT P.ID, P.SKLAID, S.NAZIV AS SKLADISTE, P.DOK, P.DPO, P.BRFISK "+
							"FROM promet AS P "+
							"LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
							"LEFT OUTER JOIN komt_vozila AS KV ON P.KOMTID = KV.KOMTID AND P.VOZILO = KV.SIFRA "+
							"WHERE S.SIFRAP=? AND P.VRPROM=? AND P.KOMTID=? AND KV.VRSTA=? AND IF(?='KETERING', KV.REGBROJ='KETERING', KV.REGBROJ<>'KETERING') "+
							"AND P.SKLAID NOT IN(16, 18, 214, 308, 304) AND P.ZBIRNI = 0 AND P.ZAKLJUCANO = 'N' AND (KV.TIP <> 'PR' OR KV.TIP IS NULL)"+
							"AND P.DPO BETWEEN ? AND ?  "; 
					CursorTableModel pom_karticaKomt = DataCollector.vratiKursorZa(sql, params);
					SystemOut.println("sssssss");
					
					
					params = new ArrayList<>();
					params.add(vrprom);
					params.add(vrprom);
					// Finds the lowest free summary number for the type. For each used ZBIRNI
					// value n it tries n+1 and keeps the smallest value not already used. With
					// used values 0, 1, 2 and 5 the candidates are 1, 2, 3 and 6; 1 and 2 are
					// taken, so the result is 3. The number is recomputed for each group, after
					// the previous group's notes have been stamped.
					sql = "SELECT MIN(ZBIRNI)+1 AS DOK FROM promet WHERE  VRPROM=?  AND  PRSID=0  AND (ZBIRNI+1)>0 AND (ZBIRNI+1) NOT IN ( SELECT ZBIRNI FROM promet WHERE  VRPROM=?  AND  PRSID=0)";
					CursorTableModel pom_karticaDok = DataCollector.vratiKursorZa(sql, params);
					
					final int brojZbirnogRacuna = pom_karticaDok.getIntAtCol("DOK");
					
					// Reset for each invoice; both stay 0 when interest is off.
					double pr_saldo=0; double kamata =0;
					
					if (chkObracunKamate.isSelected()) {
						
						// This return, and those for tip 0 and an empty account list below, leave
						// the whole printPressed call. Remaining checked groups are then not
						// processed, while groups handled earlier in the loop are already stamped.
						if (pom_kartica.getIntAtCol(i, "SIFRA")==0)
							return;						
						
						String aKontidUpit = "" ;
						
						if(Opcije.komtpred) {
                			 dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                		}
						dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRA"));
						
						CursorTableModel rs = readTab("komt");
						
						int tip = 0; 
						// tip is 3 for ENTITET 'INO', otherwise 2 when PDV is 'N', otherwise 1. It
						// is 0 when no komt row was found.
						tip = (!rs.isEmpty()?rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO")?3:rs.getStringAtCol("PDV").equalsIgnoreCase("N")?2:1:0);
						String aEntitet =  (!rs.isEmpty())?rs.getStringAtCol("ENTITET"):"";
				
						if (tip==0) {
							return;
						}
								
						dodajUslov("VRPROM",vrprom);
						dodajUslov("PRSID",0);
						dodajUslov("TIP",tip);
						dodajUslov("KOMT","D");
						dodajUslov("GRUPAID",pom_kartica.getIntAtCol(i, "KOMTID"));
						
						// Account IDs for the interest card come from the veza1 rows set up for
						// this customer, where GRUPAID is its ID. When there are none, the general
						// rows with GRUPAID 0 are used, narrowed by ENTITET in version B. The IDs
						// are joined into a comma list such as 120,121 for the IN clause.
						rs = findCol("veza1","DISTINCT KONTOID");
						if (!rs.isEmpty()) {
							 for (int y = 0; y < rs.getRowCount(); y++) {
								 aKontidUpit +=rs.getIntAtCol(y,"KONTOID")+(y<rs.getRowCount()-1?",":"");
								 }					   	   
						}else{
							
							dodajUslov("VRPROM",vrprom);
							dodajUslov("PRSID",0);
							dodajUslov("TIP",tip);
							dodajUslov("KOMT","D");
							if(Opcije.verzija.equalsIgnoreCase("B")) {								
								dodajUslov("ENTITET",aEntitet);	
							}
							dodajUslov("GRUPAID",0);
							
							 rs = findCol("veza1","DISTINCT KONTOID");
							 for (int y = 0; y < rs.getRowCount(); y++) {
								 aKontidUpit +=rs.getIntAtCol(y,"KONTOID")+(y<rs.getRowCount()-1?",":"");
								 }
						}
						
						if (aKontidUpit.length()==0) {
								return;
						}
						
						 // Order follows the ? marks: customer, cut-off date, customer for the
						 // rate join, the year only when several years are kept, then the cut-off
						 // date for the rates.
						 params = new ArrayList<>();							
							params.add(pom_kartica.getIntAtCol(i, "KOMTID"));
							params.add(datumZbirnog);
							params.add(pom_kartica.getIntAtCol(i, "KOMTID"));
							if(Opcije.viseGodina) {
								params.add(Procedure.godina_preduzeca);
							}
							params.add(Util.dateToSQLDate(datumZbirnog));	
							
						
						 // Merges the customer's ledger rows (INDIKATOR 1) with the interest-rate
						 // rows (INDIKATOR 0) into one card, sorted by customer, date and
						 // indicator, so a rate starting on a given day comes before that day's
						 // postings. The effective date is DATD when VALUTA equals 0001-01-01, or
						 // when VRSTA is 1 and VALUTA is before DATD; otherwise it is VALUTA.
						 // KNJIGA 'K' rows feed only KAMATA. Ledger rows are dropped for customers
						 // already holding a summary on datumZbirnog or lacking KAMATA = 1.
						 sql="SELECT KOMTID,DATE(if(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,"+
								"if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,(DUGUJE-DUGUJE) STOPA,if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA,(DUGUJE-POTRAZ)PR_SALDO "+
								" FROM nal AS N LEFT OUTER JOIN komt as K ON K.ID=N.KOMTID "+
								" WHERE KOMTID=? AND KONTID IN ("+aKontidUpit+") "+" AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=?"+" AND N.KOMTID NOT IN "+
								"(SELECT KOMTID FROM promet WHERE ZBIRNI<>0 AND DPOZBIRNI='"+Util.dateToSQLDate(datumZbirnog)+"') AND K.KAMATA=1 "	 +								
								" UNION ALL SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ,"+
								"(STOPA-STOPA)KAMATA,STOPA,"+
								"(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA,(STOPA-STOPA) as PR_SALDO " +
								"FROM kamatne_stope AS N "+
								"left outer join komt K on ?=K.ID  "+
								"left outer join mesto M on K.MESTO=M.SIFRA "+
								"left outer join ulica U on K.ULICAID=U.ID  "+
								"WHERE  "+((Opcije.viseGodina)?" N.GODINA=? AND ":"") +"N.DATUMOD<=? "+
								"order by 1,2,3 ";
	
								CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql,params);
	
						double saldo_kartica = 0;
						double stopaw=0;
						// One pass over the card keeps a running saldo and subtracts interest
						// already booked (the KAMATA column). It carries the last positive rate
						// forward onto later rows and sums PR_SALDO. It also sets BR_DANA from
						// this row's date to the next row's date, or to datumZbirnog for the last
						// row.
						for (int k = 0; k < ctm_kartica.getRowCount(); k++) {
							
							// SALDO is overwritten with the running total; for example, row values
							// 500 and -200 become 500 and 300.
							saldo_kartica+= ctm_kartica.getDoubleAtCol(k,"SALDO");
							
							kamata -= ctm_kartica.getDoubleAtCol(k,"KAMATA");
							ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
							if (ctm_kartica.getDoubleAtCol(k,"STOPA")>0) {
							stopaw = 	ctm_kartica.getDoubleAtCol(k,"STOPA");
							}
							ctm_kartica.setValueAt(stopaw, k, "STOPA");
							pr_saldo+=ctm_kartica.getDoubleAtCol(k,"PR_SALDO"); 
							
							if (k<ctm_kartica.getRowCount()-1) {
								ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k,"VALUTA"), ctm_kartica.getDateAtCol(k+1,"VALUTA")), k, "BR_DANA");
							}else {
								ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k,"VALUTA"), datumZbirnog), k, "BR_DANA");
							}
							
							// kamata = saldo * broj dana * stopa
							if (ctm_kartica.getDoubleAtCol(k,"SALDO")>0 ) {
								
								// Only for a positive running saldo. Saldo 1000, 30 days, rate 12:
								// version B adds 1000*30*12/100 = 3600.00 to kamata. Other
								// versions compute 1000*30*12/36000 = 10.00 per row and also add it
								// to kamata.
								if (Opcije.verzija.equalsIgnoreCase("B")) {
									kamata +=NumberUtil.round((
											ctm_kartica.getDoubleAtCol(k,"SALDO")*
											ctm_kartica.getIntAtCol(k,"BR_DANA") *
											stopaw)/100
										, 2);
								}else {
									kamata +=NumberUtil.round((
											ctm_kartica.getDoubleAtCol(k,"SALDO")*
											ctm_kartica.getIntAtCol(k,"BR_DANA") *
											stopaw)/36000
										, 2);
								}
							}
							SystemOut.println("AVALUTA:"+ctm_kartica.getDateAtCol(k,"VALUTA")+" D: "+ctm_kartica.getDoubleAtCol(k,"DUGUJE")+" P: "+ctm_kartica.getDoubleAtCol(k,"POTRAZ")+" S: "+ctm_kartica.getDoubleAtCol(k,"SALDO")+" bd: "+ctm_kartica.getIntAtCol(k,"BR_DANA"));					
						}
						
						SwingUtil.setFocusTo(txtVrprom, true);
						// These go into the inherited paramsMap. The local paramsMap built below
						// for the reports is a separate map, so the reports read these values from
						// the P.KAMATA and P.PR_SALDO columns written next.
						this.paramsMap.put("kamata", kamata);
						this.paramsMap.put("pr_saldo", pr_saldo);
					}

					// Stamps every note of the group with the summary number, summary date and due
					// date. When interest is on, each note also gets the same kamata and pr_saldo.
					// The optional SET part and its two parameters must be added or left out
					// together.
					for (int z = 0; z < pom_karticaKomt.getRowCount(); z++) {
						params = new ArrayList<>();
						params.add(brojZbirnogRacuna);
						params.add(datumZbirnog);
						params.add(valutaZbirnog);
						
						if (chkObracunKamate.isSelected()) {
							params.add(kamata);
							params.add(pr_saldo);
						}
						
						params.add(pom_karticaKomt.getIntAtCol(z, "ID"));
						DataDoCode.izvrsiKod("UPDATE promet AS P "
								 +" SET P.ZBIRNI = ?, P.DPOZBIRNI = ?, P.VALUTAZBIR = ? "
								 		+((chkObracunKamate.isSelected())?",P.KAMATA= ?, P.PR_SALDO=? ":"") +
											" WHERE P.ID=?", params);
	
						// Each warehouse name is added only once, using a substring check on the
						// text built so far.
						mjesta_izdavanja_faktura +=(!mjesta_izdavanja_faktura.contains(pom_karticaKomt.getStringAtCol(z, "SKLADISTE"))?pom_karticaKomt.getStringAtCol(z, "SKLADISTE")+", ":"");
						// Each note is written as DOK/YY, where YY is the last two digits of the
						// padded four-digit year of DPO, followed by a comma.
						brojevi_otpremnicaw +=pom_karticaKomt.getStringAtCol(z, "DOK")+"/"+TextUtil.padLeft((pom_karticaKomt.getDateAtCol(z, "DPO").getYear()+1900)+"", 4, "0").substring(2)+", ";

						// Fiscal numbers of 0 are skipped, and repeats are dropped by searching
						// for a space, the number and a comma in the text.
						if (pom_karticaKomt.getIntAtCol(z, "BRFISK")!=0) 
						brojevi_fiskalniw += (!brojevi_fiskalniw.contains(" "+pom_karticaKomt.getStringAtCol(z, "BRFISK")+",") ? pom_karticaKomt.getStringAtCol(z, "BRFISK")+", ":"");
					

					}
					params = new ArrayList<>();	
					params.add(vrprom);
					params.add(brojZbirnogRacuna);
					// Marks every note carrying this summary number and type with RAZMENA 'P'.
					DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE VRPROM = ? AND ZBIRNI = ?", params);
					
					
					// One comma means a single fiscal number; with no comma both searches return
					// -1. Either way the singular wording is used, and a header with no numbers is
					// later sent to the report as empty text.
					if (brojevi_fiskalniw.indexOf(",")==brojevi_fiskalniw.lastIndexOf(",")) {						
						brojevi_fiskalniw = brojevi_fiskalniw.replaceAll("fiskalnim ra\u010dunima", "fiskalnom ra\u010dunu");						
					}
					
					params = new ArrayList<>();	
					params.add(brojZbirnogRacuna);

					params.add(vrprom);
					// Invoice lines for the new summary number, grouped by warehouse, vehicle
					// VRSTA, article and retail price, with quantities and amounts summed.
					String sqlRacun = "SELECT  T.* FROM (SELECT @b:=0)b, (SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, PS.REDRABAT,P.DPOR,(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO, M.SIFRA AS SIFRAMJESTA, (S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, (N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL , ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / 1.0,3) VELCEN,ROUND(PS.MALCEN / 1.0,2) MALCEN,(SUM(ROUND((PS.IZNMALD / 1.0),2)))IZNMALD,"+ 
							" PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_B, P.DOK, PS.RBR ,(P.DPOZBIRNI)DPO,"+ 
							"SUM(ROUND(PS.IZNOSRAB / 1.0,2))IZNOSRAB,K.ADRESA,(M.NAZIV) MJESTO, "+ 
							" PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, CONCAT(KOMV1.IME, ' ', KOMV1.PREZIME) AS VOZAC, "+ 
							" KOMV2.REGBROJ, "+
							" CAST(CONCAT(KASA_SAT, ':', KASA_MIN, ' ', DATE_FORMAT(P.DPO,'%d.%m.%Y')) AS CHAR(50)) AS DATUM_U, (PO.SIFRA)SIFPOR, "+
							" PS.RABVEL,SUM(ROUND(PS.IZPDV / 1.0, 4))IZPDV,PS.PDV,K.IDENTBROJ ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD, KOMV2.VRSTA, S.NAZIV AS NAZIVS,P.KAMATA,P.PR_SALDO"+
							" FROM promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "+ 
							" LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA LEFT OUTER JOIN skla S ON P.SKLAID=S.ID  LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA  LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "+ 
							" LEFT OUTER JOIN komt_vozaci AS KOMV1 ON P.KOMTID = KOMV1.KOMTID AND P.VOZAC = KOMV1.SIFRA LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "+
							" WHERE  P.ZBIRNI IN (?)  AND P.VRPROM = ? "+
							" GROUP BY S.SIFRA, KOMV2.VRSTA, N.SIFRA,PS.MALCEN ORDER BY KOMV2.VRSTA) AS T";

					CursorTableModel pom_karticaJasper = DataCollector.vratiKursorZa(sqlRacun, params);
					
					// An interrupted pause shows a message and the run continues.
					try {
					    Thread.sleep(2000);                 //1000 milliseconds is one second.
					} catch(InterruptedException ex) {
					    JOptionPane.showMessageDialog(this, "Izuzetak...");
					    ex.printStackTrace();
					}
					
					// Recap with the same columns, grouped by vehicle VRSTA, delivery note,
					// article and price, so each note's items stay separate.
					String sqlRekapitulacija = "SELECT  T.* FROM (SELECT @b:=0)b, (SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, PS.REDRABAT,P.DPOR,(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO, M.SIFRA AS SIFRAMJESTA, (S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, (N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL , ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / 1.0,3) VELCEN,ROUND(PS.MALCEN / 1.0,2) MALCEN,(SUM(ROUND((PS.IZNMALD / 1.0),2)))IZNMALD,"+ 
							" PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_B, P.DOK, PS.RBR ,(P.DPOZBIRNI)DPO,"+ 
							"SUM(ROUND(PS.IZNOSRAB / 1.0,2))IZNOSRAB,K.ADRESA,(M.NAZIV) MJESTO, "+ 
							" PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, CONCAT(KOMV1.IME, ' ', KOMV1.PREZIME) AS VOZAC, "+ 
							" KOMV2.REGBROJ, "+
							" CAST(CONCAT(KASA_SAT, ':', KASA_MIN, ' ', DATE_FORMAT(P.DPO,'%d.%m.%Y')) AS CHAR(50)) AS DATUM_U, (PO.SIFRA)SIFPOR, "+
							" PS.RABVEL,SUM(ROUND(PS.IZPDV / 1.0, 4))IZPDV,PS.PDV,K.IDENTBROJ ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD, KOMV2.VRSTA, S.NAZIV AS NAZIVS,P.KAMATA,PR_SALDO"+
							" FROM promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "+ 
							" LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA LEFT OUTER JOIN skla S ON P.SKLAID=S.ID  LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA  LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "+ 
							" LEFT OUTER JOIN komt_vozaci AS KOMV1 ON P.KOMTID = KOMV1.KOMTID AND P.VOZAC = KOMV1.SIFRA LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "+
							" WHERE  P.ZBIRNI IN (?)  AND P.VRPROM = ? "+
							" GROUP BY KOMV2.VRSTA, P.DOK, N.SIFRA, PS.MALCEN  ORDER BY KOMV2.VRSTA, P.DOK, N.SIFRA) AS T";
					
					CursorTableModel pom_karticaJasperRekapitulacija = DataCollector.vratiKursorZa(sqlRekapitulacija, params);
					
					
					// Report parameters; this local map shadows the inherited paramsMap.
					Map<String, Object> paramsMap = new HashMap<>();
					
					paramsMap.put("logo", "");
					paramsMap.put("pecat", Opcije.staragod+"gif/pecat.png");
					paramsMap.put("mjesta_izdavanja_faktura", mjesta_izdavanja_faktura);
					paramsMap.put("izv_naslov", "Ra\u010dun ");
					paramsMap.put("sifra_prs",0);
					paramsMap.put("rpt_dok",brojZbirnogRacuna);
					paramsMap.put("datum_od",Util.formatDate(datumOd));
					paramsMap.put("datum_do",Util.formatDate(datumDo));
					boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
					paramsMap.put("opc_akc_rabat", opcAkcRabat);
					paramsMap.put("ime_valute", "KM");
					paramsMap.put("brojevi_otpremnicaw", brojevi_otpremnicaw);
					// A header with no numbers after it, in either wording, is sent as empty text.
					paramsMap.put("brojevi_fiskalniw", (brojevi_fiskalniw.equalsIgnoreCase("Fakturisano po fiskalnim ra\u010dunima: ") || brojevi_fiskalniw.equalsIgnoreCase("Fakturisano po fiskalnom ra\u010dunu: ")) ?"":brojevi_fiskalniw);
					paramsMap.put("softver", "Software: Primjer Soft Gradovo 000/000-000");
					
					params = new ArrayList<>();
					params.add(vrprom);
					params.add(brojZbirnogRacuna);
					String avans_sql = "SELECT ROUND(SUM(AVANS), 2) AS AVANS FROM promet WHERE VRPROM = ? AND ZBIRNI = ?";
					CursorTableModel iznos_avansa = DataCollector.vratiKursorZa(avans_sql, params);
					
					// Total advance over this invoice's notes, or 0 when the query returns no row.
					paramsMap.put("AVANS", (iznos_avansa.isEmpty() ? 0 : iznos_avansa.getDoubleAtCol("AVANS")));
					
					// Both branches print the invoice, then the recap, from the same data. They
					// differ only in the boolean passed as the fifth argument, which the Štampa
					// checkbox chooses.
					if (chbStampaEkran.isSelected()) {
						
						new PokreniReport("IzvRacuniRacunMPZbirniDragstes", pom_karticaJasper, paramsMap,application,true,false,1);
						
						try {
						    Thread.sleep(2000);                 //1000 milliseconds is one second.
						} catch(InterruptedException ex) {
						    JOptionPane.showMessageDialog(this, "Izuzetak...");
						    ex.printStackTrace();
						}
						
						new PokreniReport("IzvRacuniRacunMPZbirniRekapitulacijaDragstes", pom_karticaJasperRekapitulacija, paramsMap,application,true,false,1);
					}else {					
						
						new PokreniReport("IzvRacuniRacunMPZbirniDragstes", pom_karticaJasper, paramsMap,application,false,false,1);
						
						try {
						    Thread.sleep(2000);                 //1000 milliseconds is one second.
						} catch(InterruptedException ex) {
						    JOptionPane.showMessageDialog(this, "Izuzetak...");
						    ex.printStackTrace();
						}
						
						new PokreniReport("IzvRacuniRacunMPZbirniRekapitulacijaDragstes", pom_karticaJasperRekapitulacija, paramsMap,application,false,false,1);
					}
					
					try {
					    Thread.sleep(2000);                 //1000 milliseconds is one second.
					} catch(InterruptedException ex) {
					    JOptionPane.showMessageDialog(this, "Izuzetak...");
					    ex.printStackTrace();
					}
				}
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
			}
		}
	}
	
	/**
	 * Drops the last character; for example, '1,2,' becomes '1,2'. A null or empty string comes
	 * back unchanged.
	 */
	public static String removeLastCharOptional(String s) {
	    return Optional.ofNullable(s)
	        .filter(str -> str.length() != 0)
	        .map(str -> str.substring(0, str.length() - 1))
	        .orElse(s);
	}
	
	/**
	 * Form rows in the same order that unosIspravanDo validates them: type, customer, note date
	 * range, summary date and due date.
	 */
	protected void layoutComponentsCenter(final Container aContainer) {
		JPanel content = createGridPane(0,1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:",150));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
				
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kmitent:",150));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum otpremnice od:",150));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :",150));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum zbirnog ra\u010d:",150));
		row.add(txtDatumZbirnog);
		row.add(SwingUtil.createJLabel("Valuta zbirnog ra\u010d. :",150));
		row.add(txtvalutaZbirnog);
		content.add(row);
		
		aContainer.add(content);	
	}
	
	/**
	 * The Knjiženje button; its 'Knjiženje' string is what printPressed compares aName against.
	 */
	protected void layoutComponentsSaldo(final Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje", "")));
		
		aContainer.add(buttons);	
	}
	
	/**
	 * Checkboxes read during Knjiženje: Štampa picks the report output flag, and Obračun kamate
	 * turns on interest.
	 */
	protected void layoutComponentsWest(final Container aContainer) {
		JPanel content = createGridPane(0,1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("",200));
		row.add(chbStampaEkran);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("",200));
		row.add(chkObracunKamate);
		content.add(row);
		
		aContainer.add(content);	
	}
	
	/**
	 * Button that loads candidates; its 'Fakture' string is what printPressed compares aReport
	 * against.
	 */
	protected void layoutComponentsEast(final Container aContainer) {
		JPanel content = createGridPane(0,1);

		content.add(createButton(new DoActionMreza(this, "Komitenti za fakturisanje", "Fakture")));		
		aContainer.add(content);
	}
}
