/*
 * Builds a Swing screen that exports data for one warehouse and date range. It writes three
 * pipe-delimited UTF-8 text files into a chosen folder: products with prices, business partners,
 * and sales lines. It then packs the three files into one MICM zip and deletes the text files. As
 * the user moves through the form, focus listeners call unosIspravanDo. printPressed handles both
 * the folder button and the export: it validates, has saEkrana copy the form into fields, resolves
 * sklaid, and then runs the three queries in a fixed order. The fields filled by saEkrana are the
 * state shared between validation and export.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ExportTXTICM extends ServisFrame {
	private static final long serialVersionUID = -8585390440933027808L;
	/**
	 * sifras is the warehouse code typed on screen, or 0 when the text is blank or not numeric
	 * (strToIntDef). sklaid is the internal warehouse ID looked up from it in printPressed, or 0
	 * when no row matches.
	 */
	private int sifras = 0, sklaid = 0;
	private Date datumOd = null, datumDo = null;
	/**
	 * Export folder. It starts empty, so the first folder dialog opens from that. Afterwards
	 * saEkrana sets it to the trimmed field text, passed through nullIfEmpty.
	 */
	private String lokacija = "";
	private JTextField txtSkladiste, txtSkladisteNaziv,
			txtSkladisteVrsta, txtDatumOd, txtDatumDo, txtLokacija;
	private JRadioButton rdbWeekly, rdbMonthly;
	
	public ExportTXTICM(Application aApp) {
		super(aApp);
		setTitle("Export podataka");
		pack();
	}

	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(234, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		txtSkladiste = SwingUtil.createSelectAllTextField(35, true, 4);
		// The warehouse code field is bounded by NumberDocument(3). ProveraUnosaListener runs
		// screen validation when the field loses focus.
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(205);
		// Two lookups on SKLA by SIFRA fill the read-only name and VRSTA_SKLADISTA fields.
		// unosIspravanDo treats an empty name field as an unknown code.
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNaziv,
				"SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteVrsta,
				"SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		rdbMonthly = SwingUtil.createJRadioButton("Mjesečni", false);
		// Weekly is the default choice. The radio choice only decides how printPressed derives the
		// date suffix of the output file names.
		rdbWeekly = SwingUtil.createJRadioButton("Sedmični", true);
	}

	protected void layoutComponentsEast(Container container) {

	}

	protected void layoutComponentsNorth(Container container) {
		JPanel content = createGridPane(0, 1);
		/*row 1start*/
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(rdbWeekly); rBtns.add(rdbMonthly);
		row.add(SwingUtil.createJLabel(" ", 80));
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		content.add(row);
		/*row 1end*/
		/*row 2start*/
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 80)); 
		// The folder is prefilled from Opcije.lprenos each time this row is laid out.
		row.add(txtLokacija); txtLokacija.setText(Opcije.lprenos);
		// The report name "izbor" makes printPressed open the folder chooser instead of exporting.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		/*row 2end*/
		/*row 3start*/
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80)); 
		row.add(txtSkladiste);
		row.add(txtSkladisteNaziv);
		row.add(txtSkladisteVrsta);
		content.add(row);
		/*row 3end*/
		/*row 4start*/
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80)); 
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 25)); 
		row.add(txtDatumDo);
		content.add(row);
		/*row 4end*/
		container.add(content);
	}

	protected void layoutComponentsSouth(Container container) {
		JPanel content = createGridPane(1, 2);
		content.add(createButton(new DoActionMreza(this, "Export podataka", "txt")));
		container.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport){
		if (aReport.equalsIgnoreCase("izbor")) {
			// The dialog starts from lokacija as last read by saEkrana, not from the text
			// currently in the field.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if(ifd.execute()){
				// Backslashes become forward slashes, so the paths built below with "/" joins stay
				// uniform.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSkladiste, true);
			}
			return;
		}
		// Validation also runs saEkrana, so sifras, dates and lokacija are current from here on.
		if(!unosIspravanDo(aControl)) return;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(datumDo);
		// getDay gives 0 for Sunday through 6 for Saturday, so adding 6 - getDay lands on the
		// Saturday closing a Sunday-started week. For example, a Wednesday (3) gets +3 days, a
		// Saturday gets +0, and a Sunday gets +6, which is the following Saturday.
		cal.add(Calendar.DAY_OF_MONTH, 7- cal.getTime().getDay() - 1);// 1 = monday - 0 = sunday in date.getDay() ...
		String datum = "";
		
		// Weekly builds yyyyMMdd from that Saturday. getYear counts from 1900 and getMonth is
		// zero-based, hence the +1900 and +1, and month and day are zero-padded to two digits.
		// Monthly uses datumDo itself instead: it slices formatDate output at positions 0-2, 3-5
		// and 6-10 (a dd.MM.yyyy layout) and reorders them to yyyyMMdd.
		if(rdbWeekly.isSelected())
			datum = String.valueOf(cal.getTime().getYear()+1900) + (cal.getTime().getMonth()+1 < 10 ? "0"+(cal.getTime().getMonth()+1) : (cal.getTime().getMonth()+1)) 
				+ (cal.getTime().getDate() < 10 ? "0"+cal.getTime().getDate() : cal.getTime().getDate());
		else datum = Util.formatDate(datumDo).substring(6, 10) + Util.formatDate(datumDo).substring(3, 5) + Util.formatDate(datumDo).substring(0, 2);

		// Conditions on the company code and the typed warehouse code select the SKLA row whose ID
		// filters the product and sales queries. With no match, sklaid stays 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID"); 
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		// One row per product in this warehouse's price list. The EAN comes from bar_kod, falling
		// back to the product's own code. The manufacturer is the partner name, falling back to
		// the lijekovi producer. The net manufacturer price is the invoice price on the latest UL,
		// IN or PU movement in the warehouse, falling back to NABCENA. GROUP BY N.SIFRA collapses
		// the multiple bar_kod rows a product may have into one line.
		String sql = "SELECT N.SIFRA AS PRODUCT_CODE, COALESCE(B.KOD, N.BAR_KOD) AS EAN_CODE, 0 AS MEDICINE_CODE, " +
				" N.FAB_BROJ AS REGISTRATION_CODE, N.NAZIV AS NAME, N.JM AS PACKAGING, " +
				" COALESCE(K.NAZIV, L.PROIZ) AS MANUFACTURER, COALESCE(L.ATC, '') AS ATC_CODE, " +
				"COALESCE((SELECT PS.FAKTCEN FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
				" WHERE P.SKLAID = C.SKLAID AND P.VRPROM IN('UL', 'IN', 'PU') AND PS.NOMENID = N.ID ORDER BY P.DPO DESC LIMIT 1), C.NABCENA) AS PRICE_NET_MAN, " +
				" C.PRODCENA AS PRICE_NET_DIS, '' AS PRICE_NET_RET, 'BAM' AS CURRENCY, P.PROCENAT AS VAT " +
				" FROM nomen AS N " +
				" LEFT OUTER JOIN porez AS P ON N.POREZID = P.ID " +
				" LEFT OUTER JOIN lijekovi AS L ON N.FAB_BROJ = L.SIFRA " +
				" LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID " +
				" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID " +
				" LEFT OUTER JOIN bar_kod AS B ON N.ID = B.NOMENID " +
				" WHERE C.SKLAID = ? GROUP BY N.SIFRA ORDER BY N.SIFRA";
		CursorTableModel result = DataCollector.vratiKursorZa(sql, params);
		try {
			// Product file PMICM<datum>.txt is written into the export folder.
			PrintWriter out = TextPrinter.createPrintWriter(
					new File(lokacija+"/PMICM" + datum+".txt").getAbsolutePath(), "UTF-8");
			// Each text column has any "|" replaced with "_", so every line keeps a fixed count of
			// pipe-separated columns. Numeric columns are written as Java prints doubles.
			for(int i = 0; i < result.getRowCount(); i++)
				out.println(
					result.getIntAtCol(i, "PRODUCT_CODE")+"|"+result.getStringAtCol(i, "EAN_CODE").replace("|", "_")+"|"+result.getIntAtCol(i, "MEDICINE_CODE")+"|"+result.getStringAtCol(i, "REGISTRATION_CODE").replace("|", "_")+"|"+
					result.getStringAtCol(i, "NAME").replace("|", "_")+"|"+result.getStringAtCol(i, "PACKAGING").replace("|", "_")+"|"+result.getStringAtCol(i, "MANUFACTURER").replace("|", "_")+"|"+result.getStringAtCol(i, "ATC_CODE").replace("|", "_")+"|"+
					result.getDoubleAtCol(i, "PRICE_NET_MAN")+"|"+result.getDoubleAtCol(i, "PRICE_NET_DIS")+"|"+result.getStringAtCol(i, "PRICE_NET_RET")+"|"+result.getStringAtCol(i, "CURRENCY").replace("|", "_")+"|"+
					result.getDoubleAtCol(i, "VAT"));	            	
			out.flush();
			out.close();
		} catch (Exception e) {
			// On failure the message is logged, the user is told, and the method returns before
			// the remaining files and the zip are made.
			System.err.println(e.getMessage());
			SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom exporta podataka!(Greška #1)");
			return;
		}
		
		params.clear();params.add(Procedure.sifra_preduzeca);
		// Every partner of the company is exported, not only those with sales. Place names ending
		// in a digit are read as a name followed by a five-character postal code. For a name like
		// "Town NNNNN", CITY drops the last six characters (space included) and ZIP_CODE keeps the
		// last five. Other names give empty city and ZIP.
		sql = "SELECT K.SIFRA AS CUSTOMER_CODE, K.NAZIV AS NAME, COALESCE(D.NAZIV, '') AS COUNTRY, " +
				" COALESCE((SELECT SUBSTRING(ME.NAZIV, 1, LENGTH(ME.NAZIV) - 6) FROM mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS CITY, K.ADRESA AS ADDRESS, " +
				" K.IDENTBROJ AS ID_NUMBER,  " +
				" COALESCE((SELECT SUBSTR(ME.NAZIV FROM -5 FOR 5) AS PTT FROM mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS ZIP_CODE, " +
				" K.CHANNEL AS CHANNEL_CODE " +
				" FROM komt AS K " +
				" LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " +
				" LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA " +
				" WHERE K.SIFRAP = ?";
		result = DataCollector.vratiKursorZa(sql, params);
		try {
			PrintWriter out = TextPrinter.createPrintWriter(
					new File(lokacija+"/CMICM" + datum+".txt").getAbsolutePath(), "UTF-8");
			for(int i = 0; i < result.getRowCount(); i++)
				out.println(
					result.getIntAtCol(i, "CUSTOMER_CODE")+"|"+result.getStringAtCol(i, "NAME").replace("|", "_")+"|"+result.getStringAtCol(i, "COUNTRY").replace("|", "_")+"|"+
					result.getStringAtCol(i, "CITY").replace("|", "_")+"|"+result.getStringAtCol(i, "ADDRESS").replace("|", "_")+"|"+result.getStringAtCol(i, "ID_NUMBER").replace("|", "_")+"|"+
					result.getStringAtCol(i, "ZIP_CODE").replace("|", "_")+"|"+result.getIntAtCol(i, "CHANNEL_CODE"));	            	
			out.flush();
			out.close();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom exporta podataka!(Greška #2)");
			return;
		}
		
		params.clear();params.add(sklaid);
		// Parameter order must match the placeholders: warehouse ID, then the start and end dates
		// for BETWEEN, which includes both ends.
		params.add(datumOd);params.add(datumDo);
		// Only IZ movements of the warehouse in the range are exported. Quantity and net amount
		// are summed per document date, product code and customer code. Each line also carries the
		// customer's postal code and channel.
		sql = "SELECT N.SIFRA, COALESCE((SELECT SUBSTR(ME.NAZIV FROM -5 FOR 5) AS PTT FROM mesto AS ME WHERE ME.SIFRA = K.MESTO AND ME.NAZIV REGEXP '[0-9]$'), '') AS ZIP_CODE, " +
				" K.SIFRA AS CUSTOMER_CODE, K.CHANNEL AS CHANNEL_CODE, P.DPO AS DATE, SUM(PS.KOL) AS QUANTITY, SUM(PS.IZNMALD) AS NET_TURNOVER " +
				" FROM promet AS P " +
				" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
				" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
				" WHERE P.SKLAID = ? AND P.VRPROM = 'IZ' AND " +
				" P.DPO BETWEEN ? AND ? GROUP BY P.DPO, N.SIFRA, K.SIFRA ORDER BY P.DPO, N.SIFRA, K.SIFRA";
		result = DataCollector.vratiKursorZa(sql, params);
		try {
			PrintWriter out = TextPrinter.createPrintWriter(
					new File(lokacija+"/TMICM" + datum+".txt").getAbsolutePath(), "UTF-8");
			for(int i = 0; i < result.getRowCount(); i++)
				out.println(
					result.getIntAtCol(i, "SIFRA")+"|"+result.getStringAtCol(i, "ZIP_CODE").replace("|", "_")+"|"+result.getIntAtCol(i, "CUSTOMER_CODE")+"|"+
					result.getIntAtCol(i, "CHANNEL_CODE")+"|"+Util.formatDate(result.getDateAtCol(i, "DATE"))+"|"+result.getDoubleAtCol(i, "QUANTITY")+"|"+result.getDoubleAtCol(i, "NET_TURNOVER"));	            	
			out.flush();
			out.close();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom exporta podataka!(Greška #3)");
			return;
		}
		// Entry order in the zip is sales, partners, then products.
		String[] srcFiles = new String[] {lokacija+"/TMICM"+datum+".txt", lokacija+"/CMICM"+datum+".txt", lokacija+"/PMICM"+datum+".txt"};
		try {
			byte[] buffer = new byte[1024];
			// The archive MICM<datum>.zip shares the date suffix, so a second export for the same
			// period overwrites it.
			ZipOutputStream zos = new ZipOutputStream(
					new FileOutputStream(lokacija+"/MICM"+datum+".zip"));			
			for (int i = 0; i < srcFiles.length; i++) {
				File srcFile = new File(srcFiles[i]);
				FileInputStream fis = new FileInputStream(srcFile);
				// Entries are named by bare file name, without the folder path.
				zos.putNextEntry(new ZipEntry(srcFile.getName()));
				// The file is copied in 1 KB chunks until read returns -1 at end of file.
				int length; while ((length = fis.read(buffer)) > 0) zos.write(buffer, 0, length);
				zos.closeEntry(); fis.close();
			}
			zos.close();
		} catch (IOException ioe) {
			System.err.println(ioe.getMessage());
			SwingUtil.prikaziNeispravanUnos(this,
					"Desila se greška prilikom zipovanja podatka!");
		} finally {new File(lokacija+"/TMICM"+datum+".txt").delete();
		new File(lokacija+"/CMICM"+datum+".txt").delete();
		new File(lokacija+"/PMICM"+datum+".txt").delete();}
		
		// This message also appears after a zip error, because that catch does not return.
		SwingUtil.prikaziInformaciju(this, "Export podataka je završen, možete podatke naći na predhodno izabranoj lokaciji!");
	}
	
	protected void layoutComponentsWest(Container container) {

	}

	/**
	 * Always false; the screen deletes nothing.
	 */
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public void naEkran() {

	}

	public void saEkrana() {
		// A blank or non-numeric code gives 0, which unosIspravanDo rejects. Unparsable dates are
		// handled by the null checks that follow in unosIspravanDo.
		sifras = NumberUtil.strToIntDef(txtSkladiste.getText(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText()
				.trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in field order and stop at the control that lost focus, so leaving a field
		// only checks the fields above it. Leaving the warehouse field skips everything, because
		// its name lookup may not have filled yet. Any other control, such as the export button,
		// gets every check.
		if (aControl == txtSkladiste)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		// A code with no matching SKLA row leaves the name field empty and is rejected here.
		if (sifras != 0 && txtSkladisteNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		
		if(aControl == txtDatumOd) return true;
		
		if(datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if(aControl == txtDatumDo) return true;
		
		if(datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal start and end dates pass; only a start after the end is refused.
		if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

	/**
	 * Always false; nothing is saved from this screen.
	 */
	public boolean upis() {
		return false;
	}

}
