/*
 * Builds a window that reads rows of table nal, joined with komt, kont, org, dok and
 * mjesto_troska, for a date range, shows them in a table and writes them as a pipe-separated CSV
 * file into a chosen folder. The "izbor" icon button opens a file dialog that fills the location
 * field. The "Prenos podataka" button validates input through unosIspravanDo, which copies the
 * screen values into fields via saEkrana, then queries, fills the table, writes the file and logs
 * the outcome into kontrola_prenos. The progress bar is created during layout, so layout must run
 * before any button press.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class ExportNovaBh extends IzvjestajMrezaFrame {	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtLokacija;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Copy of lokacija taken when an export passes validation, written to the log row; stays ""
	 * until then.
	 */
	private String putanja = "";
	/**
	 * Company year, prefixed to every exported document key and sent as a query parameter only
	 * when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	
	private String lokacija = "";
	private Date datumOd = null;
	private Date datumDo = null;
	
	/**
	 * Starts as an empty model and is replaced by each query result.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	private JProgressBar progressBar;
	
	public ExportNovaBh(Application aApp) {
		super(aApp);
		setTitle("Export podataka");
		
		godina = (Procedure.godina_preduzeca);
		
		tblSpisak.setModel(pom_kartica);
		pack();

		SwingUtil.setFocusTo(txtLokacija, true);
	}
	
	protected void initComponents() {
		tblSpisak = getTable2(750, 400);
		
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}
	
	/**
	 * Later steps read only the values copied here, never the text fields, so this must run before
	 * each check or export; a blank location is turned into null.
	 */
	public void saEkrana() {
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	
	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only the fields before it. A button press passes a control that matches no
	 * field, so every check runs. Dates 10.05 to 01.05 fail the last check; equal dates pass
	 * because after() is strict. Location is never checked here.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Returns before saEkrana, so leaving the location field does not refresh the copied
		// values.
		if (aControl == txtLokacija) { return true; }
		
		saEkrana();
		
		if (aControl == txtDatumOd) {return true; }
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) {return true; }
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Routes on aReport and aName: "izbor" only picks a folder, and "Prenos podataka" runs the
	 * whole export.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		progressBar.setValue(1);
		
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				// Backslashes become forward slashes so the "/" used when the file name is built
				// matches the separators.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtLokacija, true);
			}
			return;
		}
		
		// On failure the progress bar stays at 1.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		progressBar.setValue(10);
		
		putanja = lokacija;
		
		// Null means the field was blank after trimming; no log row is written in this case.
		if ( lokacija == null ) {
			JOptionPane.showMessageDialog(this, "Unesite lokaciju USB-a.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtLokacija, true); 		return;
		}
		
		if (aName.equalsIgnoreCase("Prenos podataka")) {
			ArrayList<Object> params_xls = new ArrayList<Object>();
			params_xls = new ArrayList<Object>();
			// Parameters must follow the placeholder order, so the year goes first and only when
			// the GODINA=? clause is added below.
			if (Opcije.viseGodina) {
				params_xls.add(godina);
			}
			
			params_xls.add(new java.sql.Date(datumOd.getTime()));
			params_xls.add(new java.sql.Date(datumDo.getTime()));
			
			// LEFT joins keep nal rows that lack a reference row. When D.SKRNAZ is a non-empty
			// string, OPIS becomes, for example, "UF - 12 - text" for SKRNAZ UF and NALOG 12; a
			// NULL SKRNAZ makes the IF test not true, so plain OPIS is used.
			String sql = "SELECT  N.NALOG, N.RED, N.DATD AS DATUMDOKUMENTA, (IF(D.SKRNAZ <> '',CONCAT_WS(' - ', D.SKRNAZ, '' + N.NALOG, N.OPIS), N.OPIS)) "
						+" AS OPIS, N.VRSTA AS VRSTADOKUMENTA, KO.KONTO AS KONTO, KO.NAZ AS NAZIVKONTA, K.SDK AS SIFRAINTRAGRUP, MT.SIFRA AS MJESTOTROSKA, "
						+" MT.NAZIV AS MJESTOTROSKANAZIV,  O.SIFRA AS ORGANIZACIONA, O.NAZIV AS ORGANIZACIONANAZIV, N.VALUTA_NAZIV AS NAZIVVALUTE, N.DUGUJEV AS DUGUJEVALUTA, "
						+" N.POTRAZV AS POTRAZUJEVALUTA, " 
						+" DUGUJE as DUGUJE, "
						+" POTRAZ AS POTRAZUJE FROM nal as N "
						+" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
						+" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID "
						+" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID "
						+" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD "
						+" LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=N.MJESTOTROSKAID "
						+" WHERE " + (Opcije.viseGodina ? "N.GODINA=? AND " : "") + "N.DATD BETWEEN ? AND ? "
						+" ORDER BY N.NALOG, N.RED";
			
			// configureTable below attaches this new model to the table.
			pom_kartica = DataCollector.vratiKursorZa(sql, params_xls);
				
			configureTable();
			
			progressBar.setValue(100);
			
			// na lokaciji se kreira fajl imena godinamjesec_PINB_01_GL.csv, npr. 20181_PINB_01_GL.csv
			
			String filename = "";
			
			try {
				// Date.getYear() counts from 1900 and getMonth() from 0, and the month is not
				// zero-padded: datumDo in January 2018 gives "20181_PINB_01_GL.csv", and November
				// gives "201811_PINB_01_GL.csv".
				filename = new File(lokacija + "/" + (datumDo.getYear() + 1900) + (datumDo.getMonth() + 1) + "_PINB" + "_01_GL" + ".csv").getAbsolutePath();
				
				PrintWriter out = TextPrinter.createPrintWriter( filename );
				
				// Writes 19 fields per row. The date gets a trailing dot, and the key is
				// godina-NALOG-RED. Text read back as "null" and codes equal to 0 become empty. An
				// amount of 0 prints "0"; any other amount goes through BigDecimal.toPlainString
				// so no exponent appears (1.0E7 gives "10000000"), and the dot becomes a comma
				// (1234.5 gives "1234,5"). The last two fields are Y when VRSTADOKUMENTA is 1 or
				// 17 respectively.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					
					out.println("PINB|" + 
							Util.formatDate(pom_kartica.getDateAtCol(i, "DATUMDOKUMENTA")) + "." + "|" +
							godina + "-" + pom_kartica.getStringAtCol(i, "NALOG") + "-" +pom_kartica.getStringAtCol(i, "RED") + "|" + 
							pom_kartica.getStringAtCol(i, "OPIS") + "|" +
							pom_kartica.getIntAtCol(i, "VRSTADOKUMENTA") + "|" +
							pom_kartica.getStringAtCol(i, "KONTO") + "|" + 
							pom_kartica.getStringAtCol(i, "NAZIVKONTA") + "|" +
							("null".equals(pom_kartica.getStringAtCol(i, "SIFRAINTRAGRUP")) ? "" : pom_kartica.getStringAtCol(i, "SIFRAINTRAGRUP")) + "|" +
							(pom_kartica.getIntAtCol(i, "MJESTOTROSKA") == 0 ? "" : pom_kartica.getIntAtCol(i, "MJESTOTROSKA")) + "|" +
							("null".equals(pom_kartica.getStringAtCol(i, "MJESTOTROSKANAZIV")) ? "" : pom_kartica.getStringAtCol(i, "MJESTOTROSKANAZIV")) + "|" +
							(pom_kartica.getIntAtCol(i, "ORGANIZACIONA") == 0 ? "" : pom_kartica.getIntAtCol(i, "ORGANIZACIONA")) + "|" +
							("null".equals(pom_kartica.getStringAtCol(i, "ORGANIZACIONANAZIV")) ? "" : pom_kartica.getStringAtCol(i, "ORGANIZACIONANAZIV")) + "|" +
							pom_kartica.getStringAtCol(i, "NAZIVVALUTE") + "|" +
							((pom_kartica.getDoubleAtCol(i, "DUGUJEVALUTA") == 0 ? "0" : BigDecimal.valueOf(pom_kartica.getDoubleAtCol(i, "DUGUJEVALUTA")).toPlainString()) + "").replace(".", ",") + "|" +
							((pom_kartica.getDoubleAtCol(i, "POTRAZUJEVALUTA") == 0) ? "0" : BigDecimal.valueOf(pom_kartica.getDoubleAtCol(i, "POTRAZUJEVALUTA")).toPlainString()).replace(".", ",") + "|" +
							((pom_kartica.getDoubleAtCol(i, "DUGUJE") == 0) ? "0" : BigDecimal.valueOf(pom_kartica.getDoubleAtCol(i, "DUGUJE")).toPlainString()).replace(".", ",") + "|" + 
							((pom_kartica.getDoubleAtCol(i, "POTRAZUJE") == 0) ? "0" : BigDecimal.valueOf(pom_kartica.getDoubleAtCol(i, "POTRAZUJE")).toPlainString()).replace(".", ",")  + "|" +
							(pom_kartica.getIntAtCol(i, "VRSTADOKUMENTA") == 1 ? "Y" : "N") + "|" +
							(pom_kartica.getIntAtCol(i, "VRSTADOKUMENTA") == 17 ? "Y" : "N")
							);
				}
				out.flush();
				out.close();

				File csvFile = new File(lokacija + "/" + (datumDo.getYear() + 1900) + (datumDo.getMonth() + 1) + "_PINB" + "_01_GL" + ".csv");
				// Removes any "\.\" segment from the absolute path before the existence check; the
				// check shows only that the file is present, not how many lines it holds.
				File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\", "\\"));
				
				if(csvFileShow.exists()){
					SwingUtil.prikaziObavjestenje(this, "Export je završen!");
				}
				else {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");					
				}
				
			} catch (Exception e) {
				// Any failure while writing logs the attempt with status N and skips the success
				// log.
				SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
				System.err.println(e);
				upisKontrola(false);
				return;
			}
			
			upisKontrola(true);
		}
	}
	
	/**
	 * Sets width limits for the query's columns; the columns given 0, 0, 0 are written to the file
	 * but get no width in the table. Where a second name is given, it is passed as a display
	 * label.
	 */
	protected void configureTable() {
		// The initial empty model has no columns, so column setup is skipped until a query has
		// run.
		if ( pom_kartica.getColumnCount() !=0 ) {
			tblSpisak.setModel(pom_kartica);
		
			SwingUtil.setColumn(tblSpisak, "NALOG", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "RED", 20, 40, 60);
			SwingUtil.setColumn(tblSpisak, "DATUMDOKUMENTA", "DATD", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "OPIS", 150, 250, 350);
			SwingUtil.setColumn(tblSpisak, "VRSTADOKUMENTA", "VRSTAD", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "KONTO", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAINTRAGRUP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MJESTOTROSKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MJESTOTROSKANAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORGANIZACIONA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORGANIZACIONANAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVVALUTE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DUGUJEVALUTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POTRAZUJEVALUTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 100, 120, 150);
			SwingUtil.setColumn(tblSpisak, "POTRAZUJE", "POTRAŽUJE", 100, 120, 150);
		}
		super.configureTable();
	}
	
	protected void layoutComponentsWest(Container aContainer) {}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 0);
		
		// The action name "Prenos podataka" is the aName that printPressed matches to start the
		// export.
		content.add(createButton(new DoAction(this, "Prenos podataka", "")));
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(4,1);
		JPanel row;
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The location field is prefilled from Opcije.lprenos every time the layout is built.
		txtLokacija.setText(Opcije.lprenos);
		// The empty name with report "izbor" sends this press to the folder dialog branch of
		// printPressed.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row;
		
		row = createFlowPane();
		row = createFlowPane();
		
		progressBar = new JProgressBar();
		java.awt.Dimension size = progressBar.getPreferredSize();
		// The width and height are scaled by Procedure.fw and Procedure.fh, and fixed margins are
		// added.
		progressBar.setPreferredSize(new Dimension((int)(Procedure.fw*size.width + 600), (int)(Procedure.fh*size.height + 5)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add(progressBar);
		
		content.add(row);
		aContainer.add(content);
	}
	
	/**
	 * Writes one kontrola_prenos row for each export attempt that reaches the file step, with
	 * USPELO "D" on success or "N" on failure. It records user, computer, time, target location
	 * and date range, with SKLAID fixed at 0 and VRPROM left empty.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "EXPORT");
		dodajUpis("APLIKACIJA", "FIK");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SKLAID", 0);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("VRPROM", "");
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		dodajUpis("USPELO", (aStatus ? "D" : "N"));
		insertTab("kontrola_prenos", false);
	}
}
