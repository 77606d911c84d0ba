/*
 * Exports trade records for the two warehouses linked to a chosen pump into a fixed-width text
 * file, then zips it and uploads it by FTP. The user types only the pump code and the two dates.
 * unosIspravanDo looks up the pump row to fill in both warehouse codes and the base location, and
 * resolves each code to a warehouse id. printPressed reads the screen back through saEkrana,
 * resolves the ids again, runs one UNION query and writes a line per row under lokacija/TXT. It
 * then copies, zips and sends the files. Every readTab here is preceded by its own dodajUslov
 * calls that set its filter.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The layout hooks, onShow, saEkrana, unosIspravanDo and printPressed are overrides of
 * IzvjestajFrame; the east and west areas and onShow are left empty.
 */
public class PrepisUTxtZP extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtPumpa, txtPumpaNatpis, txtSifras1, txtSifras1Natpis, txtSifras2, txtSifras2Natpis, txtDatumOd,
			txtDatumDo, txtLokacija;
	/**
	 * sklaid1 and sklaid2 are skla table ids resolved from the warehouse codes sifras1 and
	 * sifras2, and stay 0 when no row matches; godina is bound as a query parameter only when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0, pumpa = 0, sifras1 = 0, sifras2 = 0, sklaid1 = 0, sklaid2 = 0;
	private Date datumOd = null, datumDo = null;
	/**
	 * Base directory taken from the pump row; the TXT and ZIP subfolders used for the export are
	 * built under it.
	 */
	private String lokacija = " ";
	/**
	 * The FTP connection values are loaded from the ftp table in printPressed; filenameTxt holds
	 * the absolute path of the text file written there.
	 */
	private String server = "", username = "", password = "", filenameTxt = "", lokacijaZaKreiranjeTxt = "",
			lokacijaZaKopiranjeTxt = "";

	public PrepisUTxtZP(Application aApp) {
		super(aApp);
		setTitle("Prepis u tekstualni fajl");
		// The year is captured once, at construction, from Procedure.godina_preduzeca.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		// Pump code field: its focus listeners run input validation and show the PUMPA NAZIV for
		// the typed SIFRA, and its key listener ties it to a PUMPA browse.
		txtPumpa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPumpa.setDocument(new NumberDocument(3));
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
		txtPumpa.addFocusListener(
				new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		txtPumpa.addKeyListener(new BrowseListener(txtPumpa, "PUMPA", "SIFRA", "NAZIV", application,
				"registar.pumpe"));

		// The warehouse codes and the location are read-only: unosIspravanDo fills them from the
		// pump row, so they change only through the pump code.
		txtSifras1 = SwingUtil.createReadOnlyTextField(35);
		txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);
		txtSifras2 = SwingUtil.createReadOnlyTextField(35);
		txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);

		txtLokacija = SwingUtil.createReadOnlyTextField(320);

		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Five rows: pump, warehouse 1, warehouse 2, location and the date range.
		JPanel content = createGridPane(5, 1);
		JPanel pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Objekat:", 58));
		pane.add(txtPumpa);
		pane.add(txtPumpaNatpis);
		content.add(pane);
		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Skladište1:", 58));
		pane.add(txtSifras1);
		pane.add(txtSifras1Natpis);
		content.add(pane);
		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Skladište2:", 58));
		pane.add(txtSifras2);
		pane.add(txtSifras2Natpis);
		content.add(pane);
		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Lokacija:", 58));
		pane.add(txtLokacija);
		content.add(pane);
		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Datum od:", 58));
		pane.add(txtDatumOd);
		pane.add(SwingUtil.createJLabel("do:", 15));
		pane.add(txtDatumDo);
		content.add(pane);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// printPressed matches the button name "Prenos podataka" without regard to case, so a
		// button with any other name does nothing there.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos podataka", "")));

		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric codes parse to 0. The dates go through Util.strToDate, and the
		// query treats a null date as having no bound on that side.
		pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
		lokacija = txtLokacija.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		String hql = "";
		
		// The warehouse ids are resolved again from the codes now on screen, so the query uses the
		// codes shown even if no validation ran after they last changed.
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
		
		CursorTableModel ctm = null;

		if (aName.equalsIgnoreCase("Prenos podataka")) {

			 // Two SELECTs joined by UNION. The first sums all movement types except PU, PI and GR
			 // per warehouse, type, document and product. The second takes only GR and groups by
			 // date instead of document, so its totals are per day. Both return nula as s.sifra
			 // minus itself, which is zero for any matched warehouse and feeds the first two
			 // output columns. The placeholders in each half are two warehouse ids, then the year
			 // and the date bounds when present.
			 hql = " SELECT (s.sifra)sifras,promet.dok,promet.vrprom,coalesce(p.sifra,0)prs,promet.dpo,coalesce(k.sifra,0)sifrak,"
					+ "promet.racun,promet.dpor, sum(promets.iznd)iznd,sum(promets.ulpdv)ulpdv,sum(promets.iznred+promets.iznred1)iznred,sum(promets.ulpdvtros)ulpdvtros,"
					+ " sum(promets.iznrazd)iznrazd,sum(promets.iznmald)iznmald,sum(promets.izpdv)izpdv,coalesce(k.identbroj,' ')identbroj,"
					+ "coalesce(k.pdvbroj,' ')pdvbroj,coalesce(k.naziv,' ')naziv,n.proizvod,(s.sifra-s.sifra)nula"
					+ " from promet " + " LEFT OUTER JOIN promets ON promet.id=promets.prometid "
					+ " LEFT OUTER JOIN skla s ON promet.sklaid=s.id "
					+ " LEFT OUTER JOIN skla p ON promet.prsid=p.id "
					+ " LEFT OUTER JOIN komt k ON promet.komtid=k.id " + " LEFT OUTER JOIN nomen n ON promets.nomenid=n.id "
					+ " WHERE (promet.sklaid=? or promet.sklaid=? ) "
					+ (Opcije.viseGodina ? " AND promet.GODINA=? " : "")
					+ " and promet.vrprom not in ('PU','PI','GR') "
					+ (datumOd != null ? " and promet.dpo>=?  " : " ")
					+ (datumDo != null ? " and promet.dpo<=? " : "")
					+ " GROUP BY promet.sklaid,promet.vrprom,promet.dok,n.proizvod  "
					+ " UNION " 
					+ " SELECT (s.sifra)sifras,promet.dok,promet.vrprom,coalesce(p.sifra,0)prs,promet.dpo,coalesce(k.sifra,0)sifrak, " 
					+ " promet.racun,promet.dpor, " 
					+ " sum(promets.iznd)iznd,sum(promets.ulpdv)ulpdv,sum(promets.iznred+promets.iznred1)iznred,sum(promets.ulpdvtros)ulpdvtros, " 
					+ " sum(promets.iznrazd)iznrazd,sum(promets.iznmald)iznmald,sum(promets.izpdv)izpdv, " 
					+ " coalesce(k.identbroj,' ')identbroj,coalesce(k.pdvbroj,' ')pdvbroj,coalesce(k.naziv,' ')naziv,n.proizvod,(s.sifra-s.sifra)nula " 
					+ " from promet " 
					+ " LEFT OUTER JOIN promets ON promet.id=promets.prometid " 
					+ " LEFT OUTER JOIN skla s ON promet.sklaid=s.id " 
					+ " LEFT OUTER JOIN skla p ON promet.prsid=p.id " 
					+ " LEFT OUTER JOIN komt k ON promet.komtid=k.id " 
					+ " LEFT OUTER JOIN nomen n ON promets.nomenid=n.id " 
					+ " WHERE (promet.sklaid=? or promet.sklaid=? ) "
					+ (Opcije.viseGodina ? " AND promet.GODINA=? " : "")
					+ " and promet.vrprom in ('GR') "
					+ (datumOd != null ? " and promet.dpo>=?  " : " ")
					+ (datumDo != null ? " and promet.dpo<=? " : "")
					+ " GROUP BY promet.sklaid,promet.vrprom,promet.dpo,n.proizvod  ";

			// The order must match the placeholders exactly. For example, with viseGodina off and
			// both dates set, the list is sklaid1, sklaid2, datumOd, datumDo, then the same four
			// again, for eight values in all.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid1);
			params.add(sklaid2);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			if(datumOd!=null) params.add(datumOd);
			if(datumDo!=null) params.add(datumDo);
			params.add(sklaid1);
			params.add(sklaid2);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			if(datumOd!=null) params.add(datumOd);
			if(datumDo!=null) params.add(datumDo);

			ctm = DataCollector.vratiKursorZa(hql, params);
			
			// -------------------TEXT FAJL------------------------------------
			if (ctm.getRowCount() > 0) {

				try 
				{
					File f = null;
					PrintWriter out = null;
					// The file is named after the first warehouse code; for example, sifras1 = 12
					// gives lokacija/TXT/PrInfo12.txt.
					f = new File(lokacija + "/TXT/PrInfo" + sifras1 + ".txt");
					filenameTxt = f.getAbsolutePath();

					out = TextPrinter.createPrintWriter(filenameTxt);

					for (int i = 0; i < ctm.getRowCount(); i++) {
						// Each field is padded and then cut to a fixed width with substring, so
						// longer values are truncated. Dates are read as text in YYYY-MM-DD order
						// and rearranged to DD.MM.YYYY. Each amount is formatted with two decimals
						// and padded on the left to 10. Its characters 0 to 7 and 8 to 10 are then
						// joined with ".", so the output has a dot whatever separator the
						// formatter used. For example, 1234.5 gives "   1234.50". The field widths
						// add up to 211 characters per line.
						out.println(TextUtil.padRight(ctm.getStringAtCol(i, "NULA"), 1, " ").substring(0, 1)
								+ TextUtil.padRight(ctm.getStringAtCol(i, "NULA"), 1, " ").substring(0, 1) 
								+ TextUtil.padLeft(ctm.getStringAtCol(i, "DOK"), 6, " ").substring(0, 6) 
								+ TextUtil.padRight(String.valueOf(ctm.getValueAt(i, "DPO")), 10, " ").substring(8, 10) 
								+ "."
								+ TextUtil.padRight(String.valueOf(ctm.getValueAt(i, "DPO")), 10, " ").substring(5, 7) 
								+ "."
								+ TextUtil.padRight(String.valueOf(ctm.getValueAt(i, "DPO")), 10, " ").substring(0, 4) 
								+ TextUtil.padLeft(ctm.getStringAtCol(i, "SIFRAK"), 5, " ").substring(0, 5) 
								+ TextUtil.padLeft(ctm.getStringAtCol(i, "RACUN"), 15, " ").substring(0, 15)
								+ TextUtil.padRight(String.valueOf(ctm.getValueAt(i, "DPOR")), 10, " ").substring(8, 10) 
								+ "."
								+ TextUtil.padRight(String.valueOf(ctm.getValueAt(i, "DPOR")), 10, " ").substring(5, 7) 
								+ "."
								+ TextUtil.padRight(String.valueOf(ctm.getValueAt(i, "DPOR")), 10, " ").substring(0, 4)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZND"), "#######0.00").toString(), 10, " ").substring(0, 7)  
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZND"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "ULPDV"), "#######0.00").toString(), 10, " ").substring(0, 7)
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "ULPDV"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZNRED"), "#######0.00").toString(), 10, " ").substring(0, 7)
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZNRED"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "ULPDVTROS"), "#######0.00").toString(), 10, " ").substring(0, 7)
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "ULPDVTROS"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZNRAZD"), "#######0.00").toString(), 10, " ").substring(0, 7)
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZNRAZD"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZNMALD"), "#######0.00").toString(), 10, " ").substring(0, 7)
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZNMALD"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZPDV"), "#######0.00").toString(), 10, " ").substring(0, 7)
								+ "."
								+ TextUtil.padLeft(NumberUtil.formatNumber(ctm.getDoubleAtCol(i, "IZPDV"), "#######0.00").toString(), 10, " ").substring(8, 10)
								+ TextUtil.padRight(ctm.getStringAtCol(i, "IDENTBROJ"), 13, " ").substring(0, 13) 
								+ TextUtil.padRight(ctm.getStringAtCol(i, "PDVBROJ"), 12, " ").substring(0, 12)
								+ TextUtil.padLeft(ctm.getStringAtCol(i, "PROIZVOD"), 20, " ").substring(0, 20) 
								+ TextUtil.padLeft(ctm.getStringAtCol(i, "NAZIV"), 40, " ").substring(0, 40)
								+ TextUtil.padLeft(ctm.getStringAtCol(i, "VRPROM"), 2, " ").substring(0, 2) 
								+ TextUtil.padRight(ctm.getStringAtCol(i, "SIFRAS"), 3, " ").substring(0, 3)
								+ TextUtil.padRight(ctm.getStringAtCol(i, "PRS"), 3, " ").substring(0, 3));
					}
					out.flush();
					out.close();
				} catch (Exception x) {
					// Any error while writing is logged and reported, and the zip and FTP steps
					// below are skipped.
					SystemOut.println(x);
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				}
			} else {
				// An empty result writes no file and stops before the zip and FTP steps.
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}

			// Lokacije za kreiranje i kopiranje txt fajla prije ftp slanja
			lokacijaZaKreiranjeTxt = lokacija + "/ZIP/";
			lokacijaZaKopiranjeTxt = lokacija + "/TXT/";

			// username, server, password uzmi iz FTP tabele
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca) ;
			// FTP settings come from the company's ftp row. If the row is missing, all three
			// values become empty strings and are still passed to ConnFtp.
			ctm = readTab("ftp");		
			result = !ctm.isEmpty();
			server = result ? ctm.getStringAtCol("SERVER") :"";
			username = result ? ctm.getStringAtCol("USERNAME") :"" ;
			password = result ? ctm.getStringAtCol("PASSWORD") :"";

			// Kopiranje txt fajlova izmedju ZIP i TXT direktorijuma
			CopyFile.copyDirFilesExt(lokacijaZaKreiranjeTxt, lokacijaZaKopiranjeTxt, "txt");

			// u ZIP direktorijumu se formira zip fajl
			File zipFile = new File(lokacijaZaKreiranjeTxt + "/PrInfo" + sifras1 + ".zip");
			
			// Any old zip is deleted first, so the exists check below shows whether this run
			// produced one.
			if (zipFile.exists()) {
				zipFile.delete();
			}
			
			String filenameZip = zipFile.getAbsolutePath();
			// The zip is built from the .txt files in the TXT folder, which includes any files
			// copied there from the ZIP folder just before.
			boolean zipovano = ZipDirectory.zipDir(lokacijaZaKopiranjeTxt, filenameZip, "txt");
			
			// The upload runs only when the zip file exists and zipDir reported success; either
			// failure shows "no data to transfer" instead of an upload error.
			if (zipFile.exists()) {
				if (zipovano) {  
					// The first array passes "-s" followed by the server and login. The second
					// gives the remote name /PrInfo<sifras1>.zip and then the local zip path. The
					// outcome is read from ftp_con.error.
					ConnFtp ftp_con = new ConnFtp(new String[] { "-s", server, username, password },
										new String[] { "/PrInfo" + sifras1 + ".zip", filenameZip });
					if (!ftp_con.error) {
						SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
						SwingUtil.setFocusTo(txtDatumOd, true);
					}
					else  {	
						SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
						SwingUtil.setFocusTo(txtDatumOd, true);
					}
				} else {
					SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
					SwingUtil.setFocusTo(txtDatumOd, true);
				}
			} else {
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtDatumOd, true);
			}
		} 
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop once they reach the control being validated. Leaving
		// the pump field therefore passes at once, and later fields are checked only against the
		// fields above them.
		if (aControl == txtPumpa)
		{
			return true;
		}

		saEkrana();
		if (pumpa == 0) 
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe!");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}

		// The pump row supplies both warehouse codes and the location. A missing row gives codes
		// of 0 and an empty location, and the warehouse checks below then fail.
		dodajUslov("SIFRA", pumpa);
		CursorTableModel rs = readTab("pumpa");		
		sifras1 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS1") : 0 ;
		sifras2 = !rs.isEmpty() ? rs.getIntAtCol("SIFRAS2") : 0 ;
		lokacija = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") :"";
		txtLokacija.setText(lokacija);

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca) ;
		dodajUslov("SIFRA", sifras1);
		rs = readTab("skla");
		sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// When no warehouse matches, its name and code fields are cleared, so the screen never
		// shows a stale warehouse.
		txtSifras1Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		txtSifras1.setText(!rs.isEmpty() ? "" + rs.getIntAtCol("SIFRA") : "");
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca) ;
		dodajUslov("SIFRA", sifras2);
		rs = readTab("skla");
		sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		txtSifras2Natpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") :"");
		txtSifras2.setText(!rs.isEmpty() ? "" + rs.getIntAtCol("SIFRA") :"");
		
		// Each of the two warehouses must resolve to an existing skla row for the company before
		// the dates are checked.
		if (sklaid1 == 0) 
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pumpe pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (sklaid2 == 0) 
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište prodavnice pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras2, true);
			return false;
		}

		if (aControl == txtDatumOd)
		{
			return true;
		}
		if (datumOd == null) 
		{
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
		{
			return true;
		}
		if (datumDo == null) 
		{
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal start and end dates pass, because only a start date after the end date is
		// rejected.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

}
