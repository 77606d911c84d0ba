package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import java.awt.Component;

@SuppressWarnings("serial")
public class PrometKasaFisk extends BaznaKasa {
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	protected int idSkladista = 0;
	private int idVeznogSkladista = 0;
	protected int nomenid;
	private int porezid;
	private double razcen = 0;
	private double iznrazd = 0;
    /**
     * Books a transfer: an outbound PI from the linked warehouse and an inbound PU into this one,
     * each with a promet header and one promets item. A failed header insert or ID lookup returns
     * early and leaves rows already written. Item insert results are not checked.
     */
    public void prenosnica() {
    	boolean result1; 
//    	1. Zakoljucimo kolicinu i cijenu za Preodnicu izlaza
        int prometidPI; 
        // This call fills Procedure.pom_prodajna_cena and pom_nabavna_cena, which are read below.
        Procedure.cenaNomen(nomenid, idVeznogSkladista, godina, "V");
        double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
        double iznveld = NumberUtil.round(velcen * kolicina, 2);
        double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
        double iznd1 = NumberUtil.round(nabcen1 * kolicina, 2);
        // With no purchase cost, the cost amount takes the sale amount, so the margin is 0.
        // Example: velcen 12.50, kolicina 4 gives iznveld 50.00; nabcen1 10.00 gives iznd1 40.00,
        // iznrazd 10.00, razcen 25.000.
        if(iznd1 == 0) {
            iznd1 = iznveld;
        }
        iznrazd = NumberUtil.round(iznveld - iznd1, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);
//    	2. Unesimo prenosnicu u tabelu promet
        dodajUslov("SKLAID", idVeznogSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idSkladista);
        dodajUpis("DPO", datum);
        dodajUpis("DPOR", datum);
        dodajUpis("VALUTA", datum);
        result1 = insertTab("promet");
        if(!result1) {
        	return;
        }
//    	3. Uzmemo ID prenosnice sa kojom slijedi unos stavke u tabelu promets
        dodajUslov("SKLAID", idVeznogSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idSkladista);
        CursorTableModel rs = findCol("promet","ID"); 
        result1 = !rs.isEmpty();
        if(!result1) {
        	return;
        }
        prometidPI = (result1) ? rs.getIntAtCol("ID") : 0; 
//        4. Unesie se stavka prenosnice u tabelu promets
        dodajUslov("PROMETID", prometidPI);
		dodajUslov("RBR", redniBroj);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kolicina);
		dodajUpis("FAKTCEN", nabcen1);
		dodajUpis("IZNFAKT", iznd1);
		dodajUpis("RAZCEN",razcen);
		dodajUpis("IZNRAZD", iznrazd);
		dodajUpis("MALCEN", velcen);
		dodajUpis("IZNMALD", iznveld);
		dodajUpis("NABCEN", nabcen1);
		dodajUpis("IZND", iznd1);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result1 = insertTab("promets");
//    	5. Zakoljucimo kolicinu i cijenu za Preodnicu ulaza
        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);
//    	6. Unesimo prenosnicu u tabelu promet
        dodajUslov("SKLAID", idSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idVeznogSkladista);
        dodajUpis("DPO", datum);
        dodajUpis("DPOR", datum);
        dodajUpis("VALUTA", datum);
        // Only the PU header is written with KNJIZENO set to "N".
        dodajUpis("KNJIZENO", "N");
        result1 = insertTab("promet");
        if(!result1) {
        	return;
        }
//    	7. Uzmemo ID prenosnice sa kojom slijedi unos stavke u tabelu promets
        int prometidPU;
        dodajUslov("SKLAID", idSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idVeznogSkladista);
        rs = findCol("promet","ID"); 
        result1 = !rs.isEmpty();
        if(!result1) {
        	return;
        }
        prometidPU = (result1) ? rs.getIntAtCol("ID") : 0; 
//        8. Unesie se stavka prenosnice u tabelu promets
        dodajUslov("PROMETID", prometidPU);
		dodajUslov("RBR", redniBroj);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kolicina);
		dodajUpis("FAKTCEN", velcen);
		dodajUpis("IZNFAKT", iznveld);
		dodajUpis("RAZCEN",razcen);
		dodajUpis("IZNRAZD", iznrazd);
		dodajUpis("MALCEN", malcen);
		dodajUpis("IZNMALD", ukupno);
		dodajUpis("NABCEN", velcen);
		dodajUpis("IZND", iznveld);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result1 = insertTab("promets");
    }
    /**
     * Always returns false.
     */
    protected boolean unosIspravanZaPoljaZaKolicine(Component polje) {
		return false;
	}
	protected void postaviUkupnuKolicinu() {}
}
