/*
 * Exports a company's goods movement documents for a chosen date range as fixed-width text, then
 * zips the text and sends it over FTP. saEkrana copies the screen into fields, and both
 * printPressed and unosIspravanDo call it first. printPressed runs a two-branch UNION over promet
 * and its promets lines and writes one line per row to TXT/P<identbroj>.txt under lokacija. It
 * then archives the TXT folder into ZIP/P<identbroj>.zip and hands the archive to ConnFtp, using
 * server settings read from the ftp table. unosIspravanDo checks the two date fields in screen
 * order.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.TextUtil;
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

public class PrepisUTxtKnjigovodstvo extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no initializer, so values assigned by initComponents during super(aApp)
	 * are not reset when field initializers run after the superclass constructor returns.
	 */
	private JTextField txtDatumOd, txtDatumDo;
	private JTextField txtLokacija;
	/**
	 * Copied from Procedure.godina_preduzeca in the constructor, and bound into the query only
	 * when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	/**
	 * Null means the matching date condition is left out of the SQL and its value is left out of
	 * upiti.
	 */
	private Date datumOd = null, datumDo = null;
	private String lokacija = " ";
	/**
	 * Set from the ftp settings row in printPressed, or to empty strings when readTab returns no
	 * row.
	 */
	private String server = "";
	private String username = "";
	private String password = "";
	private String filenameTxt = "";
	/**
	 * The ZIP folder that receives the archive and the TXT folder that is zipped, both rebuilt
	 * from lokacija on each export.
	 */
	private String lokacijaZaKreiranjeTxt = "";
	private String lokacijaZaKopiranjeTxt = "";

	/**
	 * The export root is fixed to c:/Prenos here, which replaces the field's initial single space.
	 */
	public PrepisUTxtKnjigovodstvo(Application aApp) {
		super(aApp);
		lokacija = "c:/Prenos";

		// txtLokacija is assigned only in initComponents, so that method must already have run
		// inside super(aApp), or this line throws a NullPointerException.
		txtLokacija.setText(lokacija);
		setTitle("Prepis u tekstualni fajl");
		this.godina = Procedure.godina_preduzeca;
		pack();
	}

	protected void initComponents() {
		txtLokacija = SwingUtil.createReadOnlyTextField(320);
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		// Text accepted here is later parsed by Util.strToDate in saEkrana.
		txtDatumOd.setDocument(new DateDocument());
		// Both date fields get a listener built with this form; unosIspravanDo tells the two
		// fields apart by reference.
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(java.awt.Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(java.awt.Container aContainer) {
		JPanel pGrid = createGridPane(0, 1);
		JPanel p = createFlowPane();
		p.add(SwingUtil.createJLabel("Lokacija:", 58));
		p.add(txtLokacija);
		pGrid.add(p);
		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Datum od:", 58));
		p.add(txtDatumOd);
		p.add(SwingUtil.createJLabel("do:", 15));
		p.add(txtDatumDo);
		pGrid.add(p);
		aContainer.add(pGrid);
	}

	@Override
	protected void layoutComponentsSouth(java.awt.Container aContainer) {
		JPanel pGrid = createGridPane(1, 1);
		// printPressed acts only when aName equals this label, ignoring case.
		pGrid.add(createButton(new IzvStampaPodatakaAction(this,
				"Prenos podataka", "")));
		aContainer.add(pGrid);
	}

	@Override
	protected void layoutComponentsWest(java.awt.Container aContainer) {

	}

	@Override
	public void saEkrana() {
		lokacija = txtLokacija.getText().trim();
		// A null result counts as no date: printPressed drops that filter, and unosIspravanDo
		// reports the date as missing.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Runs the query, text file, zip and upload in that order. Each exit inside the branch shows a
	 * message and moves focus back to the start date.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();

		if (aName.equalsIgnoreCase("Prenos podataka")) {
			// Values are added in the order their ? markers appear: for each UNION branch, the
			// company code, then the year if viseGodina is set, then the start and end dates when
			// present. Example: with viseGodina off and both dates set, this gives six values:
			// company, start, end, company, start, end.
			ArrayList<Object> upiti = new ArrayList<Object>();
			upiti.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				upiti.add(godina);
			if (datumOd != null)
				upiti.add(datumOd);
			if (datumDo != null)
				upiti.add(datumDo);
			upiti.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				upiti.add(godina);
			if (datumOd != null)
				upiti.add(datumOd);
			if (datumDo != null)
				upiti.add(datumDo);
			String sGodinaPromet = "";
			String sDatumOd = "";
			String sDatumDo = "";
			// Each optional condition is appended in the same order in which its value was added
			// above, so the two sequences must change together.
			if (Opcije.viseGodina) {
				sGodinaPromet = " AND promet.GODINA=? ";
			}
			if (datumOd != null) {

				sDatumOd = " and promet.dpo>=?  ";
			}

			if (datumDo != null) {

				sDatumDo = " and promet.dpo<=? ";
			}

			// The first branch takes every movement type except GR, joins the customer through
			// promet.komtid and sums promets amounts per warehouse, type, partner warehouse,
			// document and proizvod. The GR branch joins komt on id 0, so its customer columns
			// come from that row or from the coalesce defaults, and it groups by date instead of
			// by document. Both branches list the same columns in the same order, as UNION
			// requires, and UNION without ALL drops rows that are identical in every column.
			String sql = "SELECT (s.sifra)sifras,promet.dok,promet.vrprom,"
					+ "coalesce(p.sifra,0)prs,promet.dpo,coalesce(k.sifra,0)sifrak,"
					+ "promet.racun,promet.dpor,promet.valuta, "
					+ " sum(promets.iznfakt)iznfakt,sum(promets.iznrabat)iznrabat,sum(promets.iznd)iznd,sum(promets.ulpdv)ulpdv,"
					+ "sum(promets.iznred+promets.iznred1)iznred,sum(promets.ulpdvtros)ulpdvtros, "
					+ " sum(promets.iznrazd)iznrazd,sum(promets.iznmald)iznmald,sum(promets.izpdv)izpdv,sum(promets.iznosrab)iznosrab,"
					+ "coalesce(k.identbroj,' ')identbroj,coalesce(k.pdvbroj,' ')pdvbroj,coalesce(k.naziv,' ')naziv,"
					+ "concat(coalesce(m.naziv,' '),' ',coalesce(k.adresa,' '))adresa,"
					+ "coalesce(k.pdv,'N')pdv,coalesce(k.entitet,'RS ')entitet,n.proizvod,(s.sifra-s.sifra)nula  "
					+ "from promet "
					+ " LEFT OUTER JOIN promets ON promet.id=promets.prometid "
					+ " LEFT OUTER JOIN skla s ON promet.sklaid=s.id "
					+ " LEFT OUTER JOIN skla p ON promet.prsid=p.id "
					+ " LEFT OUTER JOIN komt k ON promet.komtid=k.id "
					+ " LEFT OUTER JOIN mesto m ON k.mesto=m.sifra "
					+ " LEFT OUTER JOIN nomen n ON promets.nomenid=n.id "
					+ " WHERE s.sifrap=? "
					+ (Opcije.viseGodina ? sGodinaPromet : "")
					+ " and promet.vrprom not in ('GR') "
					+ (datumOd != null ? sDatumOd : " ")
					+ (datumDo != null ? sDatumDo : "")
					+ " GROUP BY promet.sklaid,promet.vrprom,promet.prsid,promet.dok,n.proizvod "
					+ " UNION"

					+ " SELECT (s.sifra)sifras,promet.dok,promet.vrprom,"
					+ "coalesce(p.sifra,0)prs,promet.dpo,coalesce(k.sifra,0)sifrak,"
					+ "promet.racun,promet.dpor,promet.valuta, "
					+ " sum(promets.iznfakt)iznfakt,sum(promets.iznrabat)iznrabat,sum(promets.iznd)iznd,sum(promets.ulpdv)ulpdv,"
					+ "sum(promets.iznred+promets.iznred1)iznred,sum(promets.ulpdvtros)ulpdvtros, "
					+ " sum(promets.iznrazd)iznrazd,sum(promets.iznmald)iznmald,sum(promets.izpdv)izpdv,sum(promets.iznosrab)iznosrab,"
					+ "coalesce(k.identbroj,' ')identbroj,coalesce(k.pdvbroj,' ')pdvbroj,coalesce(k.naziv,' ')naziv,"
					+ "concat(coalesce(m.naziv,' '),' ',coalesce(k.adresa,' '))adresa,"
					+ "coalesce(k.pdv,'N')pdv,coalesce(k.entitet,'RS ')entitet,n.proizvod,(s.sifra-s.sifra)nula "
					+ " from promet "
					+ " LEFT OUTER JOIN promets ON promet.id=promets.prometid "
					+ " LEFT OUTER JOIN skla s ON promet.sklaid=s.id "
					+ " LEFT OUTER JOIN skla p ON promet.prsid=p.id "
					+ " LEFT OUTER JOIN komt k ON 0=k.id "
					+ " LEFT OUTER JOIN mesto m ON k.mesto=m.sifra "
					+ " LEFT OUTER JOIN nomen n ON promets.nomenid=n.id "
					+ " WHERE s.sifrap=? "
					+ (Opcije.viseGodina ? sGodinaPromet : "")
					+ " and promet.vrprom in ('GR') "
					+ (datumOd != null ? sDatumOd : " ")
					+ (datumDo != null ? sDatumDo : "")
					+ " GROUP BY promet.sklaid,promet.vrprom,promet.dpo,n.proizvod  "

			;
			CursorTableModel data = DataCollector.vratiKursorZa(sql, upiti);

			// Zipping and upload below run only when rows are found.
			if (data.getRowCount() > 0) {

				try {
					// The name depends only on the company's identbroj, so every export for that
					// company writes to the same path.
					filenameTxt = new File(lokacija
							+ "/TXT/"
							+ String.format("P%s.txt",
									Procedure.identbroj_preduzeca))
							.getAbsolutePath();

					PrintWriter out = TextPrinter
							.createPrintWriter(filenameTxt);

					// Each amount is formatted with two decimals, padded to 10 and rebuilt from
					// characters 0-6, a dot and characters 8-9. This writes a dot whatever
					// separator the formatter put at position 7. Example: 1234.5 formats as
					// 1234.50, is padded with three leading spaces and is written as those ten
					// characters.
					for (int i = 0; i < data.getRowCount(); i++) {

						// Widths in order: DOK 8, DPO 10, SIFRAK 6, RACUN 25, DPOR 10, VALUTA 10,
						// ten amounts of 10 each, PROIZVOD 1, IDENTBROJ 13, PDVBROJ 12, NAZIV 40,
						// ADRESA 70, PDV 1, ENTITET 3, VRPROM 2, SIFRAS 3 and PRS 3, for 317
						// characters. Each date's text is padded to 10 and rebuilt from characters
						// 8-9, 5-6 and 0-3 joined by dots, so year-month-day text is written as
						// day.month.year.
						out.println(TextUtil.padLeft(
								data.getStringAtCol(i, "DOK"), 8, " ")
								.substring(0, 8)
								+ TextUtil
										.padRight(
												String.valueOf(data.getValueAt(i, "DPO")),
												10, " ").substring(8, 10)
								+ "."
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "DPO")), 10, " ")
										.substring(5, 7)
								+ "."
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "DPO")), 10, " ")
										.substring(0, 4)
								+ TextUtil.padLeft(
										data.getStringAtCol(i, "SIFRAK"), 6, " ")
										.substring(0, 6)
								+ TextUtil
										.padLeft(
												data.getStringAtCol(i, "RACUN"),
												25, " ").substring(0, 25)
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "DPOR")), 10, " ")
										.substring(8, 10)
								+ "."
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "DPOR")), 10, " ")
										.substring(5, 7)
								+ "."
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "DPOR")), 10, " ")
										.substring(0, 4)
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "VALUTA")), 10,
										" ").substring(8, 10)
								+ "."
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "VALUTA")), 10,
										" ").substring(5, 7)
								+ "."
								+ TextUtil.padRight(
										String.valueOf(data.getValueAt(i, "VALUTA")), 10,
										" ").substring(0, 4)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNFAKT"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNFAKT"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNRABAT"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNRABAT"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZND"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZND"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"ULPDV"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"ULPDV"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+

								TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNRED"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNRED"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"ULPDVTROS"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"ULPDVTROS"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNRAZD"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNRAZD"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNMALD"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNMALD"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNOSRAB"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZNOSRAB"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZPDV"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(0, 7)
								+ "."
								+ TextUtil
										.padLeft(
												NumberUtil.formatNumber(
														data.getDoubleAtCol(i,
																"IZPDV"),
														"#######0.00")
														.toString(), 10, " ")
										.substring(8, 10)
								+ TextUtil.padLeft(
										data.getStringAtCol(i, "PROIZVOD"), 1,
										" ").substring(0, 1)
								+ TextUtil
										.padRight(
												data.getStringAtCol(i,
														"IDENTBROJ"), 13, " ")
										.substring(0, 13)
								+ TextUtil.padRight(
										data.getStringAtCol(i, "PDVBROJ"), 12,
										" ").substring(0, 12)
								+ TextUtil
										.padLeft(
												data.getStringAtCol(i, "NAZIV"),
												40, " ").substring(0, 40)
								+ TextUtil.padLeft(
										data.getStringAtCol(i, "ADRESA"), 70,
										" ").substring(0, 70)
								+ TextUtil.padLeft(
										data.getStringAtCol(i, "PDV"), 1, " ")
										.substring(0, 1)
								+ TextUtil.padLeft(
										data.getStringAtCol(i, "ENTITET"), 3,
										" ").substring(0, 3)
								+ TextUtil.padLeft(
										data.getStringAtCol(i, "VRPROM"), 2,
										" ").substring(0, 2)
								+ TextUtil.padRight(
										data.getStringAtCol(i, "SIFRAS"), 3,
										" ").substring(0, 3)
								+ TextUtil.padRight(
										data.getStringAtCol(i, "PRS"), 3, " ")
										.substring(0, 3)

						);
					}

					// Closing before the zip step puts the whole text on disk before ZipDirectory
					// reads the TXT folder.
					out.flush();
					out.close();

				} catch (Exception x) {

					// A write failure is logged and reported, and the zip and upload steps are
					// skipped.
					SystemOut.println(x);
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				}
			} else {
				// With no rows, no file is written and nothing is zipped or sent.
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
			// ZIPOVANJE
			lokacijaZaKreiranjeTxt = lokacija + "/ZIP/";
			lokacijaZaKopiranjeTxt = lokacija + "/TXT/";

			// The company code is passed to dodajUslov just before readTab("ftp"), whose first row
			// supplies the server settings.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			CursorTableModel ctm = readTab("ftp");
			Boolean result = !ctm.isEmpty();
			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";

			CopyFile.copyDirFilesExt(lokacijaZaKreiranjeTxt,
					lokacijaZaKopiranjeTxt, "txt");

			File zipFile = new File(lokacijaZaKreiranjeTxt + "/"
					+ String.format("P%s.zip", Procedure.identbroj_preduzeca));
			// An archive left from an earlier run is removed first, so the exists check after
			// zipDir passes only for a file made now.
			if (zipFile.exists()) {
				zipFile.delete();
			}

			String filenameZip = zipFile.getAbsolutePath();

			boolean zipovano = ZipDirectory.zipDir(lokacijaZaKopiranjeTxt,
					filenameZip, "txt");
			if (zipFile.exists() && zipovano) {
				String commandArgs[] = new String[4];
				commandArgs[0] = "-s";
				commandArgs[1] = server;
				commandArgs[2] = username;
				commandArgs[3] = password;

				String fileArgs[] = new String[2];
				fileArgs[0] = String.format("/P%s.zip",
						Procedure.identbroj_preduzeca);
				fileArgs[1] = filenameZip;

				ConnFtp ftp_con = new ConnFtp(commandArgs, fileArgs);

				// ConnFtp reports its result through the error field after construction. The
				// failure message needs both that error and a found settings row; with no ftp row,
				// the completion message is shown whatever error holds.
				if (ftp_con.error && result) {
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
					SwingUtil.setFocusTo(txtDatumOd, true);
				} else {
					SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
					SwingUtil.setFocusTo(txtDatumOd, true);
				}
			} else {
				// This is reached when zipping failed or produced no file.
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtDatumOd, true);
			}
		}
	}

	/**
	 * Checks run in screen order and stop once aControl is reached. Leaving the start date checks
	 * nothing, and leaving the end date requires a start date. Any other control requires both
	 * dates, with the start not after the end. On failure it shows a message, moves focus to the
	 * field to correct and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// provera DatumOd
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// provera datuma do
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// provera datuma od > datuma do
		if (datumOd.after(datumDo)) {
			// Only a start after the end is rejected; equal dates pass.
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Nothing is loaded when the form appears; values are read from the screen at each button
	 * press.
	 */
	@Override
	public void onShow() {
	}

}
