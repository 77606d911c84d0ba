package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class PrometIzlaz extends PrometFrame {

	private String vrprom = "";

	private Date dpo = null;

	private double pdv = 0;

	private int sklaid = 0;

	private int godina = 0;

	private JTextField txtSifrasVrsta;

	boolean opcija_medikofarm = false;

	/**
	 * Reduces a stock entry, and the matching row in a linked output warehouse, by kol. A row
	 * whose quantity is larger than kol is rewritten with the remainder; otherwise the row is
	 * removed.
	 */
	public void automatskiUlazBrisanje(int sifran, int nomenid, double kol, String serija, Date rok_trajanja) {

		// The document number is "999", then the two-digit year, the zero-padded month and the
		// unpadded day. For example, 5 March 2023 gives 999 23 03 5, which is 99923035.
		Integer brojDokumentaIzlazaUlaza = Integer.valueOf(new StringBuilder("999").append(dpo.getYear() - 100).
				append(TextUtil.padLeft(new StringBuilder().append(dpo.getMonth() + 1).toString(), 2, "0")).
				append(dpo.getDate()).toString());//automatski broj dokumenta

		double kolUl = 0;
		double kolIz = 0;
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		// On the entry side a "PK" transaction is looked up as "PD"; every other type is looked up
		// as "UL".
		dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", (0));
		CursorTableModel rs = readTab("promet");
		int prometidUlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (prometidUlaza != 0) {
			dodajUslov("PROMETID", prometidUlaza);
			dodajUslov("NOMENID", nomenid);
			if (Opcije.serija) {
				dodajUslov("SERIJA", serija);
				// With series tracking on, a missing expiry date is matched as 01.01.0001.
				dodajUslov("ROK_TRAJANJA", rok_trajanja == null ?
						Util.strToDate("01.01.0001") : rok_trajanja);
			}
			rs = readTab("promets");
			boolean result = !rs.isEmpty();
			int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
			kolUl = (result) ? rs.getDoubleAtCol("KOL") : 0;
			if (redniBrojUlaza != 0) {
				// The amounts are scaled to the remaining quantity. For example, KOL 10 with
				// IZNFAKT 250 and kol 4 leaves 6, so IZNFAKT becomes 250 / 10 * 6 = 150.
				if (kolUl > kol) {

					//insert u promets

					double kolUlaza = result ? kolUl - kol : kol;
					double iznfaktUlaza = result ?
							NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") /
							kolUl * kolUlaza, 2) :
							0;
					double iznmaldUlaza = result ?
							NumberUtil.round(rs.getDoubleAtCol("IZNMALD") /
							kolUl * kolUlaza, 2) :
							0;
					double iznrazdUlaza = result ?
							NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") /
							kolUl * kolUlaza, 2) :
							0;
					double ulpdv = result ?
							NumberUtil.round(rs.getDoubleAtCol("ULPDV") /
							kolUl * kolUlaza, 2) : 0;
					// This is the margin as a percentage of the invoice amount: 30 on 150 gives
					// 20.000.
					double razcenUlaza = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza, 3);
					double izpdv_Ulaza = 0;
					if (Procedure.pdv_preduzeca) {
						// For "M" and "Q" the tax is already contained in the retail amount: 120
						// at 20% gives 20. Otherwise it is added on top: 120 * 20 / 100 = 24.
						if ("M".equals(txtSifrasVrsta.getText()) ||
								"Q".equals(txtSifrasVrsta.getText())) {
							izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv /
									(pdv +
									100), 4);
						} else {
							izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv /
									100,
									4);
						}
					}
					dodajUslov("PROMETID", prometidUlaza);
					dodajUslov("RBR", redniBrojUlaza);
					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolUlaza);
					dodajUpis("IZNFAKT", iznfaktUlaza);
					dodajUpis("RAZCEN", razcenUlaza);
					dodajUpis("IZNRAZD", iznrazdUlaza);
					dodajUpis("IZNMALD", iznmaldUlaza);
					dodajUpis("IZND", iznfaktUlaza);
					dodajUpis("ULPDV", ulpdv);
					dodajUpis("IZPDV", izpdv_Ulaza);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab("promets");
				    	} else {
						//brisanje u promets
						dodajUslov("PROMETID", prometidUlaza);
						dodajUslov("RBR", redniBrojUlaza);
						// The row is first written with SIFKOR set to kor_javna and only then
						// deleted. Each call gets its own PROMETID and RBR conditions.
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("promets");
						dodajUslov("PROMETID", prometidUlaza);
						dodajUslov("RBR", redniBrojUlaza);
					    	deleteTab("promets");
					}
			   	}
		}
		//ukoliko postoji odgovarajuca promena u ulaznom magacinu, azuriraj podatke i u izlaznom magacinu
		dodajUslov("SKLAID_ULAZA", sklaid);
		// Without a link for this warehouse, only the entry side is changed.
		rs = readTab("ulaz_veza");
		boolean result = !rs.isEmpty();
		if (!result) {
			return;
		}
		int sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
		String bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";
		// The prefix is used only with the medikofarm option and version "C". It is Procedure.baza
		// without "_cg" plus a dot, so "robno_cg" becomes "robno.". In every other case it is
		// empty and the tables are read from the current database.
		bazaSerija = opcija_medikofarm &&
						Opcije.verzija.equalsIgnoreCase("C") ?
						(new StringBuilder(Procedure.baza.replaceAll("_cg", "")).append(".").toString()) : "";
		String sql = new StringBuilder("SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM ")
				.append(bazaSerija).append("cenovnik AS C ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("nomen AS N ON C.NOMENID=N.ID ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("porez AS PO ON N.POREZID=PO.ID ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("skla AS S ON C.SKLAID=S.ID ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("pred AS PR ON S.SIFRAP=PR.SIFRA ")
				.append("WHERE N.SIFRA=").append(sifran)
				.append(" AND C.SKLAID=").append(sklaid_izlaza).toString();
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
		result = !ctm.isEmpty();
		if (!result) {
			return;
		}
		int nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
		// The output side uses the linked company's VAT flag and the item's tax rate, not this
		// frame's pdv.
		boolean pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false;
		double pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0.0;

		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		// Unlike the entry side, the transaction type is matched unchanged here.
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", (0));
		rs = readTab(new StringBuilder(bazaSerija).append("promet").toString());
		int prometidIzlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (prometidIzlaza != 0) {
			dodajUslov("PROMETID", prometidIzlaza);
			dodajUslov("NOMENID", nomenid_izlaza);
			if (Opcije.serija) {
				dodajUslov("SERIJA", serija);
				dodajUslov("ROK_TRAJANJA", rok_trajanja == null ?
						Util.strToDate("01.01.0001") : rok_trajanja);
			}
			rs = readTab(new StringBuilder(bazaSerija).append("promets").toString());
			result = !rs.isEmpty();
			int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
			kolIz = (result) ? rs.getDoubleAtCol("KOL") : 0;
			if (redniBrojIzlaza != 0) {
				if (kolIz > kol) {
					//insert u promets
					double kolIzlaza = result ? kolIz - kol : kol;
					double iznfaktIzlaza = result ?
								NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") /
								kolIz * kolIzlaza, 2) : 0;
					double iznmaldIzlaza = result ?
								NumberUtil.round(rs.getDoubleAtCol("IZNMALD") /
								kolIz * kolIzlaza, 2) : 0;
					double iznrazdIzlaza = result ?
								NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") /
								kolIz * kolIzlaza, 2) :
								0;
					double razcenIzlaza = NumberUtil.round(
								iznrazdIzlaza * 100 / iznfaktIzlaza, 3);
					double izpdv_Izlaza = 0;
					if (pdv_preduzeca_izlaza) {
						if ("M".equals(txtSifrasVrsta.getText()) ||
									"Q".equals(txtSifrasVrsta.getText())) {
							izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza *
										pdv_Izlaza /(pdv_Izlaza +100), 4);
						} else {
							izpdv_Izlaza = NumberUtil.round(
											iznmaldIzlaza * pdv_Izlaza / 100, 4);
						}
					}
					dodajUslov("PROMETID", prometidIzlaza);
					dodajUslov("RBR", redniBrojIzlaza);
					dodajUpis("NOMENID", nomenid_izlaza);
					dodajUpis("KOL", kolIzlaza);
					dodajUpis("IZNFAKT", iznfaktIzlaza);
					dodajUpis("RAZCEN", razcenIzlaza);
					dodajUpis("IZNRAZD", iznrazdIzlaza);
					dodajUpis("IZNMALD", iznmaldIzlaza);
					dodajUpis("IZND", iznfaktIzlaza);
					// Output rows store the tax rate in PDV, while entry rows carry a scaled ULPDV
					// amount instead.
					dodajUpis("PDV", pdv_Izlaza);
					dodajUpis("IZPDV", izpdv_Izlaza);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab(new StringBuilder(bazaSerija).
										append("promets").toString());
				    	} else {
							//brisanje u promets
							dodajUslov("PROMETID", prometidIzlaza);
							dodajUslov("RBR", redniBrojIzlaza);
							dodajUpis("SIFKOR", Procedure.kor_javna);
							result = insertTab(new StringBuilder(bazaSerija).
										append("promets").toString());
							dodajUslov("PROMETID", prometidIzlaza);
							dodajUslov("RBR", redniBrojIzlaza);
							result = deleteTab(new StringBuilder(bazaSerija).
										append("promets").toString());
						}
			}
		}
	}
	
}
