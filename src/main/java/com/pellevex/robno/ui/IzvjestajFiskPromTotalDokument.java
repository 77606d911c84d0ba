/*
 * Lets the user filter a report by warehouse, transaction kind, document and fiscal-receipt number
 * ranges, date range, tax flag and service/article choice. It then runs a grouped SQL query over
 * promet and its item rows, adjusts the summed amounts row by row, and hands the table to
 * PokreniReport. printPressed first calls unosIspravanDo, which calls saEkrana to copy the screen
 * text into the filter fields. Every later step reads those fields, so they must be refreshed
 * before the query is built.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajFiskPromTotalDokument extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;

	private JTextField txtSifrasNatpis;

	/**
	 * Read-only; a lookup listener fills it from the warehouse kind column, and saEkrana tests its
	 * text for M or Q.
	 */
	private JTextField txtSifrasVrsta;

	private JTextField txtVrprom;

	private JTextField txtVrpromNatpis;

	private JTextField txtDokOd;

	private JTextField txtDokDo;

	private JTextField txtDatumOd;

	private JTextField txtDatumDo;
	
	private JTextField txtBrfiskOd;

	private JTextField txtBrfiskDo;

	private JTextField txtPdvDN;

	private JTextField txtUsluga;

	private JRadioButton radioProdajne;

	private JRadioButton radioNabavne;

	/**
	 * Zero means no warehouse was entered or the text was not a number; unosIspravanDo rejects it.
	 */
	private int sifras = 0;

	/**
	 * Null when the field is blank, which drops both the VRPROM condition and its query parameter.
	 */
	private String vrprom = "";
	
	private int dokOd = 0;
	
	/**
	 * Zero turns off the document range, so dokOd is used only when dokDo is non-zero.
	 */
	private int dokDo = 0;
	
	private int brfiskOd = 0;
	
	/**
	 * Zero turns off the fiscal-receipt range, in the same way as dokDo.
	 */
	private int brfiskDo = 0;
	
	private Date datumOd = null;

	private Date datumDo = null;

	/**
	 * True only when the field holds exactly "D".
	 */
	private boolean pdvDN = false;

	/**
	 * "U" keeps only items whose PROIZVOD is 'U', "A" keeps all others, and any other value adds
	 * no filter.
	 */
	private String usluga = "";
	
	/**
	 * True for warehouse kinds M and Q; it picks the branch in printPressed that subtracts VAT
	 * rather than adding it.
	 */
	private boolean sklaVrstaM = false;

	public IzvjestajFiskPromTotalDokument(Application aApp) {
		super(aApp);
		setTitle("Totali po dokumentima i fiskalnim računima");
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// This second focus listener on the same field fills the name field, which unosIspravanDo
		// later requires to be non-empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
				"SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// A third listener fills the kind field from the same warehouse row, giving saEkrana the
		// value it tests for M or Q.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,
				"SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis,
				"VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDokOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));

		txtDokDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrfiskOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtBrfiskOd.setDocument(new NumberDocument(9));
		txtBrfiskOd.addFocusListener(new ProveraUnosaListener(this));

		txtBrfiskDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtBrfiskDo.setDocument(new NumberDocument(9));
		txtBrfiskDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		txtUsluga = SwingUtil.createSelectAllTextField(25, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));

		radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
	}

	protected void layoutComponentsWest(Container aContainer) {
		// Seven grid rows, one for each filter row added below; the radio group sits above them in
		// the north of a border pane.
		JPanel content = createGridPane(7, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();

		rBtns.add(radioProdajne);
		rBtns.add(radioNabavne);

		// An empty fixed-width label indents the radio group to line up with the input fields.
		row.add(SwingUtil.createJLabel("", 114));
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 1));
		content1.add(row, BorderLayout.NORTH);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Fisk. rač. od:", 92));
		row.add(txtBrfiskOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtBrfiskDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 205));
		row.add(txtPdvDN);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluge:", 205));
		row.add(txtUsluga);
		row.add(SwingUtil.createJLabel("U-Usluge,", 42));
		row.add(SwingUtil.createJLabel("A-Artikli:", 42));
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		// Both buttons pass the same report name and differ only in the display name, which
		// printPressed uses to choose the grouping.
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali po dokumentima", "IzvTotalPoDokumentimaFisk")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali po fiskalnim računima", "IzvTotalPoDokumentimaFisk")));
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// Besides checking input, this refreshes every filter field through saEkrana, so the rest
		// of the method sees the current screen values.
		if (!unosIspravanDo(aControl))
			return;
		String opcije_cene1;
		String opcije_cene2;
		String uslov_dpo;
		String orderBy;
		int sklaid;
		
		// Both expressions are the same for a given radio choice: IZNMALD when Prodajne is
		// selected, IZND otherwise. They become SUM_IZNMA1 and SUM_IZNMA2, which the row loop
		// later splits by STRANA.
		opcije_cene1
				= radioProdajne.isSelected()? " (sum(PS.IZNMALD))": " (sum(PS.IZND))";
		opcije_cene2
				= radioProdajne.isSelected()? " (sum(PS.IZNMALD))": " (sum(PS.IZND))";
		
		Map<String, Object> paramsMap = new HashMap<>();
		// Finds the warehouse row by company and warehouse code; its ID becomes the first query
		// parameter, with 0 when no row exists.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result? rs.getIntAtCol("ID"): 0;

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
		paramsMap.put("sifra_skladista", result? rs.getIntAtCol("SIFRA"): 0);
		paramsMap.put("naziv_skladista", result? rs.getStringAtCol("NAZIV"): "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("null_datum", Util.strToDate("01.01.0001"));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
				aName);

		// The query and the report run only if the print dialog is confirmed.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			uslov_dpo = " AND P.DPO between ? and ? ";
			// Parameters must follow the order of the placeholders in the SQL: SKLAID, optional
			// VRPROM, optional DOK pair, optional BRFISK pair, then the two DPO dates. Each
			// optional group is added under the same test as its SQL fragment. For example, with
			// vrprom null, dokDo 0 and brfiskDo 50, the list is sklaid, brfiskOd, 50, datumOd,
			// datumDo for five placeholders.
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			if (vrprom != null) {
				params.add(vrprom);
			}
			if (dokDo != 0) {
				params.add(dokOd);
				params.add(dokDo);
			}
			if (brfiskDo != 0) {
				params.add(brfiskOd);
				params.add(brfiskDo);
			}
			params.add(datumOd);
			params.add(datumDo);
			// The fiscal variant puts BRFISK first in the grouping, so each receipt's documents
			// come out as separate grouped rows.
			orderBy = aName.equalsIgnoreCase("Totali po dokumentima") ?
					" GROUP BY P.DOK,P.VRPROM DESC,P.PRSID,P.DPO" :
					" GROUP BY P.BRFISK,P.DOK,P.VRPROM DESC,P.PRSID,P.DPO";
			// The service/article filter is written as a literal and adds no parameter. The DPO
			// range is appended last to match the two dates added last to params.
			String sql = new StringBuilder("select P.DOK, P.DPO,PRS.SIFRA PRS, P.VRPROM,")
					.append("(V.NAZIV)NAZIV_B,P.RACUN AS RACUN,P.DPOR ,")
					.append(opcije_cene1)
					.append("SUM_IZNMA1,")
					.append(opcije_cene2)
					.append("SUM_IZNMA2,(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,")
					.append(" V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD ,(PS.IZNRAZD-PS.IZNRAZD)POTRAZ,")
					.append("MONTH(P.DPO)MESEC,")
					.append("(SELECT NAZIV FROM mesec WHERE SIFRA=MONTH(P.DPO))MESEC_NAZIV,")
					.append("K.ADRESA,P.BRFISK")
					.append(" from promet as P ")
					.append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
					.append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
					.append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
					.append(" LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID ")
					.append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA ")
					.append(" LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ")
					.append(" where P.SKLAID = ? ")
					.append(vrprom != null ? " and P.VRPROM = ? " : "")
					.append(dokDo != 0? " AND (P.DOK BETWEEN ? AND ?) ":"")
					.append(brfiskDo != 0? " AND (P.BRFISK BETWEEN ? AND ?) ":"")
					.append(usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
					.append(usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
					.append(uslov_dpo).append(orderBy)
					.toString();
			CursorTableModel tm = DataCollector.vratiKursorZa(sql, params);
			// Steps run in a fixed order for each row: VAT adjustment, then the sign flip for KOEF
			// -1, then zeroing of the column that does not match STRANA. Example: Prodajne, an M
			// warehouse, no tax, STRANA U, SUM_IZNMA1 120 and SUM_IZPDV 20 gives 100. KOEF -1
			// makes it -100, and SUM_IZNMA2 is set to 0.
			for (int i = 0;i < tm.getRowCount(); i++)
			{
				String strana = tm.getStringAtCol(i, "STRANA");
				if (radioProdajne.isSelected())
				{
					// VAT is changed only when Prodajne is selected. M/Q warehouses subtract it
					// when no tax is wanted; other warehouses add it when tax is wanted. STRANA
					// picks which of the two amount columns changes.
					if(sklaVrstaM)
					{
						if(!pdvDN)
						{
							if(strana.equalsIgnoreCase("U") || strana.equalsIgnoreCase("N"))
								tm.setValueAt(tm.getDoubleAtCol(i,"SUM_IZNMA1") 
									- tm.getDoubleAtCol(i,"SUM_IZPDV"), i, "SUM_IZNMA1");
							if(strana.equalsIgnoreCase("I"))
								tm.setValueAt(tm.getDoubleAtCol(i,"SUM_IZNMA2") 
									- tm.getDoubleAtCol(i,"SUM_IZPDV"), i, "SUM_IZNMA2");
						}
					}
					else if(pdvDN)
					{
						if (strana.equalsIgnoreCase("U") || strana.equalsIgnoreCase("N"))
							tm.setValueAt(tm.getDoubleAtCol(i,"SUM_IZNMA1") 
								+ tm.getDoubleAtCol(i,"SUM_IZPDV"), i, "SUM_IZNMA1");
						if (strana.equalsIgnoreCase("I"))
							tm.setValueAt(tm.getDoubleAtCol(i,"SUM_IZNMA2") 
								+ tm.getDoubleAtCol(i,"SUM_IZPDV"), i, "SUM_IZNMA2");
					}
				}
				
				// None of the report names checked here or in the nested tests equals the name
				// this window's buttons pass, so with them each negative check succeeds and the
				// positive ones do not.
				if(!aReport.equalsIgnoreCase("IzvTotalSaRazlikom"))
					if (Integer.valueOf(tm.getIntAtCol(i, "KOEF")) == -1)
					{
						tm.setValueAt(-tm.getDoubleAtCol(i, "SUM_IZNMA1"), i, "SUM_IZNMA1");
						tm.setValueAt(-tm.getDoubleAtCol(i, "SUM_IZNMA2"), i, "SUM_IZNMA2");
						
						if(!aReport.equalsIgnoreCase("IzvTrgovackaKnjiga"))
							if(!aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKasa"))
								if(!aReport.equalsIgnoreCase("IzvTotalPoDokumentima"))
									if(!aReport.equalsIgnoreCase("IzvTotalSaMarzom"))
										if (tm.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK"))
											tm.setValueAt(
													-tm.getDoubleAtCol(i, "SUM_RABAT"), i, "SUM_RABAT");
						if(aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKasa"))
							tm.setValueAt(-tm.getDoubleAtCol(i, "SUM_IZPDV"), i, "SUM_IZPDV");
					}
				
				
				if(!aReport.equalsIgnoreCase("IzvTotalSaRazlikom"))
					if(strana.equals("U") || strana.equals("N") || strana.equals("F"))
						tm.setValueAt(0.0, i, "SUM_IZNMA2");
				
				
				if(!aReport.equalsIgnoreCase("IzvTotalSaRazlikom"))
					if(strana.equals("I"))
					{
						tm.setValueAt(0.0,i,"SUM_IZNMA1");
						if(aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKasa"))
							tm.setValueAt(0.0,i,"SUM_IZPDV");
					}
			}
			// The table, modified in place by the loop, goes to the report with the header
			// parameters and the printer choices from the dialog.
			new PokreniReport(aReport, tm, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	@Override
	public void saEkrana() {
		// Text that is not a number becomes 0, which later code treats as "not given".
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Depends on the lookup listener having filled the kind field; if the lookup did not run,
		// the field is empty and this stays false.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		// A blank entry becomes null, which turns off the VRPROM filter.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		pdvDN = "D".equals(txtPdvDN.getText());
		usluga = txtUsluga.getText().trim();
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(),0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(),0);
		brfiskOd = NumberUtil.strToIntDef(txtBrfiskOd.getText().trim(),0);
		brfiskDo = NumberUtil.strToIntDef(txtBrfiskDo.getText().trim(),0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field itself skips all checks, including the refresh through
		// saEkrana.
		if (aControl == txtSifras) return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty()? rs.getStringAtCol("OZNAKA"): "";
		// The warehouse must exist, and a warehouse marked OZNAKA "C" is accepted only when
		// ovlascenje is 4.
		if (!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The name field filled by the lookup listener must also be non-empty, so a code the
		// listener could not resolve is rejected.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtVrprom) {
			// Leaving the transaction-kind field resets the dates to the whole company year and
			// sets the tax default. If godina_preduzeca is Y, the dates become 01.01.Y and
			// 31.12.Y, and the tax field becomes D for M/Q warehouses and N otherwise.
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			txtPdvDN.setText(sklaVrstaM? "D": "N");
			return true;
		}
		// A blank kind is allowed; a non-blank one must have been resolved to a name.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu "
					+ Nazivi.promjene(false) + " !", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass, since only a start after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
}
