package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class Faktura1 extends PrometFrame {
	
	private int sifras = 0;
	private int brdok = 0; // broj dokumenta
	private int godina = 0;
	private boolean storno = false;

	private Date valuta = null;
	private Date datum = null;
	private Date datstorno = null;
	private Date datisp_od = null;
	private Date datisp_do = null;

	private String placanje = "";
	private String otprem = "";
	private String pdv_dod = "";
	private int brAvansPor = 0;
	private String otpizv = "";
	private String konto = "";
	private int mjestoTroskaid = 0;
	private String napomena = "";

	private String jm = "";
	private String opis = "";
	private int sifrak = 0;
	private int usluga = 0;
	private String r_z = "";

	private String kljucPdvOslobodjenja = "";
	private String brojPdvOslobodjenja = "";
	private boolean por_u_ceni = true;
	private double iznosrab = 0.0;
	private double pdv = 0.0;
	private double odnos = 0.0;
	private double iznospor = 0.0;
	private double rabvel = 0.0;
	private int rbr = 0;
	private double kol = 0.0;
	private double cena = 0.0;
	private double bezRabata =0.0;
	
	private double vred = 0.0;
	private int sklaid = 0;
	private int komtid = 0;
	private int porezid = 0;
	private int godinaAvansa = 0;
	private int konacanRacun = 0;

	String opcFiskalPutanja = "";
	boolean fisk_ESIR = false;
	boolean fisk_galeb = false;

	private boolean gotovina = true;

	private double provizija = 0.0;

	private JTextField txtSifras;
	private JTextField txtBrdok;
	private JTextField txtStorno;
	private JTextField txtSifrak;
	private JTextField txtOpis;
	private JTextField txtKol;
	private JTextField txtSaldouk;

	boolean opcKasaFiskal = false;
	boolean sklaMaloprodaja = false;
	boolean opcija_uplate = false;
	boolean opcija_provizija = false;
	boolean opcijaFaktRabat = false;

	
	private int kupac_tip = 0, kupac_opctip = 0;
	private String kupacid = "", kupac_opcid = "";
	private String refid = "", vreme_ref = "";

	
	public boolean upis() {
		if (Procedure.naziv_preduzeca
				.equalsIgnoreCase("Demo verzija PelleVex")) {
			CursorTableModel slogovi = DataCollector
					.vratiKursorZa(
							"SELECT COUNT(*) SLOGOVI FROM fakt"
									+ (Opcije.demo ? " INNER JOIN skla ON fakt.SKLAID=skla.ID WHERE skla.SIFRAP="
											+ Procedure.sifra_preduzeca
											: ""), null);
			// The demo limit counts all fakt rows, or only this company's warehouses when
			// Opcije.demo is on; 500 or more blocks any further insert.
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI")
					: 0;
			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this, "Pre\u0161li ste limit za demo verziju!");				
				return false;
			}
		}
		boolean result = false;
		if (!unosIspravanDo(txtSaldouk))
			return false;
		if (Dodatak.ciklonizacija()
				&& (kol == 0 || cena == 0 || vred == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Koli\u010dina, cena i vrednost su obavezni na fakturi!");
			SwingUtil.setFocusTo(txtKol);
			return false;
		}
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// komtid stays 0 when no partner matches the code, and that 0 is still written.
		dodajUslov("SIFRA", sifrak);
		
		CursorTableModel rs = readTab("komt");
		result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;

		// SKLAID, GODINA, BRDOK and RBR together identify one invoice line.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		dodajUslov("RBR", rbr);
			
		dodajUpis("KOMTID", komtid);

		if (fisk_ESIR) {// podaci za ESIR
			dodajUpis("KUPACID", kupacid);
			dodajUpis("KUPAC_OPCID", kupac_opcid);
			dodajUpis("KUPAC_TIP", kupac_tip);
			dodajUpis("KUPAC_OPCTIP", kupac_opctip);
			dodajUpis("REFID", refid);
			dodajUpis("VREME_REF", vreme_ref);
		}
		// A null date is stored as 01.01.0001 rather than left empty.
		dodajUpis("DATSTORNO", (datstorno == null) ? Util.strToDate("01.01.0001")
						: datstorno);
		dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("VALUTA", (valuta == null) ? Util.strToDate("01.01.0001")
						: valuta);
		dodajUpis("DATISP_OD", (datisp_od == null) ? Util.strToDate("01.01.0001")
						: datisp_od);
		dodajUpis("DATISP_DO", (datisp_do == null) ? Util.strToDate("01.01.0001")
						: datisp_do);
		
		dodajUpis("ODNOS", odnos);
		if (Dodatak.bn_televizija())
			dodajUpis("PLACANJE", placanje);
		dodajUpis("OTPREM", otprem);
		dodajUpis("SIFPOR", brAvansPor);
		dodajUpis("OTPIZV", otpizv);
		dodajUpis("NAPOMENA", napomena);
		dodajUpis("PDV_DOD", pdv_dod);
		dodajUpis("USLUGA", usluga);
		dodajUpis("OPIS", opis);
		dodajUpis("KONTO", konto);
		if(Dodatak.standardAgencija())
			dodajUpis("MJESTOTROSKAID", mjestoTroskaid);
		dodajUpis("JM", jm);
		dodajUpis("R_Z", r_z);
		dodajUpis("KOL", kol);
		dodajUpis("POREZID", porezid);
		dodajUpis("RABVEL", rabvel);
		dodajUpis("IZNOSPOR", iznospor);
		dodajUpis("STORNO", storno ? "D" : "N");
		dodajUpis("POR_U_CENI", por_u_ceni ? "D" : "N");
		dodajUpis("SIFKOR", Procedure.kor_javna);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			dodajUpis("KLJUCPDVOSLOBODJENJA", kljucPdvOslobodjenja);
			dodajUpis("BROJPDVOSLOBODJENJA", brojPdvOslobodjenja);
			dodajUpis("GODINAAVANSA", godinaAvansa);
			dodajUpis("KONACAN", konacanRacun);

		}
		double cenaDisplej = 0, ukupnoDisplej = 0;
		if (opcijaFaktRabat) {
			if (por_u_ceni) {
				// With rebate handling and tax in price, VRED removes both rebate and tax and is
				// not rounded.
				dodajUpis("VRED", vred - iznosrab - iznospor);
				dodajUpis("CENA", kol != 0 ? vred / kol : 0);
				dodajUpis("CENA_POR", cena);
				dodajUpis("VRED_POR", vred - iznosrab);
				dodajUpis("IZNOSRAB", iznosrab);

			} else {
				SystemOut.println("NIJE U CIJENI");
				if(Dodatak.bn_televizija()){
					SystemOut.println("DODATAK BN vred:"+vred);
					SystemOut.println("DODATAK BN iznospor:"+iznospor);
					dodajUpis("VRED", NumberUtil.round(vred - iznospor,2));
					dodajUpis("CENA", cena);
					dodajUpis("CENA_POR", kol!=0 ? NumberUtil.round((bezRabata+iznospor) / kol,3):0);
					dodajUpis("VRED_POR", NumberUtil.round(bezRabata-iznosrab+iznospor,2));
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("BEZRABATA", bezRabata);
				}else{
					dodajUpis("VRED", vred - iznosrab);
					dodajUpis("CENA", cena);
					dodajUpis("CENA_POR", kol!=0 ? NumberUtil.round((vred+iznospor) / kol,3):0);
					dodajUpis("VRED_POR", NumberUtil.round(vred-iznosrab+iznospor,2));
					dodajUpis("IZNOSRAB", iznosrab);
				}
			}
		} else {
			if (por_u_ceni) {
				// The tiny offset nudges exact half-cent cases down before rounding, so with vred
				// 117 and iznospor 17 VRED is 100.00 while VRED_POR keeps 117.00.
				dodajUpis("VRED", NumberUtil.round((vred) - (iznospor + 0.00000001), 2));
				// Fiscal registers get two decimals and others three, so vred 10 over kol 3 is
				// stored as 3.33 or 3.333.
				dodajUpis("CENA", kol != 0 ? NumberUtil.round(vred / kol, (opcKasaFiskal ? 2 : 3)) : 0);
				dodajUpis("CENA_POR", cena);
				dodajUpis("VRED_POR", NumberUtil.round(vred, 2));
				// Retail displays show tax-inclusive price and total, other warehouses show net
				// figures.
				cenaDisplej = sklaMaloprodaja ? cena : NumberUtil.round(
						(kol != 0 ? vred / kol : 0), 2);
				ukupnoDisplej = sklaMaloprodaja ? NumberUtil.round(vred, 2) : NumberUtil
						.round(vred - pdv, 2);
			} else {
				dodajUpis("VRED", NumberUtil.round(vred, 2));
				dodajUpis("CENA", cena);
				dodajUpis("CENA_POR", kol != 0 ? NumberUtil.round((vred + iznospor)
						/ kol, (opcKasaFiskal ? 2 : 3)) : 0);
				dodajUpis("VRED_POR", NumberUtil.round(vred + iznospor, 2));
				cenaDisplej = sklaMaloprodaja ? NumberUtil.round(
						(kol != 0 ? (vred + iznospor) / kol : 0), 2) : cena;
				ukupnoDisplej = sklaMaloprodaja ? NumberUtil
						.round(vred + iznospor, 2) : NumberUtil.round(vred, 2);
			}
		}

		if (opcija_provizija)
			dodajUpis("PROVIZIJA", provizija);
		// GOTOVINA is written when either payment option is on, PROVIZIJA only with the commission
		// option.
		if (opcija_provizija || opcija_uplate)
			dodajUpis("GOTOVINA", gotovina ? "D" : "N");

		result = insertTab("fakt");
		// The display call comes after the insert and does not depend on its result.
		if (opcKasaFiskal && !fisk_ESIR) {// stavka na display
			Procedure.naDisplej(txtOpis.getText(), kol, cenaDisplej,
					ukupnoDisplej, false, sklaid, fisk_galeb, opcFiskalPutanja);
		}
		return result;
	}
 
	
	public void stampaPos(boolean sDugmeta) {

		// For this add-on the first row's STAMPANO flag decides whether the receipt was already
		// printed.
		if (Dodatak.bn_televizija()) {
			saEkrana();
			ArrayList<Object> paramsFiskalniDa = new ArrayList<Object>();
			paramsFiskalniDa.add(sklaid);
			paramsFiskalniDa.add(godina);
			paramsFiskalniDa.add(brdok);

			String sqlFiskalni = "SELECT * FROM fakt WHERE SKLAID = ? AND GODINA = ? AND BRDOK = ?";
			CursorTableModel c_fiskalniDa = DataCollector.vratiKursorZa(sqlFiskalni, paramsFiskalniDa);
			if (!c_fiskalniDa.isEmpty()) {
				if (c_fiskalniDa.getStringAtCol(0, "STAMPANO").equalsIgnoreCase("D")) {
					SwingUtil.prikaziNeispravanUnos(this,"Ra\u010dun je \u0161tampan na fiskalnom \u0161tampa\u010du!");
					SwingUtil.setFocusTo(txtSifras);
					return;
				}
			}
		}
		SystemOut.println("--------stampaPos1*****-->>>>");
		if (!opcKasaFiskal) {
			return;
		}

		SystemOut.println("--------stampaPos2*****-->>>>");

		// Commas are removed as thousand separators; text that does not parse counts as 0, and 0
		// prints nothing.
		double ukSaldo = NumberUtil.strToDoubleDef(txtSaldouk.getText()
				.trim().replaceAll(",", ""), 0);

		SystemOut.println("--------(txtSaldouk.getText().trim()**ukSaldo***-->>>>"+(txtSaldouk.getText().trim()) );
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ukSaldo );
		if (ukSaldo == 0) {
			return;
		}
		// A storno prints with a negative amount, and the same sign is applied to KOL in the query
		// below.
		int koef = storno ? -1 : 1;
		ukSaldo *= koef;

		if (!sklaMaloprodaja) {
			// Provjera da li komitent ima Identifikacioni broj (JIB/JMB)
			dodajUslov("ID", komtid);
			CursorTableModel c_komt = findCol("komt", "IDENTBROJ");
			String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "" ;
					
			// Wholesale receipts need a 13-character partner ID number; a missing partner gives an
			// empty string and fails too.
			if (komtJib.length() != 13) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");				
				SwingUtil.setFocusTo(txtSifrak,true);		
				return;
			}
		}
		double fiskGotovina = 0, fiskVirman = 0, fiskCek = 0, fiskKartica = 0, fiskVaucer =0, fiskInstant =0, fiskDrugoPlacanje =0;
		int brojRacuna = brdok, brojRacunaFisk = 0;
		boolean stampaj = false;
		// A positive amount, or any ESIR receipt, goes through the payment dialog; a negative
		// non-ESIR amount is a refund and needs the original fiscal receipt chosen.
		if (ukSaldo > 0 || fisk_ESIR) {
			IzborPlacanjaDialog id = new IzborPlacanjaDialog(
					application.getMainFrame(), ukSaldo, sklaMaloprodaja);

			// Retail payments are always entered as a positive amount, even for a storno.
			if (sklaMaloprodaja)
				id = new IzborPlacanjaDialog(application.getMainFrame(),
						Math.abs(ukSaldo), 0, Math.abs(ukSaldo), sklaMaloprodaja, fisk_ESIR);

			if (id.execute()) {

				SystemOut.println("--------stampaPos**id.execute()***-->>>>");

				stampaj = true;

				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman = id.izabraniIznosi(2);
				fiskCek = id.izabraniIznosi(3);
				fiskKartica = id.izabraniIznosi(4);

				// Payment type 5 is never read here.
				fiskVaucer = id.izabraniIznosi(6);
				fiskInstant = id.izabraniIznosi(7);
				fiskDrugoPlacanje = id.izabraniIznosi(8);
				
			}
		} else { // VRACANJE ARTIKALA/ROBE KOD POVRATA NOVCA STAVITI U
			// MINUSU
			IzborDokumentaDialog id = new IzborDokumentaDialog(
					application.getMainFrame(), ukSaldo);
			if (id.execute()) {
				brojRacunaFisk = id.izabraniDokument();
				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman = id.izabraniIznosi(2);
				fiskCek = id.izabraniIznosi(3);
				fiskKartica = id.izabraniIznosi(4);
				stampaj = true;
			} else {
				// Cancelling the refund dialog clears the amount and leaves stampaj false, so
				// nothing is printed.
				txtSaldouk.setText("0.0");
			}
		}

		boolean fisk_fm = false;
		if (opcKasaFiskal && !fisk_galeb && !fisk_ESIR) {
			// The FM flag starts from the option name, but a fis_lok row for this warehouse and
			// computer overrides it.
			fisk_fm = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija
					.naziv(Opcija.FISKALNA_KASA).toUpperCase()
					.startsWith("FM") : false;
			// ako je u fis_lok upisan stampac, zadrzi tu vrijednost,
			// a ako nije zadrzi vrijednost iz opcije
			dodajUslov("SKLAID", sklaid);
			dodajUslov("RACUNAR", Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");
			fisk_fm = !fis_lok.isEmpty() ? fis_lok
					.getStringAtCol("STAMPAC").toUpperCase()
					.equalsIgnoreCase("FM") : fisk_fm;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// The warehouse ID is reloaded from the code on screen; if none is found it becomes 0 and
		// the query returns no rows.
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(sklaid);
		params.add(new Integer(godina));
		params.add(new Integer(brdok));
		// The FM branch folds all rebates into MALCEN and zeroes IZNOSRAB, retail sends
		// tax-inclusive values with no rebate, and everything else sends net VRED, CENA and
		// IZNOSRAB.
		String select = fisk_fm ? ",(F.VRED_POR ) as IZNMALD,"
				+ "ROUND(IF(F.RABVEL<>0,(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL,F.CENA_POR),2) MALCEN,"
				+ "(F.RABVEL-F.RABVEL) as IZNOSRAB"
				: sklaMaloprodaja ? ",(F.VRED_POR ) as IZNMALD,(F.CENA_POR) as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB"
						: ",(F.VRED) as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB";
		
		if(fisk_ESIR ){
			// PROMETID packs the warehouse and document number, e.g. SKLAID 3 and BRDOK 42 give
			// 3000042, so it stays distinct only while BRDOK is below 1000000.
			select+=",(F.SKLAID*1000000+F.BRDOK)PROMETID,F.KUPACID,F.KUPAC_TIP,F.KUPAC_OPCID,F.KUPAC_OPCTIP,F.REFID,F.VREME_REF,'' BAR_KOD";	
		}
		

		String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT  PROCPDV,  F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,F.USLUGA as SIFRAN,F.USLUGA as KATBROJ, F.DATUM DPO,F.RBR,F.GODINA,F.JM,U.NAZIV as ARTIKAL,"
				+ "(F.KOL * "
				+ koef
				+ ")KOL,K.NAZIV NAZIV_KOMT,F.NAPOMENA,"
				+ "'IZ' VRPROM, "
				+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,if(K.MESTO = 0,K.ZIRORAC,ME.NAZIV) MESTO,F.ODNOS,F.OTPIZV,"
				+ "K.ENTITET,D.NAZIV DRZAVA,F.USLUGA ID" +select
				+ " FROM fakt AS F " // tableName
				+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
				+ " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
				+ " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
				+ " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
				+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" // join

				+ " where F.USLUGA<>0 AND F.SKLAID = ? " // where
				+ " AND (F.GODINA = ? ) "
				+ " AND (F.BRDOK = ? ) "
				+ " ORDER BY F.RBR";
		CursorTableModel data = DataCollector.vratiKursorZa(sql,params);
		if (Dodatak.bn_televizija()) {
			// Each row is turned into one unit at its line total, so a negative total of -50
			// becomes KOL -1 with MALCEN 50, and the rebate is dropped.
			for (int i = 0; i < data.getRowCount(); i++) {
				if (data.getDoubleAtCol(i, "IZNMALD") < 0) {
					data.setValueAt(-1, i, "KOL");
					data.setValueAt(data.getDoubleAtCol(i, "IZNMALD") * (-1),
							i, "MALCEN");
					data.setValueAt(0, i, "IZNOSRAB");
				} else {
					data.setValueAt(1, i, "KOL");
					data.setValueAt(data.getDoubleAtCol(i, "IZNMALD"), i,
							"MALCEN");
					data.setValueAt(0, i, "IZNOSRAB");
				}
			}
		}

		if (data.getRowCount() > 0 && stampaj) {
			if(	fisk_ESIR
				?	!Procedure.naESIR(ukSaldo, data, brojRacuna, brojRacunaFisk,
						fiskGotovina, fiskVirman, fiskCek, fiskKartica, fiskVaucer,fiskInstant,fiskDrugoPlacanje,
						sifras, params, sklaMaloprodaja, sklaid,true)
					:!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, 
						fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params,
						sklaMaloprodaja, sklaid)							
			)				
			{								
				// On a failed print the amount is reset and the frame closes.
				SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim \u0161tampa\u010dem.");				
				txtSaldouk.setText("0");
				dispose();
				return;
			}
			// When not started from the button, the amount is cleared and focus moves back through
			// the header fields.
			if(!sDugmeta)
				txtSaldouk.setText("0.0");
		}
		if (!sDugmeta) {
			SwingUtil.setFocusTo(txtBrdok,true);
			SwingUtil.setFocusTo(txtStorno,true);
			SwingUtil.setFocusTo(txtSifrak,true);
		}
	}

		

}
