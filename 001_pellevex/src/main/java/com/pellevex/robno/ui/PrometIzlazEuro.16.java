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

/**
 * Screen for issue documents. On removal it also shrinks or deletes the matching lines of the
 * automatic entry in this warehouse and in the linked issuing warehouse.
 */
public class PrometIzlazEuro extends PrometFrame{

	private String vrprom="";

	private Date dpo =null;

        private double pdv = 0;

        private int sklaid=0, godina=0;

        private JTextField txtSifrasVrsta;

	/**
	 * Takes kol of item nomenid off the automatic entry line for dpo. If the line holds kol or
	 * less, the line is deleted. dpo must be set and fall in year 2000 or later.
	 */
	public void automatskiUlazBrisanje(int sifran, int nomenid, double kol, String serija, Date rok_trajanja){
		// tabela promet
		CursorTableModel rs=null;

		// The number is 999, the two-digit year, the month padded to two digits, then the unpadded
		// day. Year field 124, month index 2 and day 5 give 99924035. It is nine digits at most,
		// so it fits in an Integer.
		Integer brojDokumentaIzlazaUlaza=Integer.valueOf(999+""+(dpo.getYear()-100)+""+TextUtil.padLeft((dpo.getMonth()+1)+"", 2, "0")+""+dpo.getDate());

		dodajUslov("SKLAID",sklaid);
		if(Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		// A PK document pairs with a PD entry; every other kind pairs with UL.
		dodajUslov("VRPROM",vrprom.equalsIgnoreCase("PK")?"PD":"UL");
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);

		rs=readTab("promet");

		boolean result=rs.isEmpty()?false:true;

		int prometidUlaza=result?rs.getIntAtCol("ID"):0;		

		// tabela promets
		if(prometidUlaza!=0){
			dodajUslov("PROMETID",prometidUlaza);
			dodajUslov("NOMENID", nomenid);
			if(Opcije.serija) {
				dodajUslov("SERIJA",serija);
				// A missing expiry is matched as the same fixed placeholder date.
				dodajUslov("ROK_TRAJANJA",rok_trajanja==null ? Util.strToDate("01.01.0001"):rok_trajanja);
			}
			rs=readTab("promets");

			result=rs.isEmpty()?false:true;

			int redniBrojUlaza=result?rs.getIntAtCol("RBR"):0;
			double kolUl=result?rs.getDoubleAtCol("KOL"):0;
			if(redniBrojUlaza!=0){
				// A remainder is kept only when the line holds more than kol; otherwise the else
				// branch removes the line.
				if(kolUl > kol){

					double kolUlaza=result?kolUl-kol:kol;
					// Amounts scale with the remaining quantity: KOL 10, IZNFAKT 100.00 and kol 4
					// give KOL 6 and IZNFAKT 60.00.
					double iznfaktUlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNFAKT")/kolUl*kolUlaza,2):0;
					double iznmaldUlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNMALD")/kolUl*kolUlaza,2):0;
					double iznrazdUlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNRAZD")/kolUl*kolUlaza,2):0;
					double ulpdv=result?NumberUtil.round(rs.getDoubleAtCol("ULPDV")/kolUl*kolUlaza,2):0;

					// Margin as a percentage of the invoice value: 15.00 on 60.00 gives 25.000.
					double razcenUlaza=NumberUtil.round((iznrazdUlaza*100)/iznfaktUlaza,3);

                                         double izpdv_Ulaza=0;
                                        if(Procedure.pdv_preduzeca){
                                            // Kinds M and Q hold VAT inside the amount, so 120 at
                                            // 20% gives 20. Other kinds add it on top, so 100
                                            // gives 20.
                                            if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                                                izpdv_Ulaza=NumberUtil.round(iznmaldUlaza*pdv/(pdv+100),4);
                                            else
                                                izpdv_Ulaza=NumberUtil.round(iznmaldUlaza*pdv/100,4);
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

				}else {					
					dodajUslov("PROMETID", prometidUlaza);
					dodajUslov("RBR", redniBrojUlaza);
					// The line is stamped with Procedure.kor_javna before the delete below.
					dodajUpis("SIFKOR", Procedure.kor_javna);
					
					insertTab("promets");

					dodajUslov("PROMETID", prometidUlaza);
					dodajUslov("RBR", redniBrojUlaza);

					deleteTab("promets");
				}
			}
		}

		// tabela promet izlaz

		dodajUslov("SKLAID_ULAZA", sklaid);

		// Without a link to an issuing warehouse, only the entry side changes.
		rs=readTab("ulaz_veza");

		result=rs.isEmpty()?false:true;
		if(!result){
			return;
		}

		int sklaid_izlaza=result?rs.getIntAtCol("SKLAID_IZLAZA"):0;
                // Prefix naming the database that holds the issuing warehouse's tables.
                String bazaSerija=result?rs.getStringAtCol("BAZA_IZLAZA"):"";

                String sql="SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV " +
                                " FROM "+bazaSerija+"cenovnik AS C " +
                                "LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON C.NOMENID=N.ID " +
                                "LEFT OUTER JOIN "+bazaSerija+"porez AS PO ON N.POREZID=PO.ID " +
                                "LEFT OUTER JOIN "+bazaSerija+"skla AS S ON C.SKLAID=S.ID " +
                                "LEFT OUTER JOIN "+bazaSerija+"pred AS PR ON S.SIFRAP=PR.SIFRA " +
                                "WHERE N.SIFRA="+sifran+" AND C.SKLAID="+sklaid_izlaza;

                CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
                result = ctm.isEmpty()?false:true;
                // Without a price row for the item there, the issue side is left unchanged.
                if(!result) return;

                int nomenid_izlaza=result?ctm.getIntAtCol("NOMENID"):0;
                boolean pdv_preduzeca_izlaza = result?ctm.getBoolEunAtCol("PDV").booleanValue():false;
                double pdv_Izlaza=result?ctm.getDoubleAtCol("PROCENAT"):0;

		dodajUslov("SKLAID",sklaid_izlaza);
		if(Opcije.viseGodina) {
			dodajUslov("GODINA",godina);
		}
		// The issue side keeps vrprom and the same document number as the entry.
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID",0);

		rs=readTab(bazaSerija+"promet");

		int prometidIzlaza=rs.isEmpty()?0:rs.getIntAtCol("ID");

        	if(prometidIzlaza!=0){
			dodajUslov("PROMETID",prometidIzlaza);
			dodajUslov("NOMENID", nomenid_izlaza);
                        if(Opcije.serija) {
                            dodajUslov("SERIJA",serija);
                            dodajUslov("ROK_TRAJANJA",rok_trajanja==null ? Util.strToDate("01.01.0001"):rok_trajanja);
                        }
			rs=readTab(bazaSerija+"promets");

			result=rs.isEmpty()?false:true;

			int redniBrojIzlaza=result?rs.getIntAtCol("RBR"):0;
			double kolIz=result?rs.getDoubleAtCol("KOL"):0;
			if(redniBrojIzlaza!=0){
				if(kolIz > kol){

					double kolIzlaza=result?kolIz-kol:kol;
					double iznfaktIzlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNFAKT")/kolIz*kolIzlaza,2):0;
					double iznmaldIzlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNMALD")/kolIz*kolIzlaza,2):0;
					double iznrazdIzlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNRAZD")/kolIz*kolIzlaza,2):0;
					double razcenIzlaza=NumberUtil.round((iznrazdIzlaza*100)/iznfaktIzlaza,3);

                                        double izpdv_Izlaza=0;
                                        if(pdv_preduzeca_izlaza){
                                            if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                                                izpdv_Izlaza=NumberUtil.round(iznmaldIzlaza*pdv_Izlaza/(pdv_Izlaza+100),4);
                                            else
                                                izpdv_Izlaza=NumberUtil.round(iznmaldIzlaza*pdv_Izlaza/100,4);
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
					// The issue side stores the rate in PDV; the entry side stores it in ULPDV.
					dodajUpis("PDV", pdv_Izlaza);
					dodajUpis("IZPDV", izpdv_Izlaza);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					insertTab(bazaSerija+"promets");

				}else {
					dodajUslov("PROMETID", prometidIzlaza);
					dodajUslov("RBR", redniBrojIzlaza);
					dodajUpis("SIFKOR", Procedure.kor_javna);
					result=insertTab(bazaSerija+"promets");
					dodajUslov("PROMETID", prometidIzlaza);
					dodajUslov("RBR", redniBrojIzlaza);
					result=deleteTab(bazaSerija+"promets");

				}
			}
		}
        }

}
