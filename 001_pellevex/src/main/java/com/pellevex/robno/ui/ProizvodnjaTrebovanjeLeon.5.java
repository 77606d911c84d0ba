package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class ProizvodnjaTrebovanjeLeon extends PrometFrame {
	private int godina = 0;
	private int prometid = 0, prometidDonja = 0, sklaid = 0, prsid = 0, vrprom = 0, dok = 0, proizvod = 0;
	private String proizvodNaziv = "";
	private String oznakaArtikla = "";
	private int proizvodid = 0;
	private int faza = 0, fazaid = 0;
	private double kol = 0, cijena = 0, vred = 0, saldoVrijednost = 0, saldoKolicina = 0, saldoVrijednost1 = 0, saldoKolicina1 = 0, pom_iznmaldw = 0;
	private JTextField txtSaldoKol;
	private JTextField txtSaldoVred;
	private JTextField txtSaldoKol1;
	private JTextField txtSaldoVred1;
	private JTextField txtSaldoProcIskoristenja;
	private double saldoProcenatIskoristenja;
	private JTable tblSpisakMali;
	CursorTableModel zbir_treb;
	CursorTableModel treb_pro;

	public void konstruisiZbir_treb() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("Proizvod");
		kolone.add("Naziv");
		kolone.add("Faza");
		kolone.add("Kol");
		kolone.add("Cijena");
		kolone.add("Vrijednost");
		kolone.add("Proizvodid");
		kolone.add("Fazaid");
		kolone.add("IZND");
		kolone.add("OZNAKA");
		SystemOut.println("kursor");
		this.zbir_treb = new CursorTableModel(kolone);
	}

	public void konstruisiTreb_pro() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("Rbr");
		kolone.add("Artikal");
		kolone.add("Naziv_artikla");
		kolone.add("Proizvod");
		kolone.add("Faza");
		// Column order here fixes the numeric indices used in configureTable, so insert new
		// columns after the compared ones.
		if (vrprom == 3)
			kolone.add("Iskoristenost");
		kolone.add("Norm_Kolicina");
		kolone.add("Zalihe");
		kolone.add("Cijena");
		kolone.add("Vrijednost");
		kolone.add("Dpo");
		kolone.add("Dok");
		kolone.add("Radnal");
		kolone.add("Jm");
		kolone.add("Porezid");
		kolone.add("Nomenid");
		kolone.add("Proizvodid");
		kolone.add("Fazaid");
		kolone.add("IZND");
		this.treb_pro = new CursorTableModel(kolone);
	}

	public void osvjeziGrid() {
		// Pulls the current field values into the fields before the row is built.
		saEkrana();
		// Values must follow the column order set in konstruisiZbir_treb.
		Vector<Object> red = new Vector<Object>();
		red.add(proizvod);
		red.add(proizvodNaziv);
		red.add(faza);
		red.add(kol);
		red.add(cijena);
		red.add(vred);
		red.add(proizvodid);
		red.add(fazaid);
		red.add("IZND");
		red.add(oznakaArtikla);
		SystemOut.println("punjenje_kursora");
		zbir_treb.addRow(red);
	}

	@Override
	public void onShow() {
		this.getTableMala().setModel(zbir_treb);
		configureTableMala();
		konstruisiTreb_pro();
		sumiranjeIzSastavnice();
		// configureTable switches the big table to treb_pro once that model has columns.
		tblSpisak.setModel(zbir_treb);
		configureTable();
	}

	/**
	 * The small table is created on first use and reused after that.
	 */
	public final JTable getTableMala() {
		if (tblSpisakMali == null) {
			tblSpisakMali = createTableMala();
		}
		SystemOut.println("tblSpisakMali");
		return tblSpisakMali;
	}

	protected JTable createTableMala() {
		JTable table = new JTable(zbir_treb);
		table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 300), (int) (Procedure.fh * 80)));
		// The header font never drops below 9 points, e.g. a factor of 0.75 gives 8, raised to 9.
		// Row height is scaled only when the factor is at least 1.
		if (Procedure.fh < 1)
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
		else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
			table.setRowHeight((int) (20 * Procedure.fh));
		}
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				JTable lTable = (JTable) aEvent.getComponent();
				int row = lTable.getSelectedRow();
				int col = lTable.getSelectedColumn();
				String name = "MALA";
				if ((row > -1) && (col > -1))
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
			}
		});
		table.setBackground(new Color(150, 238, 221));
		table.setFocusable(false);
		table.setSelectionBackground(java.awt.Color.blue);
		return table;
	}

	@Override
	protected void configureTable() {
		if (treb_pro.getColumnCount() != 0) {
			// The column indices follow treb_pro's order. The optional Iskoristenost column at
			// index 5 shifts everything after it, so for vrprom other than 3 these indices are
			// Norm_Kolicina and Zalihe.
			getTable(5, vrprom == 3? 5: 6, 220).setModel(treb_pro);
			tblSpisak.setModel(treb_pro);
			ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(5, vrprom == 3? 5: 6);
			SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
			SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
			if (vrprom == 3)
				SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
			SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
			SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
			SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
			SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
			// Zero widths keep these id and helper columns in the model but hidden from view.
			SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
			super.configureTable();
		}
	}

	protected void configureTableMala() {
		if (zbir_treb.getColumnCount() != 0) {
			tblSpisakMali.setModel(zbir_treb);
			SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
			SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, Dodatak.leon() ? 1000 : 355);
			SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
			SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
			// The leon layout keeps the fixed widths set above and skips scaling by the screen
			// factor.
			if (Dodatak.leon())
				return;
			for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
				TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));
				tblSpisakMali.repaint();
			}
		}
	}

	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName" + aName);
	}

	@Override
	public void podesiSaldo() {
		getTableMala().setModel(zbir_treb);
		configureTableMala();
		// The totals are reset first, so repeated calls do not add up the old sums.
		saldoVrijednost = saldoKolicina = 0;
		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
			saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
			saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
		}
		txtSaldoVred.setText(NumberUtil.round(saldoVrijednost, 2) + "");
		SystemOut.println("podesiSaldo----------------" + "NumberUtil.round(saldoVrijednost, 2)" + NumberUtil.round(saldoVrijednost, 2));
		txtSaldoKol.setText(NumberUtil.round(saldoKolicina, 2) + "");
	}

	public void sumiranjeIzMalproma() {
		if (vrprom == 1) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(prometid);
			zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
			// The conditions collected here apply to the following readTab call, so they must all
			// be added before it.
			dodajUslov("SKLAID", prsid);
			// The year is part of the key only when several years are kept together.
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "TI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);
			CursorTableModel rs = this.readTab("promet");
			// With no matching lower document the id becomes 0, and the next query is run with 0.
			prometidDonja = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			params = new ArrayList<Object>();
			params.add(prometidDonja);
			treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
		}
		// This branch reuses prometidDonja from an earlier vrprom 1 load and does not look it up
		// again.
		if (vrprom == 2) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(prometidDonja);
			treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
		}
		naEkran();
		naEkranStavku();
		sumiranje();
		podesiSaldo();
		popuniSaldo();
	}

	public void sumiranje() {
		// Recalculation runs only with the cost-price option on, or when the warehouse equals the
		// source warehouse, and never for vrprom 3.
		if (Opcije.cenakost || sklaid == prsid)
			if (vrprom != 3)
				for (int i = 0; i < zbir_treb.getRowCount(); i++) {
					SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()" + zbir_treb.getRowCount());
					pom_iznmaldw = 0;
					for (int j = 0; j < treb_pro.getRowCount(); j++) {
						SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());
						SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());
						// Rows match only when both product and phase ids are equal, so one
						// product with two phases gets two separate sums.
						if (treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid") && treb_pro.getIntAtCol(j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid"))
							pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
					}
					SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----" + pom_iznmaldw + "RBR--" + i);
					SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----" + NumberUtil.round(pom_iznmaldw, 2) + "RBR--" + i);
					// A product/phase row with no matching requisition value is dropped, so only
					// rows that have material cost stay in the summary.
					if (pom_iznmaldw != 0) {
						zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i, "Vrijednost");
						// The unit price is derived from the summed value, e.g. 12.5 / 4 pieces =
						// 3.125, rounded to three places while the value keeps two.
						zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i, "Kol"), 3), i, "Cijena");
					} else {
						SystemOut.println("PROŠLO" + i);
						zbir_treb.removeRow(i);
						// the next row has moved into index i
						i--;
					}
				}
		tblSpisak.setModel(treb_pro);
		configureTable();
		popuniSaldo();
	}

	public void popuniSaldo() {
		saldoVrijednost1 = saldoKolicina1 = saldoProcenatIskoristenja = 0;
		// The utilisation total is read only for vrprom 3, otherwise it stays 0.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3? new String[] {"Vrijednost", "Norm_Kolicina", "Iskoristenost"}: new String[] {"Vrijednost", "Norm_Kolicina"});
		saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
		saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
		if (vrprom == 3)
			saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);
		txtSaldoVred1.setText(saldoVrijednost1 + "");
		txtSaldoKol1.setText(saldoKolicina1 + "");
		txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
		// Zero keeps the normal background, above 100 shows red, anything else blue.
		txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja == 0? pozadina: (saldoProcenatIskoristenja > 100? Color.red: Color.BLUE));
	}
}
