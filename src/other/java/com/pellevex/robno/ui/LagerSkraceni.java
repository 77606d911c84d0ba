/*
 * A Swing frame for looking up one article's prices and stock in one store. The user types a store
 * code and an article code, and unosIspravanDo turns them into database ids, fills the read-only
 * price and quantity fields, then calls printPressed to reload the grid. The grid shows the
 * article's bar codes, its incoming documents in that store, or a joined bar-code, price and stock
 * row when the company option equals 1161. The fields sklaid, nomenid, sifras, sifran and bar are
 * shared: unosIspravanDo and citanje set them, while printPressed, lostFocus and the Opis form
 * read them, so those give meaningful results only after a lookup. Leaving the MP price field can
 * write that price back to cenovnik.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LagerSkraceni extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The year comes from Procedure.godina_preduzeca in both constructors; sifras is the store
	 * code and sifran the article code, as typed or as resolved.
	 */
	private int godina = 0, sifras = 0, sifran = 0;
	private String bar = "", opisArtikla = "";
	/**
	 * kolul, koliz and rezervisano are summed over up to two stores in unosIspravanDo; kol is only
	 * read in a debug print.
	 */
	private double kolul = 0, koliz = 0, cena = 0,nabcen = 0,cena_mp=0,kol=0,rezervisano=0,prosleGodine=0;
	/**
	 * sklaid is the id of the store row and veznoid that row's VEZNOID value; both stay 0 when the
	 * store code matches no row.
	 */
	private int sklaid = 0, veznoid = 0;
	private String vrsta_skla = "";
	private int nomenid = 0;
	private JTextField txtMalcen1, txtCena15, txtNabcen,txtUlaz,txtIzlaz,txtCenaMP,txtRezervisano,txtProsleGodine;
	private JTextField txtSifras, txtSifrasNatpis, txtSifran, txtBar,
			txtSifranNatpis, txtKatBroj, txtCena, txtKol, txtOpisArtikla;
	/**
	 * The last article code looked up; when the field is left again with the same code (ignoring
	 * case), the lookup is skipped unless the option equals 1320.
	 */
	private String barStari = "";
	private JRadioButton radioBarKod, radioNabavnaCijena;
	private JCheckBox checkMPC;
	/**
	 * Passes focus events to gotFocus and lostFocus together with the opposite component; only
	 * txtCenaMP registers it.
	 */
	private FocusAdapter pratilacFokusa;

	/**
	 * Result of the last grid query; configureTable installs it only once it has columns.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	public LagerSkraceni(Application aApp) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();

		pack();
	}

	/**
	 * Opens with the store and article codes already filled in, then moves focus across the store,
	 * article and price fields in that order, ending on the price.
	 */
	public LagerSkraceni(Application aApp, int aSifras, String aKatbroj) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		txtSifras.setText("" + aSifras);
		txtBar.setText(aKatbroj);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBar, true);
		SwingUtil.setFocusTo(txtCena, true);

	}

	protected void initComponents() {

		pratilacFokusa = new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}

			@Override
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}

		};
		txtOpisArtikla = SwingUtil.createReadOnlyTextField(420);
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(255);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
				new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
						Integer.valueOf(Procedure.sifra_preduzeca) },
				application, "registar.skla"));
		txtBar = SwingUtil.createSelectAllTextField(90, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// The article browse is bound here with sklaid still at its initial value; unosIspravanDo
		// binds it again once the store is resolved.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,
				potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(50);

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(278);
		txtKatBroj = SwingUtil.createReadOnlyTextField(110);
		// Only under option value 1161 does the catalog number field take part in validation and
		// the full-data listener; otherwise it is display only.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161) {
			txtKatBroj.addFocusListener(new ProveraUnosaListener(this));
			txtKatBroj.addFocusListener(new SviPodaciZaSifruListener(this));
		}
		txtCena = SwingUtil.createSelectAllTextField(60, true, 4);
		txtCena.setDocument(new NumberDocument(10, 3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		txtNabcen = SwingUtil.createReadOnlyTextField(60, 4);
		txtMalcen1 = SwingUtil.createReadOnlyTextField(60, 4);
		txtCenaMP = SwingUtil.createSelectAllTextField(60, true, 4);
		// Only the MP price field reacts to this adapter; leaving it asks whether to store the
		// value (see lostFocus).
		txtCenaMP.addFocusListener(pratilacFokusa);
		txtCena15 = SwingUtil.createReadOnlyTextField(60, 4);
		txtKol = SwingUtil.createReadOnlyTextField(60, 4);
		txtRezervisano = SwingUtil.createReadOnlyTextField(60, 4);
		txtUlaz = SwingUtil.createReadOnlyTextField(60, 4);
		txtIzlaz = SwingUtil.createReadOnlyTextField(60, 4);
		txtProsleGodine = SwingUtil.createReadOnlyTextField(60, 4);

		// The radio buttons and the checkbox all lead to actionPerformed, which recomputes the
		// shown prices and reloads the grid.
		radioBarKod = SwingUtil.createJRadioButton("Prikaži kod", true);
		radioBarKod.addActionListener(this);
		radioNabavnaCijena = SwingUtil.createJRadioButton("Prikaži nabavnu "
				+ Nazivi.cijenu(false), false);
		radioNabavnaCijena.addActionListener(this);
		checkMPC = SwingUtil.createJCheckBox("Prikaži MP ");
		checkMPC.addActionListener(this);
	}

	@Override
	protected void configureTable() {
		// With no columns yet (nothing queried), the model is left alone and only the base
		// configuration runs.
		if (pom_kartica.getColumnCount() == 0) {
		} else {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			// The column set must match the query printPressed ran: the joined row under 1161;
			// otherwise the bar-code list or the incoming-document list, chosen by radioBarKod.
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161) {
				SwingUtil.setColumn(tblSpisak, "KOD", 80, 120, 200);
				SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
				SwingUtil.setColumn(tblSpisak, "NABCENA", 80, 85, 85);
				SwingUtil.setColumn(tblSpisak, "PRODCENA", 80, 105, 125);
			} else {
				if (radioBarKod.isSelected()) {
					SwingUtil.setColumn(tblSpisak, "Kod", 80, 120, 200);
					SwingUtil.setColumn(tblSpisak, "Naziv", 100, 400, 600);
					SwingUtil.setColumn(tblSpisak, "Vrsta", 80, 85, 85);
				} else {
					SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 80, 100,
							130);
					SwingUtil.setColumn(tblSpisak, "DOK", "Kalk", 60, 75, 85);
					SwingUtil.setColumn(tblSpisak, "KOMT", "Šifra", 60, 75, 85);
					SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", "Naziv", 100,
							400, 600);
					SwingUtil.setColumn(tblSpisak, "NABCEN", "Nab. "
							+ Nazivi.cijena(false), 80, 105, 125);
					SwingUtil.setColumn(tblSpisak, "FAKTCEN", "Fakt. "
							+ Nazivi.cijena(false), 80, 105, 125);
					// KOL and EURCEN exist only when the movements query added them for option
					// 1320.
					if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
						SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 80,
								105, 125);
						SwingUtil.setColumn(tblSpisak, "EURCEN", "EUR. "
								+ Nazivi.cijena(false), 80, 105, 125);
					}
				}
			}
		}
		super.configureTable();
	}

	/**
	 * Reads the codes from screen. Empty or non-numeric text becomes 0, and an empty article code
	 * becomes the string "0", so bar always has a value for later comparisons and lookups.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim()
				: "0";
	}

	/**
	 * The store code is written back only when a record was found; the article code is always
	 * written, and the catalog field is selected.
	 */
	public void naEkran() {
		if (slogPronadjen)
			txtSifras.setText(String.valueOf(sifras));
		txtSifran.setText(String.valueOf(sifran));
		txtKatBroj.selectAll();
	}

	/**
	 * The shown purchase price is the stored nabcen (blank when 0) under radioNabavnaCijena,
	 * otherwise the literal " 0.0". The C50 field is set to 85% of the MP price, rounded to 1
	 * decimal, with checkMPC on, else 85% of cena rounded to 2; for example, cena 200 gives 170.0.
	 * The grid is then requeried to follow the radio choice.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (radioNabavnaCijena.isSelected())
			txtNabcen.setText(nabcen != 0 ? nabcen + "" : "");
		else
			txtNabcen.setText(" 0.0");
		txtCena15
				.setText((checkMPC.isSelected() ? NumberUtil
						.round(cena_mp * .85, 1) : NumberUtil.round(cena * .85,
						2)) + "");
		printPressed(null, "Mreža", "");
	}

	/**
	 * Returns whether input up to aControl is valid. Leaving the store field only re-enables the
	 * name and catalog fields. Every later field needs a known store. Leaving the article field
	 * rebinds the browse. Any field after that runs the full lookup of prices, stock and grid when
	 * the article code needs it. Returning false moves focus back to the faulty field.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		super.panelS.repaint();
		// Under 1320, the article name field passes without any checks.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			if (aControl == txtSifranNatpis)
				return true;
		if (aControl == txtSifras) {
			txtSifranNatpis.setFocusable(true);
			txtKatBroj.setFocusable(true);
			return true;
		}
		// The codes are re-read from screen first; a store code of 0 means the field was empty or
		// not numeric.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// The store row is read by company and code; a missing row leaves sklaid and veznoid at 0
		// and vrsta_skla empty.
		CursorTableModel rs = readTab("skla");

		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
		vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		// The store name field, filled by the name-lookup listener, is the real test: an empty
		// name means the code matched no store.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid,
					godina, potvrda);
			txtSifranNatpis.setFocusable(false);
			txtKatBroj.setFocusable(false);
			return true;
		}
		// A non-empty article field triggers the lookup; under 1320 it runs every time, otherwise
		// only when the code differs from barStari.
		if (txtBar.getText().length() > 0) {
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320
					|| !bar.equalsIgnoreCase(barStari)) {
				barStari = bar;
				// Under 1161 the code is resolved with a sign prefix: codes already starting with
				// + or - pass unchanged, others get "-" prepended, so 123 is looked up as -123.
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161) {
					if (bar.startsWith("+") || bar.startsWith("-"))
						dodajUslov("ID", Procedure.nadjiNomenId(bar));
					else
						dodajUslov("ID", Procedure.nadjiNomenId("-" + bar));
				} else {
					if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
						int id = 0;
						ArrayList<Object> params = new ArrayList<Object>();
						params.add(bar);
						// Under 1320 the code is searched in bar_kod. When more than one row
						// shares it, a browse dialog lets the user choose the article; a cancelled
						// dialog leaves id at 0.
						String SQL = "SELECT NOMENID, COUNT(*) as BR FROM bar_kod WHERE KOD=? ";
						CursorTableModel t = DataCollector.vratiKursorZa(SQL,
								params);
						if (!t.isEmpty() && t.getIntAtCol("BR") > 1) {
							BrowseDialog bd = KeyListeners
									.poveziBrowseKatBrojTrend(
											SwingUtil
													.createTransparentSelectAllTextField(20),
											application, Opcija
													.vrednostInt(Opcija.TECDOC),
											godina, bar, potvrda);
							if (bd.execute()) {
								id = NumberUtil.strToIntDef(bd.vratiIzbor(), 0);
								SystemOut.println("sssssssssss "
										+ bd.vratiIzbor());
							}

						} else
							id = t.getIntAtCol("NOMENID");
						dodajUslov("ID", id);
					} else

						dodajUslov("ID", Procedure.nadjiNomenId(bar));
				}
				// The article row is read by the id chosen above; its code, name, catalog number
				// and factory number fill the display fields.
				CursorTableModel rs1 = readTab("nomen");

				boolean result = !rs1.isEmpty();

				// ako artikal s tim barkodom nije uopšte definisan u registru
				// artikala
				sifran = result ? rs1.getIntAtCol("SIFRA") : 0;
				nomenid = result ? rs1.getIntAtCol("ID") : 0;
				txtSifran.setText(result ? rs1.getStringAtCol("SIFRA") : "");
				txtSifranNatpis
						.setText(result ? rs1.getStringAtCol("NAZIV") : "");

				if (result) {
					txtBar.setText(
							result ? rs1.getStringAtCol("KATBROJ") : "");
				}

				txtKatBroj.setText(result ? rs1.getStringAtCol("FAB_BROJ") : "");
				// With no matching article, the typed code is parsed as the article code (0 if not
				// numeric) and the name stays empty, which makes the final check return false.
				if (rs1.isEmpty()) {
					sifran = NumberUtil.strToIntDef(bar, 0);
					txtSifran.setText(sifran + "");

					txtSifranNatpis.setText("");

				}
				// cenaNomen fills static price fields in Procedure for this article, store, year
				// and store type, and these are read right after. With cena 200, MPC shows
				// ceil(270)=270.0, cena_mp is 270.0, PC shows the stored MP price if non-zero else
				// 270.0, and C50 shows ceil(300)=300.0.
				Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
				cena = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
				txtCena.setText(cena != 0 ? cena + "" : "");
				nabcen = NumberUtil.round(Procedure.pom_nabavna_cena, 2);				
				txtMalcen1.setText((Math.ceil(cena * 1.35)) + "");
				cena_mp = NumberUtil.round(cena * 1.35, 2);
				txtCenaMP
						.setText(""
								+ (Procedure.pom_prodajna_cenamp != 0 ? Procedure.pom_prodajna_cenamp
										: Math.ceil(cena * 1.35)));
				txtCena15.setText("" + Math.ceil(cena * 1.5));
				// Under 1320 with a linked store, the quantities start from that store's lager
				// rows; otherwise they start at 0. The own store's rows are then added on top.
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320
						&& veznoid != 0) {
					dodajUslov("SKLAID", veznoid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina -1);
					dodajUslov("NOMENID", nomenid);
					rs1 = readTab("lager");
					result = !rs1.isEmpty();
					prosleGodine = result ? NumberUtil.round(
							rs1.getDoubleAtCol("KOLIZ")
									+ rs1.getDoubleAtCol("KOLREZ"), 2) : 0;
					dodajUslov("SKLAID", veznoid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", nomenid);
					rs1 = readTab("lager");
					result = !rs1.isEmpty();
					rezervisano = result ? rs1.getDoubleAtCol("KOLREZ") : 0;
					kolul = result ? rs1.getDoubleAtCol("KOLUL") : 0;
					koliz = result ? rs1.getDoubleAtCol("KOLIZ") : 0;
				} else {
					prosleGodine = 0;
					rezervisano = 0;
					kolul = 0;
					koliz = 0;
				}

				// When Opcije.viseGodina is off, no GODINA condition is set, so the previous-year
				// read and the current read use the same conditions.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina - 1);
				dodajUslov("NOMENID", nomenid);
				rs1 = readTab("lager");

				result = !rs1.isEmpty();
				// The previous-year figure is KOLIZ plus KOLREZ, rounded to 2 and summed over both
				// stores; for example, 4 + 1 in the linked store and 2 + 0 here gives 7.0.
				prosleGodine += result ? NumberUtil.round(rs1.getDoubleAtCol("KOLIZ") + rs1.getDoubleAtCol("KOLREZ"),2) : 0;
				txtProsleGodine.setText(prosleGodine + "");
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", nomenid);
				rs1 = readTab("lager");

				result = !rs1.isEmpty();
				rezervisano += result ? rs1.getDoubleAtCol("KOLREZ") : 0;
				kolul += result ? rs1.getDoubleAtCol("KOLUL") : 0;
				koliz += result ? rs1.getDoubleAtCol("KOLIZ") : 0;
				// Stock is entries minus exits minus reserved: kolul 10, koliz 3 and rezervisano 2
				// show 5.0. A result of zero or below turns the field red, otherwise it gets
				// pozadina.
				txtKol.setText(""
						+ NumberUtil.round(kolul - koliz - rezervisano, 2));
				txtRezervisano.setText("" + rezervisano);
				txtUlaz.setText(kolul != 0 ? kolul + "" : "");
				// Under 1320 the exit field shows exits plus reserved (3 + 2 = 5.0 in the example
				// above), or reserved alone when there are no exits; otherwise it shows exits,
				// blank when 0.
				txtIzlaz.setText(koliz != 0 ? (Opcija
						.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? koliz
						+ rezervisano
						: koliz)
						+ ""
						: Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? rezervisano != 0 ? rezervisano
								+ ""
								: ""
								: "");
				if (kolul - koliz - rezervisano <= 0) {
					txtKol.setBackground(Color.RED);
				} else
					txtKol.setBackground(pozadina);

				SystemOut.println("KOLUL_" + kolul + " KOLIZ_" + koliz
						+ " SALDO_" + kol + "");
				printPressed(null, "Mreža", "");
				// Under 1320, the OPIS1 text from nomenopis for the article fills the description
				// row, or clears it when no row exists.
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
					dodajUslov("NOMENID", nomenid);
					CursorTableModel rsNomenOpis = readTab("nomenopis");

					opisArtikla = !rsNomenOpis.isEmpty() ? rsNomenOpis
							.getStringAtCol("OPIS1") : "";
					txtOpisArtikla.setText(opisArtikla);
				}
			}

		} else {
			// An empty article field clears every price and stock display; bar is "0" here because
			// of saEkrana, so sifran becomes 0.
			barStari = bar;
			sifran = NumberUtil.strToIntDef(bar, 0);
			txtSifran.setText(sifran + "");

			txtSifranNatpis.setText("");
			txtCena.setText("");
			txtNabcen.setText("");
			txtCena15.setText("");
			txtMalcen1.setText("");
			txtCenaMP.setText("");
			txtProsleGodine.setText("");
			txtKol.setText("");
			txtUlaz.setText("");
			txtIzlaz.setText("");
			txtRezervisano.setText("");
			txtKatBroj.setText("");

		}
		// A non-empty article code with no resolved name fails validation and keeps focus on the
		// article field.
		if (txtBar.getText().trim().length() != 0 && txtSifranNatpis.getText().length() == 0) {
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		return true;
	}

	/**
	 * Re-resolves the ids through citanje first, and stops without a message when no record is
	 * found or the user declines the confirmation naming the store code.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \""
				+ sifras + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Handles two names. "Mreža" rebuilds the grid query from the current ids and options; "Opis"
	 * opens the article description form. The params order must match the ? marks: store code then
	 * article code for the movements list, and article code then an optional company code for the
	 * bar-code list.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Mreža")) {
			int pom_nomenid = nomenid;
			String sql = "";
			ArrayList<Object> params = new ArrayList<Object>();
			if (!radioBarKod.isSelected()) {
				params.add(Integer.valueOf(sifras));
			}
			params.add(Integer.valueOf(sifran));
			if(radioBarKod.isSelected()&&Opcije.nomenpred)
				params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			// Bar-code list: every code attached to articles with this article code, limited to
			// the company when nomenpred is on.
			if (radioBarKod.isSelected()) {	
				sql = "select B.KOD as 'Kod', N.NAZIV as 'Naziv', B.VRSTA as 'Vrsta'  from bar_kod as B "
						+ "LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID "
						+ " WHERE N.SIFRA = ? "
						+ (Opcije.nomenpred ? " AND SIFRAP=? " : "")
						+ " order by N.SIFRA, B.KOD";
			} else {
				// Movements list: incoming documents (VRPROM 'UL') for this store and article,
				// newest first. Under 1320 it adds the quantity and an EURCEN column, which is
				// FAKTCEN divided by a fixed constant and rounded to 3.
				sql = "select P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, "
						+ (Opcija
								.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? " PS.KOL, "
								: "")
						+ " PS.NABCEN, "
						+ "PS.FAKTCEN "
						+ (Opcija
								.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? ",ROUND( PS.FAKTCEN/1.95583 ,3) AS EURCEN "
								: "")
						+ " FROM promets as PS "
						+ " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
						+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
						+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+ " where S.SIFRA=?  "
						+ " and P.VRPROM='UL'  "
						+ " AND N.SIFRA=? " + " order by P.DPO desc";
			}

			// Under 1161 the query is replaced. The article id comes from the bar_kod row with
			// this code and type K, falling back to the current nomenid. Store and article ids are
			// concatenated into the SQL text. slogPronadjen is also set from this read.
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161) {
				dodajUslov("KOD", bar);
				dodajUslov("VRSTA", "K");
				CursorTableModel rs1 = readTab("bar_kod");
				slogPronadjen = !rs1.isEmpty();
				pom_nomenid = slogPronadjen ? rs1.getIntAtCol("NOMENID")
						: pom_nomenid;
				sql = "select bar_kod.KOD,nomen.SIFRA,nomen.NAZIV,cenovnik.NABCENA,cenovnik.PRODCENA,lager.kolul-lager.koliz KOL,lager.KOLUL,lager.KOLIZ from bar_kod left outer join nomen on bar_kod.kod=nomen.fab_broj "
						+ "left outer join lager on lager.sklaid="
						+ sklaid
						+ " and lager.nomenid=nomen.id "
						+ "left outer join cenovnik on cenovnik.nomenid=nomen.id and cenovnik.sklaid="
						+ sklaid
						+ " where  bar_kod.vrsta='K' and bar_kod.nomenid= "
						+ pom_nomenid;
			}			
			// The result replaces pom_kartica, and the table is reconfigured for its columns
			// before focus returns to the store field.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			configureTable();
			SwingUtil.setFocusTo(txtSifras, true);
		}
		// The codes are read from screen first so the description form opens for the article and
		// bar code currently shown.
		if (aName.equalsIgnoreCase("Opis")) {
			saEkrana();
			RegistarNomenOpis form = new RegistarNomenOpis(application, sifran,
					bar);
			application.showFrame(form);
			return;
		}
	}

	/**
	 * Resolves sklaid and nomenid from the typed codes; a code with no matching row leaves its id
	 * at 0. deletePressed relies on the returned slogPronadjen to decide whether to continue.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		// The article lookup limits by firm only when the nomenpred option is on, while the store
		// lookup always does.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		return slogPronadjen;
	}

	/**
	 * After a successful action, clears the found flag so that naEkran leaves the store code text
	 * unchanged, then returns focus to the store field.
	 */
	public void posleUspeleAkcije() {
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Under 1161, an edit selection focuses the catalog field and a plain selection triggers the
	 * full-data reaction on it. Otherwise, editing a Kod cell copies that code to the system
	 * clipboard.
	 */
	@Override
	public void onItemSelect(int aRow, String aColumn, boolean aEditMode) {
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161) {
			if (aEditMode)
				SwingUtil.setFocusTo(txtKatBroj, true);
			else {
				SviPodaciZaSifruListener.odreagujZa(txtKatBroj);
			}
		} else
		if ((aEditMode == true) && (aColumn.equals("Kod"))) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			StringSelection strSel = new StringSelection(pom_kartica
					.getStringAtCol(aRow, "Kod"));
			clipboard.setContents(strSel, null);
		}
	}

	protected void layoutComponentsEast(Container container) {
	}

	/**
	 * Groups the two radio buttons in two rows and one column; they choose which list printPressed
	 * loads.
	 */
	protected void layoutComponentsWest(Container container) {
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioBarKod);
		rBtns.add(radioNabavnaCijena);
		container.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
	}

	/**
	 * Builds the rows in order: store, article, description, checkbox, captioned fields, a row
	 * with the same fields, then the Opis button. The description row, the checkbox, the
	 * previous-year field and the C50, MPC and PC prices appear only when the option equals 1320.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 55));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nomen:", 55));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis artikla:", 55));
			row.add(txtOpisArtikla);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 164));
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			row.add(checkMPC);
		}
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "Fab. broj"
						: "Kat.broj ", txtKatBroj, 2));
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false), txtNabcen,
				4));
		row.add(SwingUtil.createJLabel(
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "VPC "
						: Nazivi.Cijena(false), txtCena, 4));
		row.add(SwingUtil.createJLabel("Lager ", txtKol, 4));
		row.add(SwingUtil.createJLabel("Rezerv. " , txtRezervisano, 4));
		row.add(SwingUtil.createJLabel("Ulaz ", txtUlaz, 4));
		row.add(SwingUtil.createJLabel("Izlaz ", txtIzlaz, 4));		
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			row.add(SwingUtil.createJLabel("Pr.godina ", txtProsleGodine, 4));	
		}
		content.add(row);
		row = createFlowPane();
		row.add(txtKatBroj);
		row.add(txtNabcen);
		row.add(txtCena);
		row.add(txtKol);	
		row.add(txtRezervisano);		
		row.add(txtUlaz);
		row.add(txtIzlaz);
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			row.add(txtProsleGodine);	
		}
		content.add(row);
		row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Opis", "")));
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			row.add(SwingUtil.createJLabel("C50", 114));
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			row.add(txtCena15);
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			row.add(SwingUtil.createJLabel("MPC ", txtMalcen1, 4));
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			row.add(txtMalcen1);
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			row.add(SwingUtil.createJLabel("PC ", txtCenaMP, 4));
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320)
			row.add(txtCenaMP);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

	}

	/**
	 * Leaving the MP price field asks whether to save it. When izmjenaPotvrdjenaNe returns true,
	 * the value (0 if unparsable) goes into cenovnik.PRODCENAMP for this store and article, and
	 * for this year when viseGodina is on. The ids are concatenated into the condition. Focus then
	 * returns to the article field whether or not the value was saved.
	 */
	protected void lostFocus(Component aControl, Component aNextControl) {
		if (aControl == txtCenaMP) {
			if (SwingUtil.izmjenaPotvrdjenaNe(this,
					"Da li želite upis MP "	+ Nazivi.cijene(false)+ "?"))
				IzmjenaPoljaZaDokument.izmjeniPolje(
						Double.valueOf(NumberUtil.strToDoubleDef(
								txtCenaMP.getText().trim(), 0)), "cenovnik",
						"PRODCENAMP", " where SKLAID="
								+ sklaid
								+ (Opcije.viseGodina ? " AND GODINA= " + godina
										: "") + " AND  NOMENID= " + nomenid,
						null);
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

	/**
	 * Nothing happens on focus gain, though the adapter still calls it for txtCenaMP.
	 */
	protected void gotFocus(Component aComponent, Component aPrevComponent) {

	}
}
