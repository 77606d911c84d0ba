package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {
	
	private int vrprom = 0;
	private int dok = 0;
	private Date dpo = null;
	private int radnal = 0;
	private int proizvod_aid = 0;
	private int rbr = 0;
	private int prs_treb_pro=0;
	private int prsid_treb_pro = 0;
	private String prsTrebProVrsta = "";
	private int sifran=0;
	private String sifranNatpis="";
	private int nomenid=0;
	private String jedinicaMjere="";
	private int proizvod_a=0;
	private int faza_a=0;
	private int faza_aid=0;
	
	private double norKol=0;
	private double zalihe=0;
	private double malcen=0;
	
	private double vrijednost=0;
	
	
	private double pom_iznmaldw=0;
	private int porezid=0;

	
	private JTextField txtIznmald;
	
	private double procenatIskoristenja=0;
	
	CursorTableModel zbir_treb;
	CursorTableModel treb_pro;
	
	/**
	 * Saves the current entry into treb_pro: updates every row whose Rbr matches rbr, otherwise
	 * appends one new row; returns true in both cases.
	 */
	public boolean upis() {

		boolean result = false;
		boolean nasaoUlisti=false;

		// Vrijednost comes from the typed amount, read before saEkrana runs.
		vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(),0);
		
		saEkrana();
		
		// The loop does not stop at the first match, so duplicate Rbr rows all receive the same
		// values.
		for (int k=0;k<treb_pro.getRowCount();k++){
			
			if (treb_pro.getIntAtCol(k, "Rbr")==rbr){
				SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
				nasaoUlisti=true;
				
				treb_pro.setValueAt(prs_treb_pro, k, "Skla");
				treb_pro.setValueAt(sifran, k, "Artikal");
				treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
				treb_pro.setValueAt((proizvod_a), k, "Proizvod");
				treb_pro.setValueAt((faza_a), k, "Faza");
				// Iskoristenost is written only for vrprom 3; in other modes that column keeps its
				// value.
				if (vrprom==3){
					treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");	
				}
				
				treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
				treb_pro.setValueAt(zalihe, k, "Zalihe");
				treb_pro.setValueAt(malcen, k, "Cijena");
				treb_pro.setValueAt(vrijednost, k, "Vrijednost");
				
				treb_pro.setValueAt(nomenid, k, "Nomenid");
				treb_pro.setValueAt(jedinicaMjere, k, "Jm");
				treb_pro.setValueAt(proizvod_aid, k, "Proizvodid");
				treb_pro.setValueAt(faza_aid, k, "Fazaid");
				treb_pro.setValueAt(prsid_treb_pro, k, "SKLAID_PRS");
				treb_pro.setValueAt(prsTrebProVrsta, k, "VRSTA_PRS");
				
				result = true;

			}
		}
		if (!nasaoUlisti){
			
			SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
			Vector<Object> red = new Vector<Object>();

			// Values go in by position, so this order must match the treb_pro column order; with
			// vrprom 3 one extra value shifts every later column.
			red.add(rbr);
			red.add(prs_treb_pro);
			red.add(sifran);
			red.add(sifranNatpis);
			red.add(proizvod_a);
			red.add(faza_a);	
			if (vrprom==3){
				red.add(procenatIskoristenja);	
			}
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
			red.add(prsid_treb_pro);
			red.add(prsTrebProVrsta);
			
			SystemOut.println("punjenje_kursora_treb_pro");
			treb_pro.addRow(red);

			
			// recompute the summed value and price of this product and phase in the summary table
			if (Opcije.cenakost) {
				int pom_iznmaldw1 = 0;
				// Sums Vrijednost over all rows of this product and phase, the new row included.
				for (int k1=0;k1<treb_pro.getRowCount();k1++){
					if (treb_pro.getIntAtCol(k1, "Proizvodid")==proizvod_aid 
							&& treb_pro.getIntAtCol(k1, "Fazaid")==faza_aid)
						pom_iznmaldw1+=treb_pro.getDoubleAtCol(k1, "Vrijednost");
				}

				for (int j=0;j<zbir_treb.getRowCount();j++){
	
					if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid 
							&& zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) { 
							if(pom_iznmaldw!=0){
								zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
								// Price is the summed value per unit, e.g. 150 over Kol 3 gives
								// 50.
								zbir_treb.setValueAt(pom_iznmaldw1/zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
							}
							else{
								zbir_treb.removeRow(j);
							}
							}
				}
			}
			
			
			
			result = true;
		}
		
		return result;

	}


}
