/*
 * Posts invoice totals from the fakt table into the kp turnover book for one warehouse,
 * transaction type, month and date range. saEkrana copies the form fields into instance fields.
 * unosIspravanDo validates them in screen order and looks up sklaid from the warehouse code.
 * printPressed relies on that lookup, so validation must run first. It then queries summed invoice
 * values per document and writes one kp row for each, reusing the REDBROJ of a row that already
 * has the same invoice key or taking a free one.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Knjizenje_FaktKnjigaPromet extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field has a read-only companion field that NazivPoKljucuListener fills with the
	 * name found for the typed key; the validator treats an empty companion as an unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;

	/**
	 * Warehouse code as typed; 0 means blank or not a number.
	 */
	private int sifras = 0;
	private String vrprom = "";
	/**
	 * Database ID of the warehouse, set only by unosIspravanDo from the skla lookup and used as
	 * the F.SKLAID filter when posting.
	 */
	private int sklaid = 0;
	/**
	 * Warehouse mark read from skla; it picks the default transaction type.
	 */
	private String skla_oznaka = "";
	private int mesec = 0;
	/**
	 * Lock flag read from mesec.STATUS; true blocks posting for that month.
	 */
	private Boolean status = false;
	/**
	 * Null when the date text does not parse; the validator reports null as a missing date.
	 */
	private java.util.Date datumod = null;
	private java.util.Date datumdo = null;

	public Knjizenje_FaktKnjigaPromet(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u knjigu prometa");
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, this.application));

		txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// Only the five codes IF, IK, KA, OT and KP are accepted, the same set the warehouse mark
		// maps to in unosIspravanDo.
		txtVrprom.setDocument(new SelectOneDocument(new String[] { "IF", "IK", "KA", "OT", "KP" }, true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, this.application));

		txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, this.application));

		txtDatumod = SwingUtil.createSelectAllTextField(102, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Four rows: warehouse, transaction type, month, and the date range.
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 74));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		content.add(row);

		row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 74));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createGridPane(1, 1);
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));

		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which the validator reads as missing.
		this.sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		this.vrprom = txtVrprom.getText().trim();
		this.mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		this.datumod = Util.strToDate(txtDatumod.getText().trim());
		this.datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Every check runs up to the date order, unless aControl is one of the input fields, in
		// which case only the fields before it are checked.
		if (unosIspravanDo(aControl) == false) {
			return;
		}

		SystemOut.println("PRINT OK");

		aName.equalsIgnoreCase("Knjiženje");
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
				"Da li ste sigurni da želite knjiženje u Knjigu prometa?");

		// Declining the prompt writes nothing and returns focus to the start date.
		if (potvrda == false) {
			SwingUtil.setFocusTo(this.txtDatumod);
			return;
		}

		final int NalKufMesec = this.mesec;

		int max_redbroj = 0;
		boolean result;

		int par_mesec = 0;
		String ufIf = "";
		ufIf = this.vrprom;
		// Conditions added with dodajUslov apply to the next findCol or readTab call; here they
		// restrict the MAX(REDBROJ) lookup to this firm and type, with 1 used when kp has no such
		// row.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", this.vrprom);
		CursorTableModel c_maxrbr = findCol("kp", "MAX(REDBROJ)AS REDBROJ");
		result = !c_maxrbr.isEmpty();
		max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;

		SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
		SystemOut.println("***********MAX-" + "max_redbroj" + max_redbroj);
		// The chosen type is inlined as a literal VRSTA, so every result row carries it. Grouping
		// by column 3 (BRDOK as integer) and column 2 (DATUM) gives one row per document and day.
		// The summed VRED_POR is returned both as ZIRALA and as UKUPNO.
		final String sql = "SELECT F.SKLAID,F.DATUM, CAST(F.BRDOK  AS SIGNED INTEGER) REDBROJ,'" + ufIf
				+ "' VRSTA ,"
				+ " (K.SIFRA) AS SIFRAK,F.KOMTID,CAST(F.BRDOK AS char(20)) RACUN,F.OPIS," + " (M.ID)MESEC,"
				+ " sum(F.VRED_POR)ZIRALA,sum(F.VRED_POR)UKUPNO " + " FROM fakt AS F"
				+ " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID" + " LEFT OUTER JOIN mesec AS M ON "
				+ (Opcije.mesecpred ? "M.SIFRAP=? AND" : "") + " M.SIFRA=?" + " WHERE F.SKLAID= ? "
				+ " AND M.SIFRA=?" + " AND F.DATUM between ? and ? " + " group BY 3,2 ";
		ArrayList<Object> params = new ArrayList<Object>();
		// The firm parameter must be added exactly when Opcije.mesecpred adds the M.SIFRAP=?
		// placeholder; otherwise every later bind shifts. The bind order is firm, month, sklaid,
		// month, start date, end date.
		if (Opcije.mesecpred) {
			params.add(Procedure.sifra_preduzeca);
		}
		params.add(new Integer(NalKufMesec));
		params.add(new Integer(this.sklaid));
		params.add(new Integer(NalKufMesec));
		// Both dates are non-null here because validation rejects a missing date before this
		// point.
		params.add(new java.sql.Date(this.datumod.getTime()));
		params.add(new java.sql.Date(this.datumdo.getTime()));

		final CursorTableModel c_promet = DataCollector.vratiKursorZa(sql, params);

		// One kp row is written per grouped document; an empty result writes nothing.
		for (int i = 0; i < c_promet.getRowCount(); i++) {
			Integer max_nalog = 0;
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", c_promet.getStringAtCol(i, "VRSTA"));
			// The invoice key is the document number, a slash and the last two characters of the
			// year padded right to four with "0". For example, year 2024 and document 15 give
			// "15/24". The same key is written into RACUN below, so a later run finds this row.
			dodajUslov("RACUN", c_promet.getStringAtCol(i, "RACUN")+"/"+TextUtil.padRight(Procedure.godina_preduzeca+"", 4, "0").substring(2));
			CursorTableModel cmt = readTab("kp");
			// An existing kp row with the same firm, type and invoice key supplies its REDBROJ, so
			// posting the same invoice again targets the same number.
			max_nalog = !cmt.isEmpty() ? cmt.getIntAtCol("REDBROJ") : 0;
			if (max_nalog==0) {
				// no existing entry for this invoice, take the first free number
				ArrayList<Object> paramsNal = new ArrayList<Object>();
				paramsNal.add(Procedure.sifra_preduzeca);
				paramsNal.add(c_promet.getStringAtCol(i, "VRSTA"));
				// paramsNal binds the SIFRAP and VRSTA placeholders of the where clause, in that
				// order.
				max_nalog = PrviSlobodanBrojListener.pronadji(max_nalog, null, "kp", "REDBROJ", " where SIFRAP=?  AND VRSTA=?  ", paramsNal);
				SystemOut.println("dddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd" + max_nalog);
			}
			// Firm, type and REDBROJ identify the target row; the dodajUpis values that follow are
			// the columns insertTab writes.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", c_promet.getStringAtCol(i, "VRSTA"));
			dodajUslov("REDBROJ", max_nalog);
			dodajUpis("DATUM", Util.dateToSQLDate(c_promet.getDateAtCol(i, "DATUM")));
			dodajUpis("RACUN", c_promet.getStringAtCol(i, "RACUN")+"/"+TextUtil.padRight(Procedure.godina_preduzeca+"", 4, "0").substring(2));
			dodajUpis("MESECID", c_promet.getIntAtCol(i, "MESEC"));
			dodajUpis("SKLAID", c_promet.getIntAtCol(i, "SKLAID"));
			dodajUpis("KOMTID", c_promet.getIntAtCol(i, "KOMTID"));
			dodajUpis("OPIS", c_promet.getStringAtCol(i, "OPIS"));

			// Cash is always zero; the whole summed value goes to ZIRALA and UKUPNO.
			dodajUpis("GOTOVINA", 0.0);
			dodajUpis("ZIRALA", c_promet.getDoubleAtCol(i, "ZIRALA"));
			dodajUpis("UKUPNO", c_promet.getDoubleAtCol(i, "UKUPNO"));
			insertTab("kp");
		}

		// The frame closes after the loop even when no rows were posted.
		dispose();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The screen is read first so every check sees the current text.
		saEkrana();
		// Checks run in screen order and return true on reaching the field named by aControl, so
		// only the fields before it are validated.
		if (aControl == this.txtSifras) {
			return true;
		}

		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		// The warehouse is looked up by firm and code; sklaid becomes its ID, or 0 when no row
		// matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		boolean result;

		result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;
		if (result) {
			// Warehouses marked "C" are refused unless ovlascenje is 4.
			if (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(this.txtSifras, true);
				return false;
			}

			// An empty name field means the name listener found no warehouse for the code.
			if (this.txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(this.txtSifras, true);
				return false;
			}
			// The same skla lookup is repeated to read the mark into skla_oznaka.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.sifras);
			CursorTableModel rs1 = readTab("skla");
			boolean result1;

			result1 = !rs1.isEmpty();
			this.skla_oznaka = result1 ? rs1.getStringAtCol("OZNAKA") : "";

			if (result1 == false) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(this.txtSifras, true);
				return false;
			} else {
				// This passes when ovlascenje is 4 or the mark is not "C"; otherwise the outer
				// else rejects the warehouse.
				if ((result1 == false || Procedure.ovlascenje == 4
						|| rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C") == false)) {
					// When checking for the type field, a default overwrites whatever was typed
					// and is accepted without further checks. For example, mark "I" gives "IK",
					// and any mark other than A, I, O or P gives "IF".
					if (aControl == this.txtVrprom) {
						// default transaction type follows the warehouse mark
						this.vrprom = "IF";
						if (this.skla_oznaka.equalsIgnoreCase("A")) {
							this.vrprom = "KA";
						} else if (this.skla_oznaka.equalsIgnoreCase("I")) {
							this.vrprom = "IK";
						} else if (this.skla_oznaka.equalsIgnoreCase("O")) {
							this.vrprom = "OT";
						} else if (this.skla_oznaka.equalsIgnoreCase("P")) {
							this.vrprom = "KP";
						}

						this.txtVrprom.setText(this.vrprom);
						return true;
					} else {
						if (this.vrprom.length() == 0) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Unesite vrstu " + Nazivi.promjene(false) + ".");
							SwingUtil.setFocusTo(this.txtVrprom, true);
							return false;
						} else {
							// An empty name field means the typed type code has no entry in VRSTA.
							if (this.txtVrpromNatpis.getText().length() == 0) {
								SwingUtil.prikaziNeispravanUnos(this,
										"Unesite ispravnu vrstu " + Nazivi.promjene(false)
												+ " IF,KA,OT,IK,KP !");
								SwingUtil.setFocusTo(this.txtVrprom, true);
								return false;
							} else {
								if (aControl == this.txtMesec) {
									return true;
								} else if (this.mesec == 0) {
									SwingUtil.prikaziNeispravanUnos(this,
											"Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
									SwingUtil.setFocusTo(this.txtMesec, true);
									return false;
								} else {
									if (this.mesec != 0) {
										// The month is filtered by firm only when Opcije.mesecpred
										// is set, matching the join used when posting.
										if (Opcije.mesecpred) {
											dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
										}
										dodajUslov("SIFRA", this.mesec);
										CursorTableModel rs2 = findCol("mesec", "STATUS");
										// A missing mesec row yields false, but its empty name
										// field still blocks. Both cases show the locked-month
										// message.
										status = !rs2.isEmpty()
												? rs2.getBoolEunAtCol("STATUS").booleanValue()
												: false;
										SystemOut.println("status22222***********************" + this.status);
										if (this.txtMesecNatpis.getText().length() == 0 || this.status) {
											SystemOut.println("status***********************" + this.status);
											SwingUtil.prikaziNeispravanUnos(this,
													"Mjesec je zaključan.");
											SwingUtil.setFocusTo(this.txtMesec, true);
											return false;
										}
									}

									if (aControl == this.txtDatumod) {
										return true;
									} else if (this.datumod == null) {
										SwingUtil.prikaziNeispravanUnos(this,
												"Unesite početni datum za knjiženje.");
										SwingUtil.setFocusTo(this.txtDatumod, true);
										return false;
									} else {
										if (aControl == this.txtDatumdo) {
											return true;
										} else if (this.datumdo == null) {
											SwingUtil.prikaziNeispravanUnos(this,
													"Unesite krajnji datum za knjiženje.");
											SwingUtil.setFocusTo(this.txtDatumdo, true);
											return false;
										} else {
											// Equal dates pass; only a start date after the end
											// date is refused.
											if (this.datumod.after(this.datumdo)) {
												SwingUtil.prikaziNeispravanUnos(this,
														"Datum od mora biti manji od Datuma do.");
												SwingUtil.setFocusTo(this.txtDatumdo, true);
												return false;
											}
										}
									}
								}
							}
						}
					}
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(this.txtSifras, true);
					return false;
				}
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		// Reached only when every check passed, with aControl being none of the input fields.
		return true;
	}
}
