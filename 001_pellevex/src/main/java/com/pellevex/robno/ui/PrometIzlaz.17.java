package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Screen for outgoing stock movements. Table calls use the conditions and values added with
 * dodajUslov and dodajUpis just before them, so each call below sets up its own.
 */
public class PrometIzlaz extends PrometFrame {

	private int sifras = 0;
	private String vrprom = "";
	private int dok = 0;
	private java.util.Date dpo = null;
	private double pdv = 0;
	private double izpdv = 0;
	private int rbr = 0;
	private int sifran = 0;
	private String serija = "";
	private double kol = 0;
	private double malcen = 0;
	private double prodcena = 0;
	private int sklaid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	private int godina = 0;

	private java.util.Date rok_trajanja;

	private String kljucPdvOslobodjenjaStavka = "";
	private String kategorijaPdvOslobodjenjaStavka = "";

	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrpromNatpis;
	private JTextField txtSifranNatpis;
	private JTextField txtKol;
	private JTextField txtBar;
	private JTextField txtRadiFokusa;

	private Velicine velicine;

	boolean opcKasaFiskal = false;
	boolean stampano = false;
	Timer timer;
	boolean opcija_medikofarm = false;
	 boolean opcija_trigma = false;
	boolean opcija_velicina = false;


	/**
	 * Runs before the screen closes. Marks the document for exchange, stops the fiscal timer and
	 * deletes this workstation's rows from kontrola.
	 */
	@Override
	public void onClose() {
 
 

		// RAZMENA is set to P only for an existing header not already marked Z. An empty result
		// leaves promet untouched.
		if (Dodatak.city() || Dodatak.milojevic()) {
		saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(this.sklaid);
			params.add(this.vrprom);
			params.add(this.dok);
			params.add(this.prsid);
			
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
			
			if(!rs_provjera.isEmpty()) {
				if(!rs_provjera.getStringAtCol("RAZMENA").equals("Z"))
					DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
			}
			}

		if (opcKasaFiskal == true && stampano == false) {
			// The timer exists only for fiscal till mode, and here it is stopped only while the
			// receipt has not been printed.
			timer.stop();
		}
		 // With opcija_trigma or Dodatak.pass() the warehouse condition is left out, so the delete
		 // covers every warehouse for this type and workstation.
		 if(opcija_trigma==false && Dodatak.pass()==false) {

		dodajUslov("SKLAID", sklaid);
		 }
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		// The workstation key gets the IZLAZ suffix here, so only rows written under that suffixed
		// key are deleted.
		if (Dodatak.mmdBrcko()) {
			dodajUslov("SIFKOR", Procedure.computername + "IZLAZ");
		} else
			dodajUslov("SIFKOR", Procedure.computername);
		// Rows with document number zero are kept.
		dodajUslov("DOK <> ", 0);
		deleteTab("kontrola");
	}

	protected void pozoviPdv() {
		// Screen values are read into the fields first so the VAT frame gets the current item.
		saEkrana();
		Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(),
				txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 0, " ", " ", dok, rbr,
				sifran, txtSifranNatpis.getText().trim(), serija,
				rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, 0, 0, izpdv, prometid);
		application.showFrame(frame);
	}

	protected void pozoviKljucOslobodjenja() {
		saEkrana();
		// Stored key and category are passed to the frame and then cleared, so the next item
		// starts with none.
		Unos_kljucPdvOslobodjenja frame = new Unos_kljucPdvOslobodjenja(application, sifras, txtSifrasNatpis.getText().trim(),
				txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), dok, rbr, sifran,
				txtSifranNatpis.getText().trim(), kljucPdvOslobodjenjaStavka, kategorijaPdvOslobodjenjaStavka, prometid);
		kljucPdvOslobodjenjaStavka = "";
		kategorijaPdvOslobodjenjaStavka = "";
		application.showFrame(frame);
	}


	protected void gotFocus(java.awt.Component aControl, java.awt.Component aPrevControl) {
	}

	protected void lostFocus(java.awt.Component aControl, java.awt.Component aNextControl) {
		if(opcija_velicina) {
			if (aControl == txtBar && aNextControl == txtKol)
				velicine.zaLostFocusFocusable();
	
			velicine.zaLostFocusTraversal(aControl, aNextControl, txtKol, txtRadiFokusa, this);	
		}
		}

	/**
	 * Books this item twice: an outgoing document in the source warehouse from ulaz_veza, then a
	 * matching incoming document in this warehouse. Returns false when there is no link, no price
	 * row, or a header insert or lookup fails.
	 */
	public boolean automatskiUlaz()
	{
		dodajUslov("SKLAID_ULAZA", this.sklaid);
		CursorTableModel rs = readTab("ulaz_veza");
		boolean result = !rs.isEmpty();
		if(result == false)
			return result;
		
		int sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
		int komtid_izlaza = result ? rs.getIntAtCol("KOMTID_IZLAZA") : 0;
		int komtid_ulaza = result ? rs.getIntAtCol("KOMTID_ULAZA") : 0;
		double odnos = result ? rs.getIntAtCol("ODNOS") : 0;
		String bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";
		odnos = Procedure.odnos_preduzeca;
		// With medikofarm and version C, the source tables are read through the database named by
		// Procedure.baza without "_cg". Otherwise the current database is used.
		bazaSerija=opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?(Procedure.baza.replaceAll("_cg", "")+"."):"";
		String sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "+bazaSerija+"cenovnik AS C " +
				"LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON C.NOMENID=N.ID " +
				"LEFT OUTER JOIN "+bazaSerija+"porez AS PO ON N.POREZID=PO.ID " +
				"LEFT OUTER JOIN "+bazaSerija+"skla AS S ON C.SKLAID=S.ID " +
				"LEFT OUTER JOIN "+bazaSerija+"pred AS PR ON S.SIFRAP=PR.SIFRA "+
				" WHERE N.SIFRA="+this.sifran+" AND C.SKLAID="+sklaid_izlaza;
		
		
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
		
		result = !ctm.isEmpty();
		if(result == false)
			return result;

		int nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0; 
		int porezid_izlaza = result ? ctm.getIntAtCol("POREZID") : 0; 		
		boolean pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false; 
		double pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0d; 
		
		double izpdv_Izlaza = 0d;
		double kolIzlaza = this.kol;
		double prodcena_Izlaza = result ? ctm.getDoubleAtCol("PRODCENA") : 0d;
		double iznmaldIzlaza = NumberUtil.round(prodcena_Izlaza * kolIzlaza, 2);
		double nabcena_Izlaza = result ? ctm.getDoubleAtCol("NABCENA") : 0d;
		double iznfaktIzlaza = NumberUtil.round(nabcena_Izlaza * kolIzlaza, 2);		
		
		// A zero cost makes the invoice amount equal the retail amount, so the margin is zero and
		// the division below has a non-zero divisor. With price 12.50, quantity 4 and cost 10.00:
		// retail 50.00, invoice 40.00, difference 10.00, margin 25.000.
		if(iznfaktIzlaza == 0)
			iznfaktIzlaza = iznmaldIzlaza;
		
		double iznrazdIzlaza = NumberUtil.round(iznmaldIzlaza - iznfaktIzlaza, 2);
		double razcenIzlaza = NumberUtil
				.round(((iznrazdIzlaza * 100) / iznfaktIzlaza), 3);
		
		// Both documents share this number: "999", then getYear() minus 100, then the month padded
		// to two digits, then the day of month without padding.
		Integer brojDokumentaIzlazaUlaza = Integer.valueOf("999"+ (dpo.getYear() - 100) + 
				TextUtil.padLeft((dpo.getMonth()+1)+"", 2, "0") +
				dpo.getDate());

		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		dodajUpis("DPO", dpo);
		dodajUpis("DPOR", dpo);
		dodajUpis("VALUTA", dpo);
		dodajUpis("KOMTID", komtid_izlaza);
		boolean result1 = insertTab(bazaSerija + "promet");
		int prometidIzlaza = 0;
		if(result1 == false)
			return result1;
		
		// The header conditions are repeated so the lookup finds the ID of the row just inserted.
		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		rs = findCol(bazaSerija + "promet", "ID");
		result1 = !rs.isEmpty();
		if(result1 == false)
			return result1;
		
		prometidIzlaza = result1 ? rs.getIntAtCol("ID") : 0;

		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("NOMENID", nomenid_izlaza);
		if (Opcije.serija)
		{
			dodajUslov("SERIJA", serija);
			dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
			
		rs = readTab(bazaSerija + "promets");
		result = !rs.isEmpty();
		int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
		// A line already holding this item, batch and expiry keeps its RBR and gets the new
		// amounts added. Otherwise the line takes the highest RBR plus one, or 1 on an empty
		// document.
		if (redniBrojIzlaza == 0) {
			dodajUslov("PROMETID", prometidIzlaza);
			CursorTableModel c_maxrbr = findCol(bazaSerija + "promets", "MAX(RBR)AS REDBROJ");
			redniBrojIzlaza = (!c_maxrbr.isEmpty())? (c_maxrbr.getIntAtCol("REDBROJ")): 0;
			redniBrojIzlaza++;
		} else {
			iznfaktIzlaza = result ? NumberUtil.round(
					iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktIzlaza;
			iznmaldIzlaza = result ? NumberUtil.round(
					iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldIzlaza;
			kolIzlaza = result ? NumberUtil.round(
					kolIzlaza + rs.getDoubleAtCol("KOL"), 2) : kolIzlaza;
			iznrazdIzlaza = result ? NumberUtil.round(
					iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdIzlaza;
			// The margin is recomputed from the summed totals rather than added.
			razcenIzlaza = NumberUtil
					.round(((iznrazdIzlaza * 100) / iznfaktIzlaza), 3);
		}
		// For vrsta M or Q the retail amount is treated as VAT-inclusive: 50.00 at 20 gives
		// 50*20/120 = 8.3333. Otherwise VAT is added on top: 50*20/100 = 10.0000.
		if (pdv_preduzeca_izlaza) {

			if (("M".equals(txtSifrasVrsta.getText())
					|| "Q".equals(txtSifrasVrsta.getText())))
				izpdv_Izlaza = NumberUtil.round(
						(iznmaldIzlaza * pdv_Izlaza) / (100 + pdv_Izlaza), 4);
			else
				izpdv_Izlaza = NumberUtil.round(
						(iznmaldIzlaza * pdv_Izlaza) / 100, 4);

		}
		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("RBR", redniBrojIzlaza);
		dodajUpis("NOMENID", nomenid_izlaza);
		if (Opcije.serija)	
		{
			dodajUpis("SERIJA", serija);
			dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
				
		dodajUpis("KOL", kolIzlaza);
		dodajUpis("FAKTCEN", nabcena_Izlaza);
		dodajUpis("IZNFAKT", iznfaktIzlaza);
		dodajUpis("RAZCEN", razcenIzlaza);
		dodajUpis("IZNRAZD", iznrazdIzlaza);
		dodajUpis("MALCEN", prodcena_Izlaza);
		dodajUpis("IZNMALD", iznmaldIzlaza);
		dodajUpis("NABCEN", nabcena_Izlaza);
		dodajUpis("IZND", iznfaktIzlaza);
		dodajUpis("POREZID", porezid_izlaza);
		dodajUpis("PDV", pdv_Izlaza);
		dodajUpis("IZPDV", izpdv_Izlaza);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);		
		
		result1 = insertTab(bazaSerija + "promets");
		///UNOS ULAZA
		double izpdv_Ulaza = 0d;
		double kolUlaza = this.kol;
		double prodcena = this.prodcena;
		// The incoming cost is the outgoing retail price divided by Procedure.odnos_preduzeca:
		// 12.00 / 1.2 = 10.00.
		double nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos, 2); 
		double iznmaldUlaza = NumberUtil.round(prodcena * kolUlaza, 2);
		double iznfaktUlaza = NumberUtil.round(nabcena_Ulaza * kolUlaza, 2);
		if(iznfaktUlaza == 0)
			iznfaktUlaza = iznmaldUlaza;
		double iznrazdUlaza = NumberUtil.round(iznmaldUlaza - iznfaktUlaza, 2);
		double razcenUlaza = NumberUtil
				.round(((iznrazdUlaza * 100) / iznfaktUlaza), 3);
		
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		// A PK outgoing document produces a PD incoming document. Every other type produces UL.
		dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");		
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		dodajUpis("DPO", dpo);
		dodajUpis("DPOR", dpo);
		dodajUpis("VALUTA", dpo);
		// RACUN carries the shared document number, tying the incoming document to the outgoing
		// one.
		dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
		dodajUpis("KOMTID", komtid_ulaza);
		result1 = insertTab("promet");
		int prometidUlaza = 0;
		if(result1 == false)
			return result1;
		
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");		
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		rs = findCol("promet", "ID");
		result1 = !rs.isEmpty();
		if(result1 == false)
			return result1;
		
		prometidUlaza = result1 ? rs.getIntAtCol("ID") : 0;

		dodajUslov("PROMETID", prometidUlaza);
		dodajUslov("NOMENID", nomenid);
		if (Opcije.serija)
		{
			dodajUslov("SERIJA", serija);
			dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
		

		rs = readTab("promets");
		result = !rs.isEmpty();
		int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
		if (redniBrojUlaza == 0) {
			dodajUslov("PROMETID", prometidUlaza);
			CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
			redniBrojUlaza = (!c_maxrbr.isEmpty())? (c_maxrbr.getIntAtCol("REDBROJ")): 0;
			redniBrojUlaza++;
		} else {
			iznfaktUlaza = result ? NumberUtil.round(
					iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktUlaza;
			iznmaldUlaza = result ? NumberUtil.round(
					iznmaldUlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldUlaza;
			kolUlaza = result ? NumberUtil.round(
					kolUlaza + rs.getDoubleAtCol("KOL"), 3) : kolUlaza;
			iznrazdUlaza = result ? NumberUtil.round(
					iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdUlaza;
			razcenUlaza = NumberUtil
					.round(((iznrazdUlaza * 100) / iznfaktUlaza), 3);
		}
		// Here VAT follows this firm's flag and this screen's rate, while the outgoing side used
		// the source firm's flag and rate.
		if (Procedure.pdv_preduzeca) {

			if (("M".equals(txtSifrasVrsta.getText())
					|| "Q".equals(txtSifrasVrsta.getText())))
				izpdv_Ulaza = NumberUtil.round(
						(iznmaldUlaza * pdv)
								/ (100 + pdv), 4);
			else
				izpdv_Ulaza = NumberUtil.round(
						(iznmaldUlaza * pdv) / 100, 4);

		}
		double ulpdv = 0d;
		
		dodajUslov("PROMETID", prometidUlaza);
		dodajUslov("RBR", redniBrojUlaza);
		dodajUpis("NOMENID", nomenid);
		if (Opcije.serija)
		{
			dodajUpis("SERIJA", serija);
			dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
		
		dodajUpis("KOL", kolUlaza);
		dodajUpis("FAKTCEN", nabcena_Ulaza);
		dodajUpis("IZNFAKT", iznfaktUlaza);
		dodajUpis("RAZCEN", razcenUlaza);
		dodajUpis("IZNRAZD", iznrazdUlaza);
		dodajUpis("MALCEN", this.malcen);
		dodajUpis("IZNMALD", iznmaldUlaza);
		dodajUpis("NABCEN", nabcena_Ulaza);
		dodajUpis("IZND", iznfaktUlaza);
		dodajUpis("POREZID", this.porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("ULPDV", ulpdv);
		dodajUpis("IZPDV", izpdv_Ulaza);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);		

		
		result1 = insertTab("promets");
		
		return result1;
	}
	/**
	 * Looks up the item code for this ID, using 0 when nomen has no such row, and passes it on
	 * with the other values.
	 */
	public void automatskiUlazBrisanje(int nomenid, double kol, String serija, java.util.Date rok_trajanja)
	{
		dodajUslov("ID", nomenid);
		CursorTableModel rs = readTab("nomen");
		int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA"):0; 
		automatskiUlazBrisanje(sifran, nomenid, kol,serija,rok_trajanja);
	}
	
}
