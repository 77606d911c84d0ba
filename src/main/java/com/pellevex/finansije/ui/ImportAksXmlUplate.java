/*
 * Loads invoice records from an XML file into an in-memory table, works out each invoice's VAT and
 * net amounts from the rate of a chosen tax code, and posts them as journal rows into the nal
 * table. The user fills in type, order number, dates, tax code and file path. The Prikaži action
 * validates these, reads the file into pom_kartica, reformats its dates, adds the two computed
 * amount columns and shows the table. Any other action, apart from the file chooser, walks the
 * same pom_kartica rows and inserts up to three rows per invoice. It then logs the outcome through
 * upisKontrola, so posting depends on a display having loaded the table first.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.xml.sax.SAXException;

public class ImportAksXmlUplate extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;
	/**
	 * Counts written to the kontrola_prenos log: invoices loaded, and invoices for which all three
	 * journal rows were inserted.
	 */
	private int brojDokumenata, brojProknjizenihDokumenata;
	/**
	 * Company year, used to filter order numbers when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	/**
	 * Path from txtLokacija; saEkrana turns an empty field into null.
	 */
	private String lokacija = "C:/";
	private JTextField txtVrstaNatpis;
	private JTextField txtVrsta;
	private int porezid = 0;
	private String sifrapor = "";
	private JTextField txtLokacija;
	private int nalog = 0;
	private int vrsta = 0;
	private JTextField txtNalog;
	private Date datn = null;
	private Date datd = null;
	private JTextField txtDatn;
	private JTextField txtDatd;
	/**
	 * Invoice rows shared between the display branch, which fills it, and the posting branch,
	 * which reads it.
	 */
	private CursorTableModel pom_kartica;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;

	public ImportAksXmlUplate(Application aApp) {
		super(aApp, 560, 280);
		setTitle("Knjiženje uplata xml");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Each input gets a length- or format-limited document; the type and tax fields also fill
	 * their caption fields from the DOK and POREZ tables on focus change, and most fields register
	 * this frame with ProveraUnosaListener.
	 */
	protected void initComponents() {

		pom_kartica = new CursorTableModel();
		txtVrsta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,
				txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		txtNalog = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(9, 2));

		txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));

		txtDatd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT);
		txtDatd.setDocument(new DateDocument());
		txtDatd.addFocusListener(new ProveraUnosaListener(this));

		txtSifpor = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifporNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor,
				txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ",
				"SIFRA", "NAZIV", application, "registar.porezi"));

		txtLokacija = SwingUtil.createSelectAllTextField(300, true);
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panel = createGridPane(0, 1);
		panel.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
		aContainer.add(panel);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panel = createFlowPane();
		panel.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
		panel.add(SwingUtil.createJLabel(" ", 870));
		aContainer.add(panel);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panel = createGridPane(0, 1);
		JPanel pod = createFlowPane();
		pod.add(SwingUtil.createJLabel("Vrsta knji.:", 130));
		pod.add(txtVrsta);
		pod.add(txtVrstaNatpis);
		panel.add(pod);

		pod = createFlowPane();
		pod.add(SwingUtil.createJLabel("Nalog:", 130));
		pod.add(txtNalog);
		panel.add(pod);

		pod = createFlowPane();
		pod.add(SwingUtil.createJLabel("Datum naloga:", 130));
		pod.add(txtDatn);
		pod.add(SwingUtil.createJLabel("Datum dok:", 140));
		pod.add(txtDatd);
		panel.add(pod);

		pod = createFlowPane();
		pod.add(SwingUtil.createJLabel("Porez:", 130));
		pod.add(txtSifpor);
		pod.add(txtSifporNatpis);
		panel.add(pod);

		pod = createFlowPane();
		pod.add(SwingUtil.createJLabel("Lokacija:", 130));
		pod.add(txtLokacija);
		// The location field is prefilled from Opcije.lprijem whenever the center panel is laid
		// out.
		txtLokacija.setText(Opcije.lprijem);
		// This icon action carries the report name izbor, which printPressed routes to the file
		// chooser.
		pod.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		panel.add(pod);
		aContainer.add(panel);

	}

	/**
	 * Checks fields in screen order and returns true as soon as aControl is reached, so a later
	 * field is only accepted when every earlier one is valid; null checks all of them. For
	 * aControl == txtDatd it checks type, order and order date, then returns true.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
		// Leaving the type field always succeeds, so it can be left empty to browse.
		if (aControl == txtVrsta)
			return true;
		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		} else if (txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// On leaving the order field, NAL.NALOG is queried with the company and, in multi-year
		// mode, the year; the parameter order must match the placeholders in the where clause.
		if (aControl == txtNalog) {

			ArrayList<Object> paramsNal = new ArrayList<>();
			paramsNal.add(Procedure.sifra_preduzeca);

			if (Opcije.viseGodina) {
				paramsNal.add(godina);
			}
			PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
					" where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : ""),
					paramsNal);
			SystemOut.println("txtNalog----------vrsta---" + vrsta);
			KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta,
					potvrda);
			return true;
		}
		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}
		// On leaving the order-date field, the date is read from the existing nal record and
		// overwrites the typed text, which stays empty when no record matches.
		if (aControl == txtDatn) {
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NALOG", nalog);
			CursorTableModel rs = readTab("nal");
			slogPronadjen = !rs.isEmpty();
			datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
			txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
			return true;
		} else {
			if (datn == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
				SwingUtil.setFocusTo(txtDatn, true);
				return false;
			} else if (aControl == txtDatd)
				return true;
		}

		if (datd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
			SwingUtil.setFocusTo(txtDatd, true);
			return false;
		} else if (aControl == txtSifpor)
			return true;

		if (sifrapor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru poreza je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}

		// The file path is not checked here; the .xml check runs only in the display branch of
		// printPressed.
		if (aControl == txtLokacija)
			return true;

		return true;

	}

	/**
	 * Non-numeric type or order text becomes 0, which the validation then rejects as missing.
	 */
	public void saEkrana() {
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		datn = Util.strToDate(txtDatn.getText().trim());
		datd = Util.strToDate(txtDatd.getText().trim());
		sifrapor = txtSifpor.getText().trim();
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public void naEkran() {
	}

	/**
	 * Record read, write and delete do nothing on this screen; all inserts happen in printPressed
	 * and upisKontrola.
	 */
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

		// Full validation runs for every action, including the file chooser, so the chooser opens
		// only when all fields are valid.
		if (!unosIspravanDo(null))
			return;

		// The tax code's PROCENAT drives the VAT split; if the code is not found the rate is 0, so
		// Pdv becomes 0 and BezPdv equals the total.
		dodajUslov("SIFRA", sifrapor);
		CursorTableModel rs = readTab("porez");
		boolean result = !rs.isEmpty();
		porezid = result ? rs.getIntAtCol("ID") : 0;
		double procenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;

		// The chooser starts at the current path, and the chosen path is stored with forward
		// slashes only.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(
					application.getMainFrame(), lokacija, "xml");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtVrsta, true);
			}
			return;
		} else if (!aName.equalsIgnoreCase("Prikaži")) {
			int mesecUFIFw = 0;
			// getMonth is zero-based, so a March document date gives 2 + 1 = 3, the month code
			// looked up in mesec.
			mesecUFIFw = datd.getMonth() + 1;

			// With Opcije.mesecpred the month lookup is also limited to this company.
			if (Opcije.mesecpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", mesecUFIFw);
			rs = findCol("mesec", "ID");
			int mesecidw = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			brojProknjizenihDokumenata = 0;
			brojDokumenata = pom_kartica.getRowCount();

			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			dodajUslov("NALOG", nalog);
			// Journal rows continue after the order's highest RED: if existing rows reach 7, the
			// first new row is 8.
			rs = findCol("nal", "max(RED)RED");
			int rbr_max = !rs.isEmpty() ? rs.getIntAtCol("RED") : 0;
			int nalog_redw = rbr_max + 1;

			for (int i = 0; i < pom_kartica.getRowCount(); i++) {

				// Each row's CentarID selects the skla record; a missing one gives sklaid 0.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "CentarID"));
				rs = readTab("skla");
				int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				int sifrak = pom_kartica.getIntAtCol(i, "KomintentID");
				// Partners are looked up by KomintentID, limited to the company only when
				// Opcije.komtpred is set.
				if (Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifrak);
				rs = readTab("komt");
				int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				// tip is 3 for a partner with ENTITET INO, 2 for one with PDV N, 1 otherwise, and
				// 0 when the partner is not found.
				int tip = !rs.isEmpty() ? (rs.getStringAtCol("ENTITET")
						.equalsIgnoreCase("INO") ? 3 : (rs.getStringAtCol("PDV")
						.equalsIgnoreCase("N") ? 2 : 1)) : 0;
				String aEntitet = (!rs.isEmpty() ? rs.getStringAtCol("ENTITET")
						: "");
				// The same six conditions are added again before every veza1 lookup below, and
				// each lookup runs with its own set.
				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("PRSID", 0);
				dodajUslov("TIP", tip);
				dodajUslov("KOMT", "D");
				dodajUslov("ENTITET", aEntitet);

				// NADJI IZNOS KNJIZENJA
				rs = findCol("veza1", "KONTOID");
				int aKontidUkupanIznos = !rs.isEmpty() ? rs
						.getIntAtCol("KONTOID") : 0;
				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("PRSID", 0);
				dodajUslov("TIP", tip);
				dodajUslov("KOMT", "D");
				dodajUslov("ENTITET", aEntitet);
				rs = findCol("veza1", "OPIS");
				String opisKnjizenja = !rs.isEmpty() ? rs
						.getStringAtCol("OPIS") : "";

				// An invoice with no total account in veza1 is skipped entirely and does not count
				// as posted.
				if (aKontidUkupanIznos != 0) {

					// First row: the whole invoice total on the debit side. RACUN joins IDFakture
					// and CentarID as text, so 1234 and 5 give 12345.
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					dodajUslov("NALOG", nalog);
					dodajUslov("RED", nalog_redw);
					if (!Opcije.fin_vk) {
						dodajUpis("VRSTA", vrsta);
					}
					dodajUpis("DATD", datd);
					dodajUpis("DATN", datn);
					dodajUpis("KOMTID", komtid);
					dodajUpis("OPIS", opisKnjizenja);
					dodajUpis("KONTID", aKontidUkupanIznos);
					dodajUpis("DUGUJE", pom_kartica.getDoubleAtCol(i,
							"UkupanIznos"));
					dodajUpis("POTRAZ", 0.0);
					dodajUpis("VALUTA", pom_kartica
							.getStringAtCol(i, "DatumValute"));
					dodajUpis(
							"RACUN",
							pom_kartica.getStringAtCol(i, "IDFakture")
									+ pom_kartica.getStringAtCol(i,
											"CentarID"));
					dodajUpis("UFIF", "");
					dodajUpis("SKLAID", sklaid);
					dodajUpis("MESECID", mesecidw);
					dodajUpis("PDV_DOD", "X");
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = (insertTab("nal"));
					// On a failed insert the loop stops, the log records USPELO N with the count
					// reached so far, and the remaining invoices are not processed.
					if (!result) {

						SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
						SwingUtil.setFocusTo(txtLokacija, true);
						upisKontrola(false);
						return;
					}

					// RED advances only after a successful insert, so the rows of one order stay
					// consecutive.
					nalog_redw++;

					// knjizenje iznosa bez PDV

					dodajUslov("SKLAID", sklaid);
					dodajUslov("VRPROM", "IZ");
					dodajUslov("PRSID", 0);
					dodajUslov("TIP", tip);
					dodajUslov("KOMT", "N");
					dodajUslov("ENTITET", aEntitet);
					rs = findCol("veza1", "KONTOID");
					int aKontidBezPdv = !rs.isEmpty() ? rs
							.getIntAtCol("KONTOID") : 0;

					if (aKontidBezPdv != 0) {
						dodajUslov("SIFRA", Procedure.sifra_preduzeca);
						dodajUslov("NALOG", nalog);
						dodajUslov("RED", nalog_redw);
						if (!Opcije.fin_vk) {
							dodajUpis("VRSTA", vrsta);
						}
						dodajUpis("DATD", datd);
						dodajUpis("DATN", datn);
						dodajUpis("OPIS", opisKnjizenja);
						dodajUpis("KONTID", aKontidBezPdv);
						dodajUpis("DUGUJE", 0.0);
						dodajUpis("POTRAZ", pom_kartica.getDoubleAtCol(i,
								"BezPdv"));
						dodajUpis("VALUTA", pom_kartica.getStringAtCol(i,
								"DatumValute"));
						dodajUpis(
								"RACUN",
								pom_kartica.getStringAtCol(i, "IDFakture")
										+ pom_kartica.getStringAtCol(i,
												"CentarID"));
						dodajUpis("UFIF", "");
						dodajUpis("SKLAID", sklaid);
						dodajUpis("MESECID", mesecidw);
						dodajUpis("PDV_DOD", "X");
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						result = (insertTab("nal"));
						if (!result) {

							SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
							SwingUtil.setFocusTo(txtLokacija, true);
							upisKontrola(false);
							return;
						}

						nalog_redw++;

						// knjizenje iznosa PDV

						dodajUslov("SKLAID", sklaid);
						dodajUslov("VRPROM", "IZ");
						dodajUslov("PRSID", 0);
						dodajUslov("TIP", tip);
						dodajUslov("KOMT", "N");
						dodajUslov("ENTITET", " ");
						rs = findCol("veza1", "KONTOID");
						int aKontidPdv = !rs.isEmpty() ? rs
								.getIntAtCol("KONTOID") : 0;

						if (aKontidPdv != 0) {
							dodajUslov("SIFRA", Procedure.sifra_preduzeca);
							dodajUslov("NALOG", nalog);
							dodajUslov("RED", nalog_redw);
							if (!Opcije.fin_vk) {
								dodajUpis("VRSTA", vrsta);
							}
							dodajUpis("DATD", datd);
							dodajUpis("DATN", datn);
							dodajUpis("OPIS", opisKnjizenja);
							dodajUpis("KONTID", aKontidPdv);
							dodajUpis("DUGUJE", 0.0);
							dodajUpis("POTRAZ", pom_kartica.getDoubleAtCol(i,
									"Pdv"));
							dodajUpis("VALUTA", pom_kartica.getStringAtCol(i,
									"DatumValute"));
							dodajUpis(
									"RACUN",
									pom_kartica.getStringAtCol(i, "IDFakture")
											+ pom_kartica.getStringAtCol(i,
													"CentarID"));
							dodajUpis("UFIF", "");
							dodajUpis("SKLAID", sklaid);
							dodajUpis("MESECID", mesecidw);
							dodajUpis("PDV_DOD", "X");
							dodajUpis("SIFKOR", Procedure.sifra_korisnika);
							result = (insertTab("nal"));
							if (!result) {

								SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
								SwingUtil.setFocusTo(txtLokacija, true);
								upisKontrola(false);
								return;
							}
							// An invoice counts as posted only when all three rows were written;
							// for 120.00 at 20%, debit 120.00 balances credits 100.00 and 20.00.
							brojProknjizenihDokumenata++;
							nalog_redw++;
						}
					}
				}
			}

			SwingUtil.prikaziObavjestenje(this, "Knjiženje je zavrseno!");
			// The success log is written even when some invoices were skipped for lack of
			// accounts; BROJDOK then shows fewer posted than loaded.
			upisKontrola(true);

		} else {
			// Validation for the display runs up to the pressed control, and the fields are read
			// again before the path is checked.
			if (!unosIspravanDo(aControl)) {
				return;
			}
			saEkrana();

			// The path must end in lowercase .xml; a null path from an empty field is rejected
			// here too.
			if (lokacija == null || !lokacija.endsWith(".xml")) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			
			File fileIzvod = new File(lokacija);
			Vector<String> kolone = new Vector<>();
			kolone.add("IDFakture");
			kolone.add("KomintentID");
			kolone.add("BrojNaloga");
			kolone.add("DatumFakture"); 
			kolone.add("VremeFakturisanja");
			kolone.add("DatumValute");
			kolone.add("CentarID");
			kolone.add("UkupanIznos");
			// Rebuilding the model drops rows from any earlier load before SaxRead fills it from
			// the file's Faktura elements.
			pom_kartica = new CursorTableModel(kolone);
			// pomocna kolona za knjizenje, da cuvam cist bez pdv
			pom_kartica.addColumn("BezPdv");
			pom_kartica.addColumn("Pdv");

			// A missing or empty file skips reading and shows the new, empty table.
			if (fileIzvod.exists() && fileIzvod.length() > 0) {

				try {
					SystemOut.println("imal sta");
					new SaxRead(fileIzvod,
							pom_kartica, "Faktura");
				} catch (SAXException e) {
					SwingUtil.prikaziObavjestenje(this,
							"Prijem nije završen, pokušajte ponovo!");
					e.printStackTrace();
				}

				if (pom_kartica.getRowCount() == 0) {

					SwingUtil.prikaziObavjestenje(this,
							"Prijem nije završen!");
					return;
				}

				// Each date column holds eight leading digits and is rewritten as characters 0-3,
				// 4-5 and 6-7 joined by hyphens; a shorter value makes substring throw.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {

							pom_kartica.setValueAt(pom_kartica
									.getStringAtCol(i, "DatumFakture")
									.substring(0, 4)
									+ "-"
									+ pom_kartica.getStringAtCol(i, "DatumFakture").substring(4, 6)
									+ "-"
									+ pom_kartica.getStringAtCol(i, "DatumFakture").substring(6, 8),
									i, "DatumFakture");

							pom_kartica.setValueAt(pom_kartica
									.getStringAtCol(i, "VremeFakturisanja")
									.substring(0, 4)
									+ "-"
									+ pom_kartica.getStringAtCol(i, "VremeFakturisanja").substring(4, 6)
									+ "-"
									+ pom_kartica.getStringAtCol(i, "VremeFakturisanja").substring(6, 8),
									i, "VremeFakturisanja");

							pom_kartica.setValueAt(pom_kartica
									.getStringAtCol(i, "DatumValute")
									.substring(0, 4)
									+ "-"
									+ pom_kartica.getStringAtCol(i, "DatumValute").substring(4, 6)
									+ "-"
									+ pom_kartica.getStringAtCol(i, "DatumValute").substring(6, 8),
									i, "DatumValute");
							
							// VAT is taken out of the gross total: round(total × rate / (100 +
							// rate), 2), so 120.00 at 20% gives 20.00. Pdv is set first because
							// BezPdv is computed from it.
							pom_kartica
							.setValueAt(
									NumberUtil.round(
											(pom_kartica.getDoubleAtCol(i,
													"UkupanIznos") * procenat)
													/ (100 + procenat), 2),
									i, "Pdv");

							pom_kartica.setValueAt(
									NumberUtil.round(
											pom_kartica.getDoubleAtCol(i,
													"UkupanIznos")
													- pom_kartica
															.getDoubleAtCol(
																	i, "Pdv"),
											2), i,
									"BezPdv");

				}
SystemOut.println("pom_kartica---" + pom_kartica.getRowCount());
			}

			configureTable();
		}

	}

	@Override
	protected void configureTable() {

		// The guard skips model setup and column widths for a model that has no columns.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "IDFakture", 45, 105, 425);
			SwingUtil.setColumn(tblSpisak, "KomintentID", 45, 105, 425);
			SwingUtil.setColumn(tblSpisak, "BrojNaloga", 45, 105, 425);
			SwingUtil.setColumn(tblSpisak, "DatumFakture", 25, 45, 235);
			SwingUtil.setColumn(tblSpisak, "VremeFakturisanja", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "DatumValute", 35, 75, 425);			
			SwingUtil.setColumn(tblSpisak, "CentarID", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "UkupanIznos", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "BezPdv", 45, 75, 235);
			SwingUtil.setColumn(tblSpisak, "Pdv", 45, 75, 235);
			
		}
		super.configureTable();
	}

	/**
	 * Writes one audit row to kontrola_prenos. DATUMOD and DATUMDO both take the document date,
	 * and BROJDOK reads for example "nal: 15 - 3 od 5" when 3 of 5 invoices on order 15 were
	 * posted.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "IMPORT");
		dodajUpis("APLIKACIJA", "FINANSIJE");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("LOKACIJA", lokacija);
		dodajUpis("VRPROM", " ");
		dodajUpis("DATUMOD", datd);
		dodajUpis("DATUMDO", datd);
		dodajUpis("USPELO", aStatus ? "D" : "N");
		dodajUpis("BROJDOK", "nal: " + nalog + " - "
				+ brojProknjizenihDokumenata + " od " + brojDokumenata);
		insertTab("kontrola_prenos", false);
	}

}
