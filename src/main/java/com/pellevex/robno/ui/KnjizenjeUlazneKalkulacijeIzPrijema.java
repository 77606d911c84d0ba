/*
 * Turns the items of a `predrac` row into an incoming `promet` document of kind "UL" for one
 * warehouse, with a `promets` row and a price update per item. The parameterised constructor fills
 * the read-only header from the `valuta`, `skla` and `komt` rows and proposes a free document
 * number. When focus leaves the invoice field, `unosIspravanDo` loads the items into
 * `pom_interna`, shows their `NIZNOS` total and sets up the table. Pressing the "UPIS" button runs
 * `printPressed`, which checks for a duplicate, inserts the header, reads its `ID` back and then
 * writes the item rows.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class KnjizenjeUlazneKalkulacijeIzPrijema extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis, txtVrstaS;

	private JTextField txtSifrak, txtSifrakNatpis, txtEntitet;

	private JTextField txtDok, txtDok1, txtDpo, txtDpor, txtValuta;

	private JTextField txtOdnos, txtRacun, txtSaldo;

	/**
	 * Copied from `VRSTA_SKLADISTA` of the `skla` row. The value "P" changes how the `PRODCENA`
	 * column is selected in `unosIspravanDo`, while `printPressed` reads the same value from
	 * `txtVrstaS`.
	 */
	private String vrsta_skladista = "";

	/**
	 * Number passed in by the caller, shown in `txtDok` and written into the header `OPIS` as
	 * "PR." followed by the number.
	 */
	private int dok = 0;

	/**
	 * Re-parsed from `txtDok1` on every press; it is 0 for empty or non-numeric text, and 0 blocks
	 * writing.
	 */
	private int dok1 = 0;

	/**
	 * Bound as `P.ID` in the item query, so it selects which `predrac` row's items are loaded.
	 */
	private int predracid = 0;

	private int sklaid = 0;

	private int komtid = 0;

	/**
	 * Taken from `Procedure.godina_preduzeca`, but it enters query conditions only when
	 * `Opcije.viseGodina` is set.
	 */
	private int godina = 0;

	private Date dpo = null;

	/**
	 * Starts as an empty model, so `printPressed` does nothing until `unosIspravanDo` has replaced
	 * it with the item query result.
	 */
	CursorTableModel pom_interna = new CursorTableModel();

	/**
	 * Leaves `sklaid`, `komtid`, `predracid` and `dok` at 0 and fills no header fields.
	 */
	public KnjizenjeUlazneKalkulacijeIzPrijema(Application aApp) {
		super(aApp);
		setTitle("Upis ulazne kalkulacije");
		this.godina = Procedure.godina_preduzeca;
		pack();
	}

	public KnjizenjeUlazneKalkulacijeIzPrijema(Application aApp, int aSklaid,
			int aDok, Date aDpo, int aKomtid, int aPredracid) {
		super(aApp);
		setTitle("Upis ulazne kalkulacije");

		this.godina = Procedure.godina_preduzeca;
		pack();

		sklaid = aSklaid;
		predracid = aPredracid;
		komtid = aKomtid;
		dok = aDok;
		dpo = aDpo;
		txtDok.setText(dok + "");
		txtDpo.setText(Util.formatDate(dpo));
		txtDpor.setText(Util.formatDate(dpo));
		txtValuta.setText(Util.formatDate(dpo));

		// If no `valuta` row matches "EUR", `txtOdnos` stays empty and later parses to 0.0. With a
		// rate of 0, every item takes the non-"INO" pricing branch and any foreign price
		// multiplied by it yields 0.
		dodajUslov("VALUTA", "EUR");
		CursorTableModel rs = readTab("valuta");
		if (!rs.isEmpty()) {
			txtOdnos.setText(rs.getStringAtCol("KURS"));
		}

		// nadji slobodan br.prometa
		ArrayList<Object> paramsDok = new ArrayList<Object>();
		paramsDok.add(sklaid);
		if (Opcije.viseGodina)
			paramsDok.add(godina);
		paramsDok.add("UL");
		paramsDok.add(0);
		PrviSlobodanBrojListener.pronadji(txtDok1, "PROMET", "DOK",
				" where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND PRSID=? ",
				paramsDok, "DOK");
		// end: nadji slobodan br.prometa

		dodajUslov("ID", sklaid);
		rs = readTab("skla");
		if (!rs.isEmpty()) {
			txtSifras.setText(rs.getStringAtCol("SIFRA"));
			txtSifrasNatpis.setText(rs.getStringAtCol("NAZIV"));
			txtVrstaS.setText(rs.getStringAtCol("VRSTA_SKLADISTA"));
			vrsta_skladista = rs.getStringAtCol("VRSTA_SKLADISTA");
		}

		// The supplier's `ENTITET` is kept in `txtEntitet`; the value "INO" selects the foreign
		// pricing branch, the `PDV_DOD` code and a zero `ULPDV`.
		dodajUslov("ID", komtid);
		rs = readTab("komt");
		if (!rs.isEmpty()) {
			txtSifrak.setText(rs.getStringAtCol("SIFRA"));
			txtSifrakNatpis.setText(rs.getStringAtCol("NAZIV"));
			txtEntitet.setText(rs.getStringAtCol("ENTITET"));
		}

	}

	@Override
	protected void initComponents() {
		tblSpisak = getTable(900, 330, new DoubleEditor("#########0.00"));

		txtSaldo = SwingUtil.createReadOnlyTextField(100);

		txtSifras = SwingUtil.createReadOnlyTextField(40);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtVrstaS = SwingUtil.createReadOnlyTextField(20);

		txtSifrak = SwingUtil.createReadOnlyTextField(40);
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(250);
		txtEntitet = SwingUtil.createReadOnlyTextField(20);

		txtDok = SwingUtil.createReadOnlyTextField(70);
		txtDok1 = SwingUtil.createSelectAllTextField(70, true);
		txtDok1.setDocument(new NumberDocument(9));
		txtDpo = SwingUtil.createSelectAllTextField(70, true);
		txtDpo.setDocument(new DateDocument());
		txtDpor = SwingUtil.createSelectAllTextField(70, true);
		txtDpor.setDocument(new DateDocument());
		txtValuta = SwingUtil.createSelectAllTextField(70, true);
		txtValuta.setDocument(new DateDocument());
		txtOdnos = SwingUtil.createSelectAllTextField(80, true);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtRacun = SwingUtil.createSelectAllTextField(100, true);
		txtRacun.setDocument(new StringDocument(30));
		// `txtRacun` is the only field given this listener, and `unosIspravanDo` acts only when
		// the control is `txtRacun`, so leaving it is what loads the items.
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// empty
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// empty
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(4, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te:", 120));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtVrstaS);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dobavlja\u010d:", 120));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(txtEntitet);
		row.add(SwingUtil.createJLabel("Pr. list:", 70));
		row.add(txtDok);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 120));
		row.add(txtDok1);
		row.add(SwingUtil.createJLabel("Datum:", 60));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum r:", 60));
		row.add(txtDpor);
		row.add(SwingUtil.createJLabel("Valuta:", 60));
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Kurs:", 60));
		row.add(txtOdnos);
		row.add(SwingUtil.createJLabel("Ra\u010dun:", 60));
		row.add(txtRacun);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createFlowPane();
		// The action name "UPIS" is matched case-insensitively against "Upis" in `printPressed`.
		content.add(createButton(new IzvStampaPodatakaAction(this, "UPIS", "")));
		content.add(SwingUtil.createJLabel(" ", 600));
		// Shows the rounded sum of the `NIZNOS` column after items are loaded.
		content.add(txtSaldo);
		SwingUtil.addEmptyBorder(content);
		content1.add(content, BorderLayout.SOUTH);

		JPanel lista = createFlowPane();
		lista.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false));
		content1.add(lista, BorderLayout.CENTER);
		aContainer.add(content1);
	}

	/**
	 * Only the "Upis" action does anything, and only with loaded items and a positive number in
	 * `txtDok1`. Failures and duplicates return silently and leave the frame open; success shows a
	 * message and disposes it.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		dok1 = NumberUtil.strToIntDef(txtDok1.getText().trim(), 0);
		if (aName.equalsIgnoreCase("Upis") && !pom_interna.isEmpty()&& dok1>0) {
			int prometid = 0;
			//provera da nema kalkulacije sa istim brojem
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "UL");
			dodajUslov("DOK", dok1);
			dodajUslov("PRSID", 0);
			
			CursorTableModel rs = findCol("promet", "ID");
			
			if (!rs.isEmpty()) {
				return;
			} else {
				
				// Snimanje zaglavlja kalkulacije
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", dok1);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", Util.strToDate(txtDpo.getText().trim()));
				dodajUpis("DPOR", Util.strToDate(txtDpor.getText().trim()));
				dodajUpis("VALUTA", Util.strToDate(txtValuta.getText().trim()));
				dodajUpis("KOMTID", komtid);
				dodajUpis("RACUN", txtRacun.getText().trim());
				// For example, `dok` 57 gives `OPIS` "PR.57".
				dodajUpis("OPIS", "PR." + dok);
				dodajUpis("ODNOS", NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0));
				dodajUpis("JCIBROJ", " ");
				dodajUpis("PUTNIK", 0);
				// The code written to `PDV_DOD` depends only on whether the supplier's `ENTITET`
				// is "INO".
				dodajUpis("PDV_DOD", txtEntitet.getText().equalsIgnoreCase("INO")?"6.2.1":"8a.2");

				
				boolean result = insertTab("promet");
				if (!result) return;

				// prenos stavki fakture u promets
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", dok1);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				result =  !rs.isEmpty();
				if (!result) return;
				prometid = rs.getIntAtCol("ID");

				for (int i = 0; i < pom_interna.getRowCount(); i++) {
					 double izpdv = 0.0;
					 double iznmald = 0.0;
					 double iznd = 0.0;
					 double iznfakt = 0.0;
					 double faktcen = 0.0;
					 double nabcen = 0.0;
					 double iznrazd = 0.0;
					 double razcen = 0.0;
					 double rabat = 0.0;
					 double iznrabat = 0.0;
					 double malcen = 0.0;
					 double kol= 0.0;
					 
					// The rate is parsed again for each row from the current text, so edits to
					// `txtOdnos` after loading still affect the amounts.
					double odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
					// With a rate and an "INO" supplier, amounts use `KOL`. Example: `INOCENA` 10,
					// `KOL` 3, rate 117.2 gives `iznfakt` 3516.00 and `faktcen` 1172.00. With
					// `RABAT` 5 that becomes `iznrabat` 175.80, `iznd` 3340.20 and `nabcen`
					// 1113.40.
					if (odnos!=0 && txtEntitet.getText().equalsIgnoreCase("INO")){
						rabat = pom_interna.getDoubleAtCol(i, "RABAT");
						iznfakt = NumberUtil.round(pom_interna.getDoubleAtCol(i, "INOCENA") != 0
								? pom_interna.getDoubleAtCol(i, "INOCENA")*pom_interna.getDoubleAtCol(i, "KOL")*odnos
								: pom_interna.getDoubleAtCol(i, "NABCEN")*pom_interna.getDoubleAtCol(i, "KOL"), 2);
						faktcen = NumberUtil.round(iznfakt/pom_interna.getDoubleAtCol(i, "KOL"), 2);
						if (rabat == 0) {
								nabcen = faktcen;
								iznd = iznfakt;
							} 
							else {
								iznrabat = NumberUtil.round(iznfakt*rabat/100, 2);
								iznd = iznfakt - iznrabat;
								nabcen = NumberUtil.round(iznd/pom_interna.getDoubleAtCol(i, "KOL"),2);
							}
						iznmald = NumberUtil.round(pom_interna.getDoubleAtCol(i, "PRODCENA")
								* pom_interna.getDoubleAtCol(i, "KOL"),2);
						malcen=pom_interna.getDoubleAtCol(i, "PRODCENA");
						kol=pom_interna.getDoubleAtCol(i, "KOL");
					}
					else{
						if (pom_interna.getDoubleAtCol(i, "INOCENA")==0){
							 faktcen = pom_interna.getDoubleAtCol(i, "NABCEN");
							 rabat = pom_interna.getDoubleAtCol(i, "RABAT");
							 iznfakt = NumberUtil.round(pom_interna.getDoubleAtCol(i, "NABCEN") *
									 pom_interna.getDoubleAtCol(i, "KOLPRIJEM"),2);

						}
						else{
							 rabat = pom_interna.getDoubleAtCol(i, "RABAT");
							 iznfakt= NumberUtil.round(pom_interna.getDoubleAtCol(i, "INOCENA")*
									 pom_interna.getDoubleAtCol(i, "KOLPRIJEM")*odnos,2);
							 faktcen=NumberUtil.round(iznfakt/pom_interna.getDoubleAtCol(i, "KOLPRIJEM"),2);

						}
						if (rabat == 0) {
								nabcen = faktcen;
								iznd = iznfakt;
							} 
							else {
								iznrabat = NumberUtil.round(iznfakt*rabat/100, 2);
								iznd = iznfakt - iznrabat;
								nabcen = NumberUtil.round(iznd/pom_interna.getDoubleAtCol(i, "KOLPRIJEM"),2);
							}
						iznmald = NumberUtil.round(pom_interna.getDoubleAtCol(i, "PRODCENA") * pom_interna.getDoubleAtCol(i, "KOLPRIJEM"),2);
						malcen= pom_interna.getDoubleAtCol(i, "PRODCENA");
						 kol= pom_interna.getDoubleAtCol(i, "KOLPRIJEM");
					}
					// For warehouse kind "P" the retail amount and price equal the purchase ones,
					// so the margin `iznrazd` comes out as 0.
					if (txtVrstaS.getText().equalsIgnoreCase("P")) {
						iznmald = iznd;
						malcen = nabcen;
					}
					// For kind "M", VAT is extracted from the retail amount. For example,
					// `iznmald` 1200 with `PDV` 20 gives 1200*20/120 = 200.00.
					if (txtVrstaS.getText().equalsIgnoreCase("M")) {
						izpdv = NumberUtil.round(iznmald * (pom_interna.getDoubleAtCol(i, "PDV")) / (100 + (pom_interna.getDoubleAtCol(i, "PDV"))), 2);
					}
					// The margin is what remains after VAT and purchase amount, expressed as a
					// percent of the purchase amount. For example, 1200 - 200 - 800 gives
					// `iznrazd` 200 and `razcen` 25.00.
					iznrazd = iznmald - izpdv - iznd;
					razcen = NumberUtil.round(iznrazd * 100 / iznd, 2);				

					// Rows with zero quantity are computed but neither written nor priced; the
					// header has already been inserted regardless.
					if (kol != 0) {

						// snimi stavke fakture u tabelu promets
						dodajUslov("PROMETID", prometid);
						dodajUslov("RBR", pom_interna.getIntAtCol(i, "RBR"));

						dodajUpis("NOMENID", pom_interna.getIntAtCol(i, "NOMENID"));

						dodajUpis("KOL", kol);
						dodajUpis("FAKTCEN", faktcen);
						dodajUpis("IZNFAKT", iznfakt);
						dodajUpis("RABAT", rabat);
						dodajUpis("IZNRABAT", iznrabat);
						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);

						dodajUpis("MALCEN", malcen);

						dodajUpis("IZNMALD", iznmald);
						dodajUpis("NABCEN", nabcen);
						dodajUpis("IZND", iznd);
						dodajUpis("AKCIZA", 0);
						dodajUpis("TAKSA", 0);
						dodajUpis("TROSMAL", 0);
						dodajUpis("IZNRED", 0);
						dodajUpis("TROSMAL1", 0);
						dodajUpis("IZNRED1", 0);
						dodajUpis("POREZID", pom_interna.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", pom_interna.getDoubleAtCol(i, "PDV"));
						dodajUpis("OZN2", " ");

						// For a non-"INO" supplier, input VAT is `PDV` percent of the discounted
						// amount. For example, 20 percent of (3516 - 175.80) gives 668.04.
						if(txtEntitet.getText().equalsIgnoreCase("INO"))
							dodajUpis("ULPDV", 0);
						else
							dodajUpis("ULPDV", NumberUtil.round(pom_interna.getDoubleAtCol(i, "PDV") * (iznfakt-iznrabat) / 100,2));
						dodajUpis("ULPDVTROS", 0);
						dodajUpis("IZPDV", izpdv);
						dodajUpis("VALUTA_PRODCENA", pom_interna.getDoubleAtCol(i, "INOCENA"));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						dodajUpis("DATUM_U", new Date());
						// A failed item insert stops the loop without a message, and the prices
						// for that row and any later rows are not updated.
						if (!insertTab("promets")) return;

						// snimi cene u tabelu cenovnik
						Procedure.upisCena(pom_interna.getIntAtCol(i, "NOMENID"), sklaid, godina, "V", 0.0, malcen, nabcen);
					}

				}

				// Reached only after every item row with nonzero quantity was written; the frame
				// then closes.
				SwingUtil.prikaziInformaciju(this, "Kakulacija pod brojem " + dok1 + " je zavr\u0161ena!");
				dispose();
			}

		}
	}

	@Override
	public void saEkrana() {

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Items are reloaded each time focus leaves `txtRacun`, using the rate currently entered.
		if (aControl == txtRacun) {
			double odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
			ArrayList<Object> params5 = new ArrayList<Object>();
			params5.add(sklaid);
			params5.add(predracid);
			// Placeholders are bound in order: `sklaid` for the `cenovnik` join, then `predracid`
			// for `P.ID`. `NIZNOS` is `KOLPRIJEM*MALCEN` less `RABAT` percent, rounded to 2.
			// `PRODCENA` is `MALCEN` for kind "P`; otherwise it is the `cenovnik` price, falling
			// back to `MALCEN`.
			String SQL_LIST = "SELECT PS.RBR,PS.NOMENID,N.POREZID,N.SIFRA ,N.NAZIV,N.JM,POR.PROCENAT PDV ,"
					+ "PS.KOL,PS.KOLPRIJEM,PS.VALUTA_PRODCENA INOCENA,PS.MALCEN NABCEN,PS.RABAT,ROUND(PS.KOLPRIJEM*PS.MALCEN*(1-PS.RABAT/100),2) NIZNOS,"
					+ (vrsta_skladista.equalsIgnoreCase("P") ? "PS.MALCEN AS PRODCENA," : "coalesce(C.PRODCENA,PS.MALCEN) AS PRODCENA,")
					+ "P.DPO " + " FROM predrac AS P" + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " LEFT OUTER JOIN cenovnik AS C ON ?=C.SKLAID "
					+ (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + "  AND PS.NOMENID=C.NOMENID"
					+ " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID" + " WHERE P.ID = ? " + " ORDER BY PS.RBR ";
			// With a positive rate, `NABCEN` and `NIZNOS` prefer `VALUTA_PRODCENA` when it is
			// nonzero, and `NIZNOS` is based on `KOL` instead of `KOLPRIJEM`. For kind "P",
			// `PRODCENA` becomes the rate, pasted into the SQL text, times `VALUTA_PRODCENA`.
			if (odnos>0){
				SQL_LIST = "SELECT PS.RBR,PS.NOMENID,N.POREZID,N.SIFRA ,N.NAZIV,N.JM,POR.PROCENAT PDV ,"
						+ "PS.KOL,PS.KOLPRIJEM,PS.VALUTA_PRODCENA INOCENA,IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA,PS.MALCEN) NABCEN,PS.RABAT,ROUND(PS.KOL*IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA,PS.MALCEN)*(1-PS.RABAT/100),2) NIZNOS,"
						+ (vrsta_skladista.equalsIgnoreCase("P") ? "IF(PS.VALUTA_PRODCENA<>0," + odnos + "*PS.VALUTA_PRODCENA,PS.MALCEN) AS PRODCENA,"
								: "coalesce(C.PRODCENA,PS.MALCEN) AS PRODCENA,")
						+ "P.DPO " + " FROM predrac AS P" + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
						+ " LEFT OUTER JOIN cenovnik AS C ON ?=C.SKLAID "
						+ (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + "  AND PS.NOMENID=C.NOMENID"
						+ " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID" + " WHERE P.ID = ? "
						+ " ORDER BY PS.RBR ";
			}
			
	
			pom_interna = DataCollector.vratiKursorZa(SQL_LIST, params5, new Integer[] { 13 });
	
			// Only the `NIZNOS` column is summed, and its rounded total is shown in `txtSaldo`.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_interna, new String[] { "NIZNOS" });
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NIZNOS"), 2)).trim());
			configureTable();
		}

		// Always returns true, so the listener never treats input as invalid.
		return true;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

	}

	@Override
	public void posleUspeleAkcije() {
		super.posleUspeleAkcije();
	}

	@Override
	public boolean citanje() {

		return true;
	}

	public boolean brisanje() {
		return false;
	}

	public void naEkran() {

	}

	/**
	 * Reapplies the table settings to the current items and reports success without writing
	 * anything.
	 */
	public boolean upis() {
		saEkrana();
		for (int i = 0; i < pom_interna.getRowCount(); i++) {

		}
		configureTable();
		return true;
	}

	/**
	 * An empty-column model appears only before the first load; in that case only the base
	 * configuration runs. After loading, the `NOMENID`, `POREZID` and `DPO` columns are hidden by
	 * giving them zero widths.
	 */
	protected void configureTable() {
		if (pom_interna.getColumnCount() != 0) {
			tblSpisak.setModel(pom_interna);

			TableColumn col = tblSpisak.getColumn("SIFRA");
			col.setMinWidth(10);
			col.setPreferredWidth(40);
			col.setMaxWidth(85);
			col.setWidth(40);

			col = tblSpisak.getColumn("RBR");
			col.setMinWidth(20);
			col.setPreferredWidth(40);
			col.setMaxWidth(50);
			col.setWidth(30);

			col = tblSpisak.getColumn("NOMENID");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);

			col = tblSpisak.getColumn("POREZID");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);

			col = tblSpisak.getColumn("DPO");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);

			col = tblSpisak.getColumn("NAZIV");
			col.setMinWidth(50);
			col.setPreferredWidth(200);
			col.setMaxWidth(450);
			col.setWidth(200);

			col = tblSpisak.getColumn("JM");
			col.setMinWidth(30);
			col.setPreferredWidth(30);
			col.setMaxWidth(90);
			col.setWidth(30);

		}

		super.configureTable();
	}

}
