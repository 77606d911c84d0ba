package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

	private int godina = 0, sifras = 0, sklaid = 0, prs = 0, prsid = 0, prs_pp = 0, prsid_pp = 0, vrprom = 0, dok = 0, radnal = 0, rbr_zbir_treb = 0, proizvod = 0, faza = 0, rbr = 0, prs_treb_pro = 0, sifran = 0, proizvod_a = 0, faza_a = 0, rbrPomSastav = 0, nomen_sifra = 0, nomen_porezid = 0;

	private double kol = 0, cijena = 0, vred = 0, saldoKolicina = 0, norKol = 0, zalihew = 0, prodajna_cijena = 0;

	private String prsVrsta = "", prsPPVrsta = "", vrsta_skla = "", serija = "", nomen_naziv = "", nomen_jm = "";

	private Date dpo = null;

	private JTextField txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis, txtPrs, txtPrsNatpis, txtPrsPP, txtPrsPPNatpis, txtPrsTrebPro, txtDok, txtDpo, txtRadNal, txtRbr_zbirtreb, txtProizvod, txtFaza, txtSerija, txtKol, txtCijena, txtVRed, txtProizvodNatpis, txtFazaNatpis, txtSaldoKol, txtSaldoVred, txtRbr, txtSifran, txtProizvod_a, txtFaza_a, txtNorKol, txtZalihe, txtVredLager, txtMalcen, txtIznmald, txtSifranNatpis, txtJedinicaMjere;
	private JButton btnDeleteDok;

	private double procenatIskoristenja = 0;
	private JTextField txtProcenatIskoristenja;
	private JLabel lblProcenatIskoristenja, lblProcenatIskoristenjaPrazno1, lblProcenatIskoristenjaPrazno;

	CursorTableModel zbir_treb;
	CursorTableModel treb_pro;
	CursorTableModel pom_sastav;

	protected void layoutComponentsUnos(Container container) {
		JPanel content = createBorderPane();

		JPanel content1 = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla GP:",50));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("Vr.prom:",80));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Skla RM:",120));
		row.add(txtPrs);
		row.add(txtPrsNatpis);		
		content1.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla PP:",50));
		row.add(txtPrsPP);
		row.add(txtPrsPPNatpis);
		row.add(SwingUtil.createJLabel("Dok:",80));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Rad.nal:",256));
		row.add(txtRadNal);
		row.add(SwingUtil.createJLabel("Datum:",68));
		row.add(txtDpo);
		content1.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:",50));
		row.add(txtRbr_zbirtreb);
		row.add(SwingUtil.createJLabel("Proizvod:",58));
		row.add(txtProizvod);
		row.add(SwingUtil.createJLabel("Faza:",34));
		row.add(txtFaza);
		row.add(SwingUtil.createJLabel("Serija:",80));
		row.add(txtSerija);
		row.add(SwingUtil.createJLabel("Kol:",55));
		row.add(txtKol);
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true),119));
		row.add(txtCijena);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijed(true),68));
		row.add(txtVRed);		
		content1.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ",50));
		row.add(txtProizvodNatpis);
		row.add(SwingUtil.createJLabel(" ",80));
		row.add(txtFazaNatpis);	
		
		content1.add(row);
		content.add(content1, BorderLayout.NORTH);

		JPanel content2 = createBorderPane();
		content2.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
		content.add(content2, BorderLayout.CENTER);

		JPanel content3 = createGridPane(3, 1);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:",561));
		row.add(txtSaldoKol);
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true),163));
		row.add(txtSaldoVred);		
		content3.add(row);
		
		row = createFlowPane();
	
		lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ",40);
		row.add(lblProcenatIskoristenjaPrazno);
		row.add(SwingUtil.createJLabel("RBr",txtRbr));
		row.add(SwingUtil.createJLabel("Skla",txtPrsTrebPro));
		row.add(SwingUtil.createJLabel("Repromat.",txtSifran));
		row.add(SwingUtil.createJLabel("",txtSifranNatpis));
		row.add(SwingUtil.createJLabel("Proizvod",txtProizvod_a));
		row.add(SwingUtil.createJLabel("Faza",txtFaza_a));
		lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.",txtProcenatIskoristenja);
		row.add(lblProcenatIskoristenja);
		row.add(SwingUtil.createJLabel("Nor.Količina",txtNorKol));
		row.add(SwingUtil.createJLabel("",txtJedinicaMjere));
		row.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false),txtMalcen));
		row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false),txtVredLager));
		row.add(SwingUtil.createJLabel("Iznos",txtIznmald));
		
		content3.add(row);
		
		// This row must list the fields in the same order as the labels in the row above, so that
		// each label sits over its field.
		row = createFlowPane();
		lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ",40);
		row.add(lblProcenatIskoristenjaPrazno1);
		row.add(txtRbr);
		row.add(txtPrsTrebPro);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtProizvod_a);
		row.add(txtFaza_a);
		row.add(txtProcenatIskoristenja);
		row.add(txtNorKol);
		row.add(txtJedinicaMjere);
		row.add(txtZalihe);
		row.add(txtMalcen);
		row.add(txtVredLager);
		row.add(txtIznmald);
		
		content3.add(row);
		
		content.add(content3, BorderLayout.SOUTH);
		container.add(content);
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		prs_pp = NumberUtil.strToIntDef(txtPrsPP.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		dpo = Util.strToDate(txtDpo.getText().trim());
		radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
		rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0);
		serija = txtSerija.getText().trim();
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		prs_treb_pro = NumberUtil.strToIntDef(txtPrsTrebPro.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
		faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
		norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0);
	}

	public void naEkran() {
		
		// When no record was found, the document fields are cleared and quantity and phase fall
		// back to 0.
		txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
		txtRadNal.setText(slogPronadjen ? radnal + "" : "");
		if (!slogPronadjen) {
			txtProizvodNatpis.setText("");
			txtFaza.setText("0");
			txtFazaNatpis.setText("");
			txtRadNal.setText("");
			txtSerija.setText("");
			txtKol.setText("0");
		}

		// Delete-button visibility is left as it is for ovlascenje 4. Otherwise the button is
		// hidden only when a record was found and ZABRANJENO_BRISANJE is on.
		if (Procedure.ovlascenje != 4) {
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if (opcijaBezBrisanja && slogPronadjen) {
				btnDeleteDok.setVisible(false);
			} else {
				btnDeleteDok.setVisible(true);
			}
		}
	}

	/**
	 * Expands every zbir_treb row into its components (SQL_LISTA by product and phase) and builds
	 * treb_pro from them. Each component's quantity is the norm Kol times the ordered Kol. IZND of
	 * the zbir_treb row receives the summed component values.
	 */
	public void sumiranjeIzSastavnice() {

		konstruisiTreb_pro();
		rbrPomSastav = 0;
		boolean sumirajArtikle = false;
		HashMap<String, Integer> sumArtikli = new HashMap<String, Integer>();

		// Merging rows by item is allowed only without cenakost, and only when the main warehouse
		// differs from both the raw-material and the semi-product warehouse.
		if (!Opcije.cenakost) {
			if (sifras != prs && sifras != prs_pp) {
				sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
			}
		}

		for (int i = 0; i < zbir_treb.getRowCount(); i++) {
			// Restarted for each zbir_treb row, so IZND holds only that row's components.
			double izndw = 0;
			SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()" + zbir_treb.getRowCount());
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			params.add(zbir_treb.getIntAtCol(i, "Proizvodid"));
			params.add(zbir_treb.getIntAtCol(i, "Fazaid"));

			pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);

			for (int j = 0; j < pom_sastav.getRowCount(); j++) {
				int pom_skla_prs = prs;
				int pom_prsid = prsid;
				String pom_prsVrsta = prsVrsta;

				// Components described as PP are taken from the semi-product warehouse when one is
				// given. All other components come from the raw-material warehouse.
				if (prs_pp != 0 && pom_sastav.getStringAtCol(j, "OPIS").equalsIgnoreCase("PP")) {
					pom_skla_prs = prs_pp;
					pom_prsid = prsid_pp;
					pom_prsVrsta = prsPPVrsta;
				}

				if (vrprom != 3) {
					// Without the option, prices are rounded to 5 decimals.
					int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
					Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), pom_prsid, godina, pom_prsVrsta, decimaleCijena);
					prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);

					dodajUslov("SKLAID", pom_prsid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
					CursorTableModel rs = readTab("lager");
					spoljnaPronadjena = !rs.isEmpty();

					// Stock is KOLUL minus KOLIZ of the lager row for this warehouse and item, and
					// for the year when viseGodina is on. It is rounded to 3 decimals, and is 0
					// when no row exists.
					zalihew = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
				}

				// Under vrprom 3, both price and stock come from the main warehouse. The price is
				// not rounded here and the stock is not rounded.
				if (vrprom == 3) {
					pom_skla_prs = sifras;
					pom_prsid = sklaid;
					pom_prsVrsta = vrsta_skla;
					Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
					prodajna_cijena = Procedure.pom_prodajna_cena;

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
					CursorTableModel rs = readTab("lager");
					spoljnaPronadjena = !rs.isEmpty();

					zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0;
				}

				dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
				CursorTableModel rs = readTab("nomen");

				// An item missing from nomen gives code 0, empty name and unit, and tax id 0.
				nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
				nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
				nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;

				boolean nasao = false;
				if (sumirajArtikle) {
					String keySumNumber = pom_sastav.getStringAtCol(j, "Nomenid");

					// When the item is already in treb_pro, its quantity and value are added onto
					// that row and no new row is created.
					if (sumArtikli.get(keySumNumber) != null) {
						int redw = sumArtikli.get(keySumNumber);

						// UPDATE KOLICINA
						treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") + pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3), redw, "Norm_Kolicina");

						if (vrprom == 3) {
							// The share is recomputed from the merged total, so saldoKolicina must
							// be nonzero. For example, 12.5 / 50 * 100 = 25.
							treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") / saldoKolicina * 100), 3), redw, "Iskoristenost");
						}

						// UPDATE VRIJEDNOST
						treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw, "Vrijednost") + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2), 2), redw, "Vrijednost");

						// Quantity is rounded to 3 decimals before pricing and the value to 2. For
						// example, 0.1234 * 10 = 1.234, and 1.234 * 2.4 = 2.9616 becomes 2.96.
						izndw += NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);

						zbir_treb.setValueAt(izndw, i, "IZND");
						nasao = true;

					} else {
						SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->" + sumArtikli.size());
						// The stored index is the treb_pro row added just below, because with
						// merging on every new key adds exactly one row. This holds only if
						// treb_pro has no rows when the loop starts.
						sumArtikli.put(keySumNumber, sumArtikli.size());
					}
				}

				if (!nasao) {
					rbrPomSastav = rbrPomSastav + 1;
					Vector<Object> red = new Vector<Object>();
					red.add(rbrPomSastav);
					red.add(pom_skla_prs);
					red.add(nomen_sifra);
					red.add(nomen_naziv);
					red.add(pom_sastav.getIntAtCol(j, "Proizvod"));
					red.add(pom_sastav.getIntAtCol(j, "Faza"));
					if (vrprom == 3) {
						// Only under vrprom 3 does the row get this extra share column, placed
						// before the norm quantity. The column layout therefore depends on vrprom.
						red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100 / saldoKolicina, 3));
					}
					red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3));
					red.add(zalihew);
					red.add(prodajna_cijena);
					red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2));
					red.add(dpo);
					red.add(dok);
					red.add(radnal);
					red.add(nomen_jm);
					red.add(nomen_porezid);
					red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
					red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
					red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
					red.add(pom_prsid);
					red.add(pom_prsVrsta);
					SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
					treb_pro.addRow(red);

					izndw += NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2);
					// Written after every component, so the last write leaves the full total for
					// this zbir_treb row.
					zbir_treb.setValueAt(izndw, i, "IZND");
				}

				SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----" + prodajna_cijena);
				SystemOut.println("sumiranjeIzSastavnice----------kol------" + NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol"), 3) * prodajna_cijena, 2));
				SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------" + nomen_sifra);
			}
		}
		// The table switches to treb_pro and is reconfigured before the totals are refreshed from
		// it.
		tblSpisak.setModel(treb_pro);
		configureTable();
		popuniSaldo();
	}
	
}
