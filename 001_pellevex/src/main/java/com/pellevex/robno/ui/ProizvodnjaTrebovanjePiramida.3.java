package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjePiramida extends PrometFrame {
	private int godina = 0;
	private int prometid = 0;
	private int prometidDonja = 0;
	private int sklaid = 0;
	private int prsid = 0;
	private int vrprom = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal = 0;
	private int proizvod_aid = 0;
	private boolean prva;
	private boolean druga;
	private boolean treca;
	private int rbr = 0;
	private int sifran = 0;
	private String sifranNatpis = "";
	private int nomenid = 0;
	private String jedinicaMjere = "";
	private int proizvod_a = 0;
	private int faza_a = 0;
	private int faza_aid = 0;
	private double norKol = 0;
	private double zalihe = 0;
	private double malcen = 0;
	private double vrijednost = 0;
	private double pom_iznmaldw = 0;
	private String var_akcija = "";
	private boolean brisanje;
	private int porezid = 0;

	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtProizvod_a;
	private JTextField txtFaza_a;
	private JTextField txtNorKol;
	private JTextField txtZalihe;
	private JTextField txtVredLager;
	private JTextField txtMalcen;
	private JTextField txtIznmald;
	private JTextField txtSifranNatpis;
	private JTextField txtJedinicaMjere;
	
	private double procenatIskoristenja = 0;
	private JTextField txtProcenatIskoristenja;


	CursorTableModel zbir_treb;
	CursorTableModel treb_pro;

	
	// kontrola lagera za stavke zbir_treb i treb_pro, kolicine i vrijednosti se sumiraju po artiklu;
	// vraca opis prve stavke koja ne prolazi kontrolu ili "OK"
	public String kontrolaLagera(){
		boolean result = false;
		HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
		HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
		Double kolw, vredw;
		String keySumNumber;
		
		// Any vrprom other than 1, 2 or 3 runs no check and returns "OK".
		if (vrprom == 1) {
			for (int i = 0; i < zbir_treb.getRowCount(); i++){	
				keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				// Sums are running totals per article, so each row is checked against everything
				// booked for that article so far. For two rows of 3 and 4 units, the second check
				// asks for 7. Rows marked "-" are not checked. The limits are lowered by 0.5 in
				// quantity and 1 in value, so 7 units worth 70 are checked as 6.5 and 69.
				result = (zbir_treb.getStringAtCol(i, "OZNAKA").equals("-")) ? true : Procedure.lagerKontrola(this, sklaid, godina, 0, zbir_treb.getIntAtCol(i, "Proizvodid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
			}
			// The maps are cleared because the next pass keys by Nomenid from treb_pro, not
			// Proizvodid. An equal key would otherwise add to the previous totals.
			sumRedKolMap.clear();
			sumRedVrijedMap.clear();
			for (int i = 0; i < treb_pro.getRowCount(); i++){
				keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				// A row's own SKLAID is used when it is positive; 0 or less falls back to prsid.
				result = Procedure.lagerKontrola(this, ((treb_pro.getIntAtCol(i, "SKLAID") > 0) ? treb_pro.getIntAtCol(i, "SKLAID") : prsid), godina, 0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
			}
		} 
		
		if (vrprom == 2) {
			for (int i = 0; i < treb_pro.getRowCount(); i++){
				keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				// A transfer is checked on both sides: "PU" on sklaid with prsid as the
				// counterpart, then "PI" on prsid with sklaid. The first side that fails ends the
				// check.
				result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i, "Nomenid"), "PU", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
				result = Procedure.lagerKontrola(this, prsid, godina, sklaid, treb_pro.getIntAtCol(i, "Nomenid"), "PI", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
			}
		} 
		if (vrprom == 3) {
			for (int i = 0; i < zbir_treb.getRowCount(); i++){	
				keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				// Type 3 reverses type 1: products are checked as "IZ" from prsid and materials as
				// "UL" into sklaid.
				result = Procedure.lagerKontrola(this, prsid, godina, sklaid, zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
						return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
			}
			sumRedKolMap.clear();
			sumRedVrijedMap.clear();
			for (int i = 0; i < treb_pro.getRowCount(); i++){
				keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
				vredw = (sumRedVrijedMap.get(keySumNumber) != null) ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
				kolw = (sumRedKolMap.get(keySumNumber) != null) ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
				sumRedKolMap.put(keySumNumber, kolw);
				sumRedVrijedMap.put(keySumNumber, vredw);
				result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i, "Nomenid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
				if (!result)
					return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
			}
		}
		
		return "OK";
	}
	
	
	public void naEkranStavku() {
		SystemOut.println("citanjeStavke*******+" + norKol);
		// When odreaguj is false, txtSifran is left untouched for this one refresh and the flag is
		// set back to true.
		if (potvrda.odreaguj) 
		{
			txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
		}
		else
		{
			potvrda.odreaguj = true;
		}
		// When no item is found, the product and phase fields keep their old text.
		if (stavkaPronadjena) {
			txtProizvod_a.setText(stavkaPronadjena ? proizvod_a + "" : "");
			txtFaza_a.setText(stavkaPronadjena ? faza_a + "" : "");
		}
		txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
		txtIznmald.setText(stavkaPronadjena ? vrijednost + "" : "");
		txtZalihe.setText(stavkaPronadjena ? zalihe + "" : "");
		// The stock value field is always cleared.
		txtVredLager.setText(stavkaPronadjena ? "" : "");
		txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
		txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
		
		// Only type 3 shows the utilisation percentage.
		if(vrprom == 3)
			txtProcenatIskoristenja.setText(stavkaPronadjena ? procenatIskoristenja + "" : "");
		
		txtNorKol.setText(stavkaPronadjena ? norKol + "" : "");
		SystemOut.println("citanjeStavke*******+" + norKol);
		txtSifran.selectAll();
	}
	
	
	
	public void naEkranTab2() {
	}
	
	
	public boolean citanjeTab2() {
		return false;
	}

	
	@Override
	public void deletePressed(Component control) {
		// If the user declines, focus returns to txtRbr and the base delete is never called.
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
		if (!potvrda) {
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		super.deletePressed(control);
	}
	
	
	public boolean brisanje() {
		boolean nasaoZaBrisanje = false;
		// Every row with the current Rbr is removed, and the item fields are cleared.
		for (int k = 0; k < treb_pro.getRowCount(); k++) {
			if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
				treb_pro.removeRow(k);
				nasaoZaBrisanje = true;
				stavkaPronadjena = false;
				naEkranStavku();
			}
		}

		if (!nasaoZaBrisanje) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
			// The method still returns true after reporting that there was nothing to delete.
			nasaoZaBrisanje = true;
		}
		
		// Summary totals are rebuilt only when Opcije.cenakost is set or both warehouses are the
		// same.
		if (Opcije.cenakost || sklaid == prsid) {
			int pom_iznmaldw1 = 0;
			for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
				if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
					// The cast truncates after every addition: 10.7 + 5.6 adds up to 15, not 16.
					pom_iznmaldw1 = (int) (pom_iznmaldw1 + treb_pro.getDoubleAtCol(k1, "Vrijednost"));
				}
			}
			for (int j = 0; j < zbir_treb.getRowCount(); j++) {
				if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
					if (treb_pro.getIntAtCol(j, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(j, "Fazaid") == faza_aid) {
						zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
						// The price is the value divided by Kol, in double arithmetic. A Kol of 0
						// gives Infinity or NaN rather than an exception.
						zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
					} else
						zbir_treb.removeRow(j);
				}
			}
		}

		return nasaoZaBrisanje;
	}

	@Override
	public boolean citanje() {
		SystemOut.println("citanje" + sklaid);
		SystemOut.println("citanje******" + prsid);
		boolean slogPronadjen1, slogPronadjen2;
		saEkrana();
		slogPronadjen1 = slogPronadjen2 = false;

		// For types 1 and 3, the "TU" document on sklaid is looked up first. The "TI" document on
		// prsid is only looked up if no "TU" was found. The prva and druga flags keep each lookup
		// from repeating on later reads.
		if (vrprom == 1 || vrprom == 3) {
			if (!prva) {
				SystemOut.println("citanje1__________________________" + sklaid);
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "TU");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = readTab("promet");
				slogPronadjen2 = !rs.isEmpty();
				if (slogPronadjen2) {
					prva = true;
					// The "TU" id goes to prometid and the "TI" id goes to prometidDonja.
					prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
					dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
					radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
					sumiranjeIzMalproma();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
				}
			}
			if (!druga && !prva) {
				SystemOut.println("citanje2__________________________" + sklaid);
				dodajUslov("SKLAID", prsid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "TI");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = readTab("promet");
				slogPronadjen1 = !rs.isEmpty();
				if (slogPronadjen1) {
					dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
					radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
					prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
					druga = true;
					sumiranjeIzMalproma();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
				}
			}
			// If neither document exists, slogPronadjen keeps whatever value it already had.
			if (prva || druga)
				slogPronadjen = true;
		}

		if (vrprom == 2) {
			// treca stops the "PU" lookup and its message from repeating once a transfer document
			// has been found.
			if (!treca) {
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PU");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				CursorTableModel rs = readTab("promet");
				slogPronadjen = !rs.isEmpty();
				prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
				dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
				radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
				if (slogPronadjen) {
					sumiranjeIzMalproma();
					SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
					treca = true;
					return slogPronadjen;
				}
			}
		}
		return slogPronadjen;
	}
	
	
	public boolean citanjeStavke() {
		stavkaPronadjena = false;
		saEkrana();

		// If several rows share the Rbr, the last one wins.
		for (int k = 0; k < treb_pro.getRowCount(); k++) {
			if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
				stavkaPronadjena = true;
				sifran = treb_pro.getIntAtCol(k, "Artikal");
				proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
				faza_a = treb_pro.getIntAtCol(k, "Faza");
				
				// Iskoristenost is only read for type 3, so other types keep the previous
				// procenatIskoristenja.
				if(vrprom == 3)
					procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
				
				malcen = treb_pro.getDoubleAtCol(k, "Cijena");
				norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
				vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
				zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
				sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
				jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
				SystemOut.println("citanjeStavke*******+" + norKol);
			}
		}
		SystemOut.println("citanjeStavke*******+" + norKol);
		return stavkaPronadjena;
	}

	
	public boolean upis() {
		boolean result = false;
		boolean nasaoUlisti = false;
		// A blank or unparsable value field gives 0.
		vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
		saEkrana();
		// Every row with the current Rbr is overwritten, and no row is added.
		for (int k = 0; k < treb_pro.getRowCount(); k++) {
			if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
				SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
				nasaoUlisti = true;
				treb_pro.setValueAt(rbr, k, "Rbr");
				treb_pro.setValueAt(sifran, k, "Artikal");
				treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
				treb_pro.setValueAt(proizvod_a, k, "Proizvod");
				treb_pro.setValueAt(faza_a, k, "Faza");
				
				if(vrprom == 3)
					treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");
				
				treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
				treb_pro.setValueAt(zalihe, k, "Zalihe");
				treb_pro.setValueAt(malcen, k, "Cijena");
				treb_pro.setValueAt(vrijednost, k, "Vrijednost");
				treb_pro.setValueAt(nomenid, k, "Nomenid");
				treb_pro.setValueAt(jedinicaMjere, k, "Jm");
				result = true;
			}
		}

		if (!nasaoUlisti) {
			SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
			// Values are appended by position, so their order must match the columns of treb_pro.
			// Type 3 adds Iskoristenost after Faza, so the other types have one column fewer.
			Vector<Object> red = new Vector<Object>();
			red.add(rbr);
			red.add(sifran);
			red.add(sifranNatpis);
			red.add(proizvod_a);
			red.add(faza_a);
			
			if(vrprom == 3)
				red.add(procenatIskoristenja);
				
			red.add(norKol);
			red.add(zalihe);
			red.add(malcen);
			red.add(vrijednost);
			red.add(dpo);
			red.add(dok);
			red.add(radnal);
			red.add(jedinicaMjere);
			red.add(porezid);
			red.add(nomenid);
			red.add(proizvod_aid);
			red.add(faza_aid);

			SystemOut.println("punjenje_kursora_treb_pro");
			treb_pro.addRow(red);
			// After a new row is added, the Vrijednost of the matching product and phase is summed
			// again, with the same int truncation as in brisanje.
			if (Opcije.cenakost || sklaid == prsid) {
				int pom_iznmaldw1 = 0;
				for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
					if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
						pom_iznmaldw1 = (int) (pom_iznmaldw1 + treb_pro.getDoubleAtCol(k1, "Vrijednost"));
					}
				}
				for (int j = 0; j < zbir_treb.getRowCount(); j++) {
					if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
						if (pom_iznmaldw != 0) {
							zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
							zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
						} else
							zbir_treb.removeRow(j);
					}
				}
			}
			result = true;
		}
		return result;
	}
	
	
}
