/*
 * Shows the journal lines of one account and partner with how much of each is still open, and lets
 * the user link a current document line against them through nal_ios records. onShow builds and
 * runs the query, fills the header fields and totals, and configureTable installs the result in
 * the grid. onItemSelect either writes a link for the chosen row and lowers the remaining amount
 * iznos, or, in Otvaranje mode, deletes that row's links; either way it then calls onShow again.
 * The current line (nalog, red, opis, iznos) is shared state that onDesniKlik can replace with an
 * open line from the list. The "Od prve stavke" choice is read from and saved to
 * ./PomSet.properties.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Traži se položaj na računima za umanjivanje datog iznosa.
 */
public class BrowseIos1 extends IzvjestajMrezaFrame {
	/**
	 * Order number and row of the current document line; through txtNalog and txtRed they become
	 * the opposite side of each nal_ios link.
	 */
	private int nalog = 0;
	private int red = 0;
	/**
	 * Amount of the current line still to be linked; each link made in onItemSelect subtracts from
	 * it, and onDesniKlik replaces it.
	 */
	private double iznos = 0;
	private int komt = 0;
	/**
	 * Only its first character matters: "2" links list rows as the debit side and "4" as the
	 * credit side, while any other prefix makes linking and onDesniKlik do nothing.
	 */
	private String konto = "";
	private String opis = "";
	private String komtNaziv = "";
	/**
	 * Partner and account ids used as query filters; kupacid narrows the list further only when
	 * non-zero.
	 */
	private int komtid = 0;
	private int kupacid = 0;
	private int kontid = 0;
	/**
	 * Amount of the last link written by onItemSelect.
	 */
	private double par_iznos = 0;
	/** Polja na screenu */
	private JTextField txtNalog, txtRed, txtOpis, txtIznos, txtDuguje, txtPotraz, txtSaldo;
	private JTextField txtFocus;
	private JTextField txtNaslov;
	/** typka dugmeta potvrdi */
	private static JButton btnPotvrda;
	/** radio buton */
	private JRadioButton radioSveStavke;
	private JRadioButton radioOtvoreneStavke;
	/**
	 * Kept outside the list-mode radio group; while selected, choosing a row removes its links
	 * instead of adding one.
	 */
	private JRadioButton radioOtvaranje;
	private int godina = 0;
	
	/**
	 * When unchecked, configureTable scrolls to the last row; the choice is stored as
	 * browseIosOdPrveStavke.
	 */
	private JCheckBox checkOdPrveStavke;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves kupacid at 0, so the list is not filtered by buyer.
	 */
	public BrowseIos1(Application aApplication, int aGodina, int aKomt, String aKonto, int aNalog, int aRbr, String aOpis, double aIznos, String aKomtNaziv, int aKomtid, int aKontid, JTextField aTxtFokus) {
		super(aApplication, 500, 350);
		setTitle("Zatvaranje računa");
		godina = aGodina;
		nalog = aNalog;
		red = aRbr;
		iznos = aIznos;
		komt = aKomt;
		konto = aKonto;
		opis = aOpis;
		komtNaziv = aKomtNaziv;
		komtid = aKomtid;
		kontid = aKontid;
		txtFocus = aTxtFokus;

		pack();
	}

	/**
	 * Same as the other constructor, but also filters the list by aKupacid when it is non-zero.
	 */
	public BrowseIos1(Application aApplication, int aGodina, int aKomt, String aKonto, int aNalog, int aRbr, String aOpis, double aIznos, String aKomtNaziv, int aKomtid, int aKupacid, int aKontid, JTextField aTxtFokus) {
		super(aApplication, 500, 350);
		setTitle("Zatvaranje računa");
		godina = aGodina;
		nalog = aNalog;
		red = aRbr;
		iznos = aIznos;
		komt = aKomt;
		konto = aKonto;
		opis = aOpis;
		komtNaziv = aKomtNaziv;
		komtid = aKomtid;
		kupacid = aKupacid;
		kontid = aKontid;
		txtFocus = aTxtFokus;

		pack();
	}

	protected void initComponents() {

		checkOdPrveStavke = SwingUtil.createJCheckBox("Od prve stavke");
		checkOdPrveStavke.setSelected(false);
		
		// A missing file or key leaves the box unchecked; a value of D in either case checks it,
		// and any read error is only printed.
		if (new File("./PomSet.properties").exists()) {

			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				if (rb.containsKey("browseIosOdPrveStavke"))
					checkOdPrveStavke.setSelected(rb.getString("browseIosOdPrveStavke").equalsIgnoreCase("D"));
			}
			catch (Exception x) {
				x.printStackTrace();
			}
		}
		
		txtNaslov = SwingUtil.createReadOnlyTextField(820, 52, SwingConstants.LEFT);
		txtNaslov.setFont(new Font("SansSerif", Font.BOLD, 22));

		txtNalog = SwingUtil.createReadOnlyTextField(100, 30, SwingConstants.LEFT);
		txtNalog.setFont(new Font("SansSerif", Font.BOLD, 15));

		txtRed = SwingUtil.createReadOnlyTextField(65, 30, SwingConstants.RIGHT);
		txtRed.setFont(new Font("SansSerif", Font.BOLD, 15));

		txtOpis = SwingUtil.createReadOnlyTextField(250, 30, SwingConstants.LEFT);
		txtOpis.setFont(new Font("SansSerif", Font.BOLD, 15));

		// The amount is editable only under Dodatak.falcon(), which matches onItemSelect accepting
		// a smaller typed amount only in that mode.
		if (Dodatak.falcon()) {
			txtIznos = SwingUtil.createSelectAllTextField(250, 30, SwingConstants.RIGHT);
		}
		else {
			txtIznos = SwingUtil.createReadOnlyTextField(250, 30, SwingConstants.RIGHT);
		}
		txtIznos.setFont(new Font("SansSerif", Font.BOLD, 25));

		txtDuguje = SwingUtil.createReadOnlyTextField(125, 18, 14, SwingConstants.RIGHT, Color.RED, Color.WHITE);
		txtPotraz = SwingUtil.createReadOnlyTextField(125, 18, 14, SwingConstants.RIGHT, Color.RED, Color.WHITE);
		txtSaldo = SwingUtil.createReadOnlyTextField(125, 18, 14, SwingConstants.RIGHT, Color.RED, Color.WHITE);

		radioSveStavke = SwingUtil.createJRadioButton("Sve stavke", false);
		radioSveStavke.addActionListener(this);
		radioOtvoreneStavke = SwingUtil.createJRadioButton("Otvorene stavke", true);
		radioOtvoreneStavke.addActionListener(this);
		radioOtvaranje = SwingUtil.createJRadioButton("Otvaranje", false);
		radioOtvaranje.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every radio button reports here. The list is reloaded while either list mode is
		// selected, so switching between all and open items re-runs the query. Selecting Otvaranje
		// then empties the amount field, which lets the next onShow fetch the amount from the
		// matching list row again when iznos, nalog and red are all non-zero.
		if (radioSveStavke.isSelected() || radioOtvoreneStavke.isSelected()) {
			onShow();
		}
		if (radioOtvaranje.isSelected()) {
			txtIznos.setText("");
		}
	}

	public void saEkrana() {
	}

	/**
	 * Always returns false; links are written directly in onItemSelect.
	 */
	public boolean upis() {
		return false;
	}

	/**
	 * Ucitava podatke koji se prikazuju na ekranu.
	 * */
	@Override
	public void onShow() {
		String sql_lista;
		ArrayList<Object> params;

		SwingUtil.setFocusTo(btnPotvrda, true);

		// For each nal line, linked amounts are summed from nal_ios rows where the line is the
		// debit side (D) if Duguje exceeds Potrazuje, otherwise where it is the credit side (P),
		// with 0 when none exist. Razlika is Duguje minus links minus Potrazuje for debit lines
		// and Duguje plus links minus Potrazuje otherwise, so Duguje 100 with 30 linked gives 70.
		// Ozn is Z when Razlika rounds to 0, O when nothing is linked, else D. Naziv orders rows
		// by due date, order and row, and HAVING drops closed lines in open-items mode.
		sql_lista = "SELECT N.DATD AS 'Datum',IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA) as 'Valuta',N.OPIS AS 'Opis',N.RACUN AS 'Racun', "
				+ "ROUND(N.DUGUJE,2) AS 'Duguje', ROUND(N.POTRAZ,2) AS 'Potrazuje', "
				+ "IF(ROUND(IF(N.DUGUJE-N.POTRAZ>0,N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2)=0,'Z',IF(SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))=0,'O','D')) AS 'Ozn', "
				+ "ROUND(IF(N.DUGUJE-N.POTRAZ>0,N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2) AS 'Razlika', "
				+ "SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE))) AS 'Iznos', "
				+ "CONCAT(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA),N.NALOG,N.RED) AS 'Naziv',N.SIFRA as 'Sifra',N.NALOG AS 'Nalog',N.RED AS 'Red' "
				+ "FROM nal AS N " + "LEFT OUTER JOIN nal_ios AS D ON N.SIFRA=D.SIFRA " + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") + " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
				+ "LEFT OUTER JOIN nal_ios AS P ON N.SIFRA=P.SIFRA " + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") + " AND N.NALOG=P.NALOGP AND N.RED=P.REDP " + " WHERE N.SIFRA=? " + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
				+ " AND N.KONTID=? AND N.KOMTID=? " + (kupacid != 0 ? " AND N.KUPACID=? " : "") + " GROUP BY SIFRA,NALOG,RED " + (radioOtvoreneStavke.isSelected() ? "HAVING Razlika<>0 " : "")
				+ "ORDER BY NAZIV";

		txtNaslov.setText("ZATVARANJE RAČUNA: " + komt + "-" + komtNaziv);
		txtNalog.setText("" + nalog);
		txtRed.setText("" + red);
		txtOpis.setText("" + opis);
		SystemOut.println("---------------OTVARANJE----------iznos1=" + iznos + "-------------IZNOS=" + txtIznos.getText());
		SystemOut.println("STIŽE LI DOVDE");

		// Parameters must follow the placeholder order: company, year only with viseGodina,
		// account id, partner id, then buyer id only when non-zero.
		params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(kontid);
		params.add(komtid);
		if (kupacid != 0) {
			params.add(kupacid);
		}
		pom_kartica = DataCollector.vratiKursorZa(sql_lista, params);

		// ----------------UPISIVANJE U TXT IZNOS(UKOLIKO POSTOJI)-----------
		if (iznos != 0 && nalog != 0 && red != 0 && txtIznos.getText().length() == 0) {
			SystemOut.println("iznos-?????--" + iznos);
			SystemOut.println("iznos-?????--" + txtIznos.getText());
			boolean imaUListi = false;
			for (int X = 0; X < pom_kartica.getRowCount(); X++) {
				if (nalog == pom_kartica.getIntAtCol(X, "Nalog") && red == pom_kartica.getIntAtCol(X, "Red")) {
					// Removing the sorter makes the view index passed to onDesniKlik equal the
					// model index X.
					tblSpisak.setRowSorter(null);
					onDesniKlik(X, 0, true);
					imaUListi = true;
				}
			}
			if (!imaUListi) {
				txtIznos.setText("0.0");
			}
		}
		else {
			txtIznos.setText("" + NumberUtil.round(iznos, 2));
		}
		SystemOut.println("---------------OTVARANJE----------iznos2=" + iznos + "-------------IZNOS=" + txtIznos.getText());
		configureTable();

		// Totals over all listed rows; saldo is Duguje minus Potrazuje, so 500 and 320 give 180.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "Duguje", "Potrazuje" });

		double duguje = NumberUtil.round(saldaKolona.get("Duguje"), 2);
		double potrazuje = NumberUtil.round(saldaKolona.get("Potrazuje"), 2);
		double saldo = NumberUtil.round(saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"), 2);
		txtDuguje.setText("" + NumberUtil.formatNumber(NumberUtil.round(duguje, 2)));
		txtPotraz.setText("" + NumberUtil.formatNumber(NumberUtil.round(potrazuje, 2)));
		txtSaldo.setText("" + NumberUtil.formatNumber(NumberUtil.round(saldo, 2)));

	}

	@Override
	protected void configureTable() {
		// An empty column set leaves the previous model in place.
		if (pom_kartica.getColumnCount() != 0) {
			SystemOut.println("configureTableMala()11231231231");
			getTable().setModel(pom_kartica);
			tblSpisak.setRowSorter(null);

			// Sorting is enabled only when there is more than one row.
			tblSpisak.setAutoCreateRowSorter(pom_kartica.getRowCount() > 1);

			SwingUtil.setColumn(tblSpisak, "Datum", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "Valuta", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "Opis", 100, 400, 600);
			SwingUtil.setColumn(tblSpisak, "Racun", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "Duguje", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "Potrazuje", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "Ozn", 20, 50, 100);
			SwingUtil.setColumn(tblSpisak, "Razlika", 80, 80, 80);
			// Width 0 hides helper columns that the code still reads by name from pom_kartica.
			SwingUtil.setColumn(tblSpisak, "Iznos", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Naziv", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Sifra", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Nalog", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Red", 0, 0, 0);

			// Unless Od prve stavke is checked, the grid scrolls to the last row, the latest by
			// Naziv order.
			if(checkOdPrveStavke.isSelected() == false) 
				makeRowVisible(tblSpisak, tblSpisak.getRowCount()-1);

		}
		super.configureTable();

	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Converts the view row, which may be sorted, to the pom_kartica row.
		int row = tblSpisak.convertRowIndexToModel(aRow);

		if (aEditMode) {
			SystemOut.println("---------------Nije selektovano1");
			if (!radioOtvaranje.isSelected()) {
				SystemOut.println("---------------Nije selektovano2-------IZNOS=" + pom_kartica.getDoubleAtCol(row, "Iznos"));
				// Account 2 case: an open debit row is linked to the current line for the smaller
				// of its Razlika and iznos. For example, Razlika 150 with iznos 100 links 100 and
				// leaves iznos at 0, while Razlika 80 links 80 and leaves 20.
				if (pom_kartica.getDoubleAtCol(row, "Razlika") > 0 && iznos > 0 && konto.startsWith("2")) {
					SystemOut.println("---------------Nije selektovano3");
					if (pom_kartica.getDoubleAtCol(row, "Razlika") <= iznos) {
						par_iznos = pom_kartica.getDoubleAtCol(row, "Razlika");
					}
					else {
						par_iznos = iznos;
					}

					// A positive typed amount below that limit replaces it; zero, unparsable or
					// larger input is ignored.
					if (Dodatak.falcon()) {
						double iznos_sa_polja = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
						if (iznos_sa_polja > 0 && iznos_sa_polja < par_iznos) {
							par_iznos = iznos_sa_polja;
						}
					}

					// The chosen row becomes the debit side of the link, and the current line,
					// taken from txtNalog and txtRed, becomes the credit side.
					dodajUpis("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUpis("GODINA", godina);
					}
					dodajUpis("NALOGD", pom_kartica.getIntAtCol(row, "Nalog"));
					dodajUpis("REDD", pom_kartica.getIntAtCol(row, "Red"));
					dodajUpis("NALOGP", txtNalog.getText());
					dodajUpis("REDP", txtRed.getText());
					dodajUpis("IZNOS", par_iznos);
					insertTab("nal_ios", false);

					// iznos, not the text field, carries the remainder into the next selection.
					iznos = iznos - par_iznos;
					txtIznos.setText("" + NumberUtil.round(iznos, 2));
				}
				// Account 4 mirrors this: an open credit row (negative Razlika) becomes the credit
				// side, linked for the smaller of -Razlika and iznos, with the current line as
				// debit side; no typed override applies here.
				if (pom_kartica.getDoubleAtCol(row, "Razlika") < 0 && iznos > 0 && konto.startsWith("4")) {
					SystemOut.println("---------------Nije selektovano4");
					if (-pom_kartica.getDoubleAtCol(row, "Razlika") <= iznos) {
						par_iznos = -pom_kartica.getDoubleAtCol(row, "Razlika");
					}
					else {
						par_iznos = iznos;
					}
					dodajUpis("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUpis("GODINA", godina);
					}
					dodajUpis("NALOGP", pom_kartica.getIntAtCol(row, "Nalog"));
					dodajUpis("REDP", pom_kartica.getIntAtCol(row, "Red"));
					dodajUpis("NALOGD", txtNalog.getText());
					dodajUpis("REDD", txtRed.getText());
					dodajUpis("IZNOS", par_iznos);
					insertTab("nal_ios", false);

					iznos = iznos - par_iznos;

					txtIznos.setText("" + NumberUtil.round(iznos, 2));
				}
			}
			else {
				// Otvaranje mode removes every link in which the row takes part on its own side
				// (debit side when Duguje exceeds Potrazuje, credit side otherwise); iznos is not
				// restored.
				if (pom_kartica.getDoubleAtCol(row, "Duguje") - pom_kartica.getDoubleAtCol(row, "Potrazuje") > 0) {
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("NALOGD", pom_kartica.getIntAtCol(row, "Nalog"));
					dodajUslov("REDD", pom_kartica.getIntAtCol(row, "Red"));
					deleteTab("nal_ios");
				}
				else {
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("NALOGP", pom_kartica.getIntAtCol(row, "Nalog"));
					dodajUslov("REDP", pom_kartica.getIntAtCol(row, "Red"));
					deleteTab("nal_ios");
				}
				SystemOut.println("---------------OTVARANJE----------iznos=" + iznos + "-------------IZNOS=" + txtIznos.getText());

			}
			SystemOut.println("--------------------------IZNOS=" + iznos + "-------------IZNOS=" + txtIznos.getText());
			// Reloads the list so Razlika and Ozn reflect the change.
			onShow();
		}
	}

	/**
	 * Makes an open row the current line to distribute: for account 2 a row with negative Razlika,
	 * for account 4 a row with positive Razlika, using its absolute Razlika as iznos. For example,
	 * Razlika -250.456 shows 250.46 while iznos keeps 250.456. Any other row changes nothing.
	 */
	public void onDesniKlik(int aRow, int aColumn, boolean aEditMode) {
		int row = tblSpisak.convertRowIndexToModel(aRow);

		SystemOut.println("-----------------------------------------------KLIK KLIK 1--------------ROW=" + row);
		if (pom_kartica.getDoubleAtCol(row, "Razlika") < 0 && konto.startsWith("2")) {
			txtIznos.setText("" + NumberUtil.round(pom_kartica.getDoubleAtCol(row, "Razlika") * -1, 2));
			txtNalog.setText("" + pom_kartica.getIntAtCol(row, "Nalog"));
			txtRed.setText("" + pom_kartica.getIntAtCol(row, "Red"));
			txtOpis.setText("" + pom_kartica.getStringAtCol(row, "Opis"));
			iznos = pom_kartica.getDoubleAtCol(row, "Razlika") * -1;
			nalog = pom_kartica.getIntAtCol(row, "Nalog");
			red = pom_kartica.getIntAtCol(row, "Red");
			opis = pom_kartica.getStringAtCol(row, "Opis");
		}
		if (pom_kartica.getDoubleAtCol(row, "Razlika") > 0 && konto.startsWith("4")) {
			txtIznos.setText("" + NumberUtil.round(pom_kartica.getDoubleAtCol(row, "Razlika"), 2));
			txtNalog.setText("" + pom_kartica.getIntAtCol(row, "Nalog"));
			txtRed.setText("" + pom_kartica.getIntAtCol(row, "Red"));
			txtOpis.setText("" + pom_kartica.getStringAtCol(row, "Opis"));
			iznos = pom_kartica.getDoubleAtCol(row, "Razlika");
			nalog = pom_kartica.getIntAtCol(row, "Nalog");
			red = pom_kartica.getIntAtCol(row, "Red");
			opis = pom_kartica.getStringAtCol(row, "Opis");
		}
		SystemOut.println("-------DEŠAVAL SE ŠTA OVD");
	}

	@Override
	public void printPressed(Component control, String name, String report) {
		// Only the accept button acts here: it saves the checkbox, closes the window and returns
		// focus to the field the caller passed in.
		if (name.equalsIgnoreCase("Prihvati " + Nazivi.izmjene(false))) {
			
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";
			if (file.exists()) {
				try {
					properties.load(new FileInputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Properties.store writes the comment as a line starting with # and then a date
				// line. Reusing the first line without its # keeps the header from gaining another
				// # on each save, so #Java settings is read back as Java settings.
				comments = FileRead.readLine(file.getAbsolutePath());
				comments = comments.replaceAll("#", "");
			}
			// D or N, the values initComponents reads back.
			properties.setProperty("browseIosOdPrveStavke", checkOdPrveStavke.isSelected() ? "D" : "N");
			OutputStream out;
			try {
				out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			}
			catch (Exception x) {
				System.err.println(x);
			}
			
			dispose();
			SwingUtil.setFocusTo(txtFocus, true);
		}
	}

	/**
	 * Focuses the confirm button of the window laid out last, if there is one.
	 */
	public static void setFocus() {
		if (btnPotvrda != null) {
			SwingUtil.setFocusTo(btnPotvrda, true);
		}
	}

	/**
	 * The top holds the title and the two list-mode radios; the bottom holds the current line's
	 * order, row, description and amount, along with the Od prve stavke box.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		ArrayList<JRadioButton> rBtns;

		JPanel content = createBorderPane();

		JPanel row = createFlowPane();
		row.add(txtNaslov);
		rBtns = new ArrayList<>();
		rBtns.add(radioSveStavke);
		rBtns.add(radioOtvoreneStavke);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		content.add(row, BorderLayout.NORTH);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:", 42));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Red:", 32));
		row.add(txtRed);
		row.add(SwingUtil.createJLabel("Opis:", 37));
		row.add(txtOpis);
		row.add(SwingUtil.createJLabel("Iznos:", 40));
		row.add(txtIznos);
		row.add(checkOdPrveStavke);
		
		content.add(row, BorderLayout.SOUTH);

		aContainer.add(content);

	}

	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel contentOpcijeDugme = createGridPane(2, 1);

		JPanel row = createFlowPane();
		contentOpcijeDugme.add(row);

		row = createFlowPane();
		// Uses the same label that printPressed checks for, so the two strings must stay equal.
		btnPotvrda = createButton(new IzvStampaPodatakaAction(this, "Prihvati " + Nazivi.izmjene(false), "", ImageCache.getIcon("osnova/return_arrow_16.png")));
		row.add(radioOtvaranje);
		row.add(SwingUtil.createJLabel("", 300));
		row.add(btnPotvrda);
		row.add(SwingUtil.createJLabel("", 210));
		contentOpcijeDugme.add(row);

		JPanel contentSalda = createGridPane(2, 1);
		SwingUtil.addTitledBorder(contentSalda, "");
		Color pozadina = new Color(188, 255, 213);
		contentSalda.setBackground(pozadina);
		row = createFlowPane();
		row.add(txtDuguje);
		row.add(txtPotraz);
		contentSalda.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Saldo: ", 60));
		row.add(txtSaldo);
		contentSalda.add(row);

		JPanel contentGlavni = createBorderPane();
		// The button row sits on the left and the green totals box on the right.
		contentGlavni.add(contentOpcijeDugme, BorderLayout.WEST);
		contentGlavni.add(contentSalda, BorderLayout.EAST);

		aContainer.add(contentGlavni);
	}

}
