/*
 * Loads ledger lines from an xlsx sheet into a table, checks each line against the company's
 * reference tables, and then inserts the lines into an existing order in the nal table. The user
 * first enters the order number and order date, which unosIspravanDo checks, and then picks a
 * file. "Prikaži" reads the sheet into pom_kartica, normalises its numbers, codes and dates, and
 * resolves the customer, document type and account ids. It flags rows whose lookups fail and shows
 * debit and credit totals. "Knjiženje" walks the same pom_kartica rows, inserts them, and logs the
 * outcome through upisKontrola, so it only has rows to post after a preview has filled the model.
 * The nalog, datn and lokacija fields are refreshed from the screen by saEkrana and shared by both
 * actions.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportNalogFarmalogist  extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;
	private int sklaid;
	private int brojDokumenata;
	private int brojProknjizenihDokumenata;

	private int godina = 0;
	private String lokacija = "C:/Users/korisnik/Desktop/Uvoz";
	private String ufif = "";
	private int kontoid = 0; 
	private int komtid = 0; 
	private JTextField txtLokacija;

	private int nalog = 0;
	private int vrsta = 0;
	private JTextField txtNalog;
	private Date datn = null;
	private JTextField txtDatn;
	private CursorTableModel pom_kartica;
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	
	public ImportNalogFarmalogist(Application aApp) {
		super(aApp, 860,380);
		setTitle("Import podataka");

		// The working year comes from the company settings and limits the free-number search when
		// Opcije.viseGodina is on.
		godina = Procedure.godina_preduzeca;
		lokacija = "C:/Users/korisnik/Desktop/Uvoz";
		pack();
		ProveraUnosaListener.odreagujZa(txtNalog);
	}

	protected void initComponents() {
		pom_kartica = new CursorTableModel();
	
		// The order number field accepts at most nine digits through NumberDocument.
		txtNalog = SwingUtil.createSelectAllTextField(95, true, 4);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(9));

		txtDatn = SwingUtil.createSelectAllTextField(95, true, 2);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));

		txtLokacija = SwingUtil.createSelectAllTextField(300, true);
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		
		txtSaldo = SwingUtil.createReadOnlyTextField(145, 4,Color.black,16);
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, 4,Color.black,16);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, 4,Color.black,16);
	}

	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
	
		JPanel row = createFlowPane();
		row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
		row.add(SwingUtil.createJLabel("SALDO:",300));
		row.add(txtSaldo);
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		aContainer.add(row);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:", 130));
		row.add(txtNalog);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum naloga:", 130));
		row.add(txtDatn);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 130));
		row.add(txtLokacija);
		txtLokacija.setText("C:/ImportNalog/Fajl.xlsx");
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Checks fields in screen order, so a later field is refused until the earlier ones hold
	 * values: the order number first, then the date. Called with null, as printPressed does, it
	 * skips both lookup branches but still demands a nonzero order and a non-null date.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();

		if (aControl == txtNalog) {
			ArrayList<Object> paramsNal = new ArrayList<Object>();
			paramsNal.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				paramsNal.add(godina);
			// Proposes the first free order number in NAL for this company, also filtered by year
			// when several years are kept.
			PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
					" where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : ""), paramsNal);
			SystemOut.println("txtNalog----------vrsta---"+vrsta);
			KeyListeners.poveziBrowseNal(txtNalog, application,godina,potvrda);
		}
		else {
			if (nalog == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
				SwingUtil.setFocusTo(txtNalog, true);
				return false;
			}

			if (aControl == txtDatn) {

				// Leaving the date field reloads the stored date of the entered order. If no such
				// order exists the date is cleared, so the next check stops with "Unesite Datum
				// naloga."
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("NALOG", nalog);
				CursorTableModel rs = readTab("nal");
				slogPronadjen = !rs.isEmpty();
				datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
				txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
			}
			else {
				// Any control other than the order and date fields requires a parsed date.
				if (datn == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
					SwingUtil.setFocusTo(txtDatn, true);
					return false;
				}
				if (aControl == txtLokacija) {
				}	
			
			}
		}

		return true;
	}

	public void saEkrana() {
		// A non-numeric order becomes 0, a blank location becomes null, and datn is whatever
		// Util.strToDate returns for the text.
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		datn = Util.strToDate(txtDatn.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public void naEkran() {
	}

	public boolean citanje() {
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Every action, file picking included, first requires a nonzero order number and a date.
		if (!unosIspravanDo(null))
			return;
		if (aReport.equalsIgnoreCase("izbor")) {
			// The dialog opens at the current location filtered to xlsx. Backslashes in the chosen
			// path are turned into forward slashes so the path matches the ".xlsx" check and the
			// default text style.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xlsx");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") );
			}
			return;
		}
		else if (!aName.equalsIgnoreCase("Prikaži")) {
			
				int mesecUFIFw = 0;
				// Date.getMonth is zero-based, so an order dated in March gives 2 + 1 = 3. That
				// number is used as the SIFRA of the mesec row, and mesecidw stays 0 if no row is
				// found.
				mesecUFIFw = datn.getMonth() + 1;
				if (Opcije.mesecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

				dodajUslov("SIFRA", mesecUFIFw);
				CursorTableModel rs = findCol("mesec", "ID");
				int mesecidw = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				
				Date datnw = null;

				brojProknjizenihDokumenata = 0;
				// These counters only feed the BROJDOK text written by upisKontrola.
				brojDokumenata = pom_kartica.getRowCount();

				for (int i =0;i<pom_kartica.getRowCount();i++){	
					// The account is looked up again per row because the kontoid and ufif fields
					// still hold the last previewed row's values; ufif (KUFKIF) is written as
					// UFIF.
					dodajUslov("KONTO",pom_kartica.getStringAtCol(i,"Konto"));
					rs = readTab("kont");
					kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					ufif = !rs.isEmpty() ? rs.getStringAtCol("KUFKIF") : "";
					// Only rows with a nonzero value in this column are inserted. The others are
					// skipped and are not counted as posted.
					if (pom_kartica.getIntAtCol(i,"KONTID") != 0) {
						dodajUslov("SIFRA", Procedure.sifra_preduzeca);
						dodajUslov("NALOG", nalog);
						dodajUslov("RED",pom_kartica.getIntAtCol(i,"Rbr"));

							if (!Opcije.fin_vk)
								dodajUpis("VRSTA", pom_kartica.getIntAtCol(i,"Skracen_opis"));

						dodajUpis("DATD", pom_kartica.getStringAtCol(i,"Datum_dokumenta"));
						dodajUpis("DATN", datn);
						dodajUpis("KOMTID", pom_kartica.getIntAtCol(i,"Komtid"));
						dodajUpis("OPIS", pom_kartica.getStringAtCol(i,"Opis"));
						dodajUpis("KONTID", pom_kartica.getIntAtCol(i,"Kontid"));
						dodajUpis("DUGUJE",pom_kartica.getDoubleAtCol(i,"Duguje"));
						dodajUpis("POTRAZ",pom_kartica.getDoubleAtCol(i,"Potrazuje"));
						dodajUpis("VALUTA", pom_kartica.getStringAtCol(i,"Valuta"));
						dodajUpis("RACUN", pom_kartica.getStringAtCol(i,"Broj_racuna"));
						dodajUpis("UFIF", ufif);
						dodajUpis("MESECID", mesecidw);
						dodajUpis("PDV_DOD", "X");
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);

						boolean result = insertTab("nal");

						// Posting stops at the first failed insert. Rows inserted earlier are not
						// removed here, and the audit record is written with USPELO "N".
						if (!result){
							SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
							SwingUtil.setFocusTo(txtNalog, true);
							upisKontrola(false);
							return;
						}else{
							brojProknjizenihDokumenata++;
						}
					}
				}

				SwingUtil.prikaziObavjestenje(this, "Knjiženje je zavrseno!");
				upisKontrola(true);
				return;
		}
		else {
			if (!unosIspravanDo(aControl))
				return;
			saEkrana();
			
			// The path must end in lower-case ".xlsx"; a null location from an empty field is
			// refused too.
			if(lokacija==null || !lokacija.endsWith(".xlsx")){
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			
			File fileIzvod = new File(lokacija);
			// A missing or empty file ends the preview with no message.
			if(!fileIzvod.exists() || fileIzvod.length() ==0){
				return;
			}
			
			// The nine names are given in the order of the sheet columns that XlsxRead fills into
			// pom_kartica.
			Vector <String> kolone = new Vector<String>();
			
			kolone.add("Skracen_opis");
			kolone.add("Datum_dokumenta");
			kolone.add("Sifra_komitenta");
			kolone.add("Opis");
			kolone.add("Konto");
			kolone.add("Duguje");
			kolone.add("Potrazuje");
			kolone.add("Valuta");
			kolone.add("Broj_racuna");
			pom_kartica = new CursorTableModel(kolone);
			new XlsxRead(lokacija, pom_kartica, 0, 1, -1, 0, 10);

			// Helper columns are appended after reading, so they are not taken from the sheet.
			pom_kartica.addColumn("Rbr");
			pom_kartica.addColumn("Komtid");
			pom_kartica.addColumn("Kontid");
			pom_kartica.addColumn("Kontrola1");
			pom_kartica.addColumn("Kontrola2");		

			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			dodajUslov("NALOG", nalog);
			// Numbering continues after the highest RED already in the order. If the highest is
			// 12, the imported rows get 13, 14 and so on; an order with no rows starts at 1.
			CursorTableModel rs = findCol("nal","max(RED)RED");
			int rbr_max = !rs.isEmpty() ? rs.getIntAtCol("RED"): 0;
			int nalog_redw = rbr_max+1;
			
			
			for (int i =0;i<pom_kartica.getRowCount();i++){	
				
				// duguje
						SystemOut.println("Duguje 1- "+pom_kartica.getStringAtCol(i,"Duguje"));
						// Comma decimals are changed to dots before parsing. "1234,5" becomes
						// "1234.5" and is then rounded to two places as 1234.5.
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i,"Duguje").replaceAll(",","."),i,"Duguje");
						SystemOut.println("Duguje 2- "+pom_kartica.getStringAtCol(i,"Duguje"));
						pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i,"Duguje"),2),i,"Duguje");
						SystemOut.println("Duguje 3- "+pom_kartica.getStringAtCol(i,"Duguje"));
						
						// potrazuje
						SystemOut.println("Potrazuje 1- "+pom_kartica.getStringAtCol(i,"Potrazuje"));
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i,"Potrazuje").replaceAll(",","."),i,"Potrazuje");
						SystemOut.println("Potrazuje 2- "+pom_kartica.getStringAtCol(i,"Potrazuje"));
						pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i,"Potrazuje"),2),i,"Potrazuje");
						SystemOut.println("Potrazuje 3- "+pom_kartica.getStringAtCol(i,"Potrazuje"));

						// konto
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i,"Konto").replaceAll("\\.0",""),i,"Konto");
						SystemOut.println("Konto- "+pom_kartica.getStringAtCol(i,"Konto"));

						// komitent
						pom_kartica.setValueAt(pom_kartica.getStringAtCol(i,"Sifra_komitenta").replaceAll("\\.0",""),i,"Sifra_komitenta");
						SystemOut.println("Sifra_komitenta - "+pom_kartica.getStringAtCol(i,"Sifra_komitenta"));

						// datumi: engleske skracenice meseci se zamenjuju lokalnim
						pom_kartica.setValueAt(Util.dateToSQLDate(Util.strMMMToDate(pom_kartica.getStringAtCol(i,"Datum_dokumenta").replace("Oct","Okt").replace("May","Maj").replace("Aug","Avg"))),i,"Datum_dokumenta");
						pom_kartica.setValueAt(Util.dateToSQLDate(Util.strMMMToDate(pom_kartica.getStringAtCol(i,"Valuta").replace("Oct","Okt").replace("May","Maj").replace("Aug","Avg"))),i,"Valuta");
						
						// redni broj u nalogu
						pom_kartica.setValueAt(nalog_redw,i,"Rbr");
						// Rbr is assigned before any lookup, so rows that fail a check still
						// consume a number.
						nalog_redw++;

						// kontrolne kolone
						pom_kartica.setValueAt(1,i,"Kontrola1");
						pom_kartica.setValueAt(1,i,"Kontrola2");		

						// komitent
						dodajUslov("SIFRA", pom_kartica.getIntAtCol(i,"Sifra_komitenta"));
						SystemOut.println("komitennete"+pom_kartica.getIntAtCol(i,"Sifra_komitenta"));
						rs = readTab("komt");
						komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

						// A customer code of 0 is accepted. Only a nonzero code with no komt row
						// flags the row, and Komtid is then stored as 0.
						if (pom_kartica.getIntAtCol(i,"Sifra_komitenta")!= 0 && komtid == 0) {
							pom_kartica.setValueAt(0,i,"Kontrola2");
						}
						pom_kartica.setValueAt(komtid,i,"Komtid");


						// vrsta dokumenta po skracenom nazivu
						dodajUslov("SKRNAZ", pom_kartica.getStringAtCol(i,"Skracen_opis"));
						rs = findCol("dok", "VRSTAD");
						int vrstad = !rs.isEmpty() ? rs.getIntAtCol("VRSTAD") : 0;
						if (vrstad == 0) {
							pom_kartica.setValueAt(0,i,"Kontrola2");
						}
						// The short document name is overwritten with its numeric type; a name
						// missing from dok gives 0 and flags the row.
						pom_kartica.setValueAt(vrstad,i,"Skracen_opis");						

						// konto ne postoji u tabeli kont
						dodajUslov("KONTO",pom_kartica.getStringAtCol(i,"Konto"));
						rs = readTab("kont");
						kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
						
						// An account missing from kont flags the row and leaves Kontid at 0, which
						// later keeps the row out of posting.
						if (kontoid == 0) {
							pom_kartica.setValueAt(0,i,"Kontrola2");
						}
						ufif = !rs.isEmpty() ? rs.getStringAtCol("KUFKIF") : "";
						
						pom_kartica.setValueAt(kontoid,i,"Kontid");
						
					
			}
			
			Map<String, Double> saldaKolona =  Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"Duguje", "Potrazuje"});
			txtSaldoDuguje.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Duguje"),2)).trim());
			txtSaldoPotraz.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Potrazuje"),2)).trim());
			// The saldo is debit total minus credit total, each rounded to two places. For
			// example, 1500.00 − 1200.50 shows 299.50.
			txtSaldo.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Duguje")-saldaKolona.get("Potrazuje"),2)).trim());

			configureTable();
		}
	}

	@Override
	protected void configureTable() {

		// Columns are configured only once the model has any; otherwise only the base
		// configuration runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			getTable(pom_kartica.findColum("Kontrola1"), pom_kartica.findColum("Kontrola2"), 2.).setModel(pom_kartica); 

			ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("Kontrola1"), pom_kartica.findColum("Kontrola2"), 2.);
			
			SwingUtil.setColumn(tblSpisak, "Skracen_opis", 45, 200, 425);
			SwingUtil.setColumn(tblSpisak, "Datum_dokumenta", 45, 105, 425);
			SwingUtil.setColumn(tblSpisak, "Sifra_komitenta", 45, 60, 100);
			SwingUtil.setColumn(tblSpisak, "Opis", 45, 200, 425);
			SwingUtil.setColumn(tblSpisak, "Konto", 45, 60, 150);
			SwingUtil.setColumn(tblSpisak, "Duguje", 35, 75, 425);
			SwingUtil.setColumn(tblSpisak, "Potrazuje", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "Valuta", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "Broj_racuna", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "Pdv_dod", 45, 60, 100);
			SwingUtil.setColumn(tblSpisak, "Rbr", 45, 60, 100);
			SwingUtil.setColumn(tblSpisak, "Komtid", 45, 60, 100);
			SwingUtil.setColumn(tblSpisak, "Kontid", 45, 60, 100);
			// Zero widths hide the control columns while they stay in the model for the renderer.
			SwingUtil.setColumn(tblSpisak, "Kontrola1", 0,0,0);
			SwingUtil.setColumn(tblSpisak, "Kontrola2", 0,0,0);



		}
		super.configureTable();
	}
	/**
	 * Writes one kontrola_prenos row per posting attempt, recording user, computer, time, file
	 * location, the row's date and "D" or "N" for success.
	 */
	private void upisKontrola(boolean aStatus){
		dodajUpis("OZNAKA", "IMPORT");
		dodajUpis("APLIKACIJA", "FINANSIJE");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SKLAID", sklaid);
		dodajUpis("LOKACIJA", lokacija);
		dodajUpis("VRPROM", " ");
		dodajUpis("DATUMOD", pom_kartica.getStringAtCol("Datum_dokumenta"));
		dodajUpis("DATUMDO", pom_kartica.getStringAtCol("Datum_dokumenta"));
		dodajUpis("USPELO", aStatus ? "D":"N");
		
		// For example, order 15 with 7 of 10 rows posted gives "nal: 15 - 7 od 10".
		dodajUpis("BROJDOK", "nal: " + nalog + " - " +brojProknjizenihDokumenata + " od " + brojDokumenata);
		insertTab("kontrola_prenos", false);
	}
	

}
