package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;

public class PrometKasaStoTouch extends ServisFrame {

	private int sklaid = 0;
	private int komtid = 0;
	boolean stampaj = false;

	private JTextField txtBar;
	private JTextField txtKol;
	private Popup popup;

	double kol = 0.0;
	double malcen = 0.0;

	private int sifras = 0;
	private String vrsta_skla = "";

	private int dok = 0;
	boolean opcKasaFiskal = false;
	private JCheckBox checkStorno;

	private String TABELA_KASA = "";
	private String TABELAS_KASA = "";
	private double ukSaldo = 0.0;

	public void stampaFisklane(int aPrometid, String aG_r, int aBrStorno) {
		if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
			stampaPosNefiskalna(true, false);
		}
		// A zero balance ends here, after the optional POS copy, so nothing goes to the fiscal
		// printer and no nacin_placanja row is written.
		if (ukSaldo == 0) {
			return;
		}
		double fiskGotovina = 0.00;
		double fiskVirman = 0.00;
		double fiskCek = 0.00;
		double fiskKartica = 0.00;
		int brojRacuna = dok;

		int brojRacunaFisk = 1;
		stampaj = true;
		boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
		// When summing, rows are grouped by article and MALCEN is the average unit price. Without
		// rabat_cena the discount is taken out first: KOL 3, IZNMALD 10.00, IZNOSRAB 1.00 gives
		// (10 − 1) / 3 = 3.00.
		String select = sumiraj_artikle ? "SUM(PS.KOL)KOL,"
				+ (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
						: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN") + ",SUM(PS.IZNMALD)IZNMALD,"
						+ "(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
				: "PS.KOL,"
						+ (!Opcije.rabat_cena
								? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
								: "ROUND(PS.MALCEN,2)MALCEN,")
						+ "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
		// sklaid becomes 0 when no warehouse matches the company and sifras.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(aPrometid));
		String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
				+ select + "," + "P.VALUTA," + "PS.RABVEL,POR.SIFRA  SIFPOR,"
				+ "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
				+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.MATICNI,K.PDVBROJ,K.ZIRORAC,(IF(K.PDV = 'D', 'obveznik PDV-a', 'nije obveznik PDV-a')) OBVEZNIK, "
				+ "P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS,P.BRFISK,PS.REDRABAT,P.KNJIZENO,KOR.IME,'' BROJ_RACUNA, "
				+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,"
				+ "PS.NOMENID ID," + "(NULL) SALDO" + " FROM " + (aG_r.equalsIgnoreCase("R") ? "promet" : TABELA_KASA)
				+ " as P " + " LEFT OUTER JOIN "
				+ (aG_r.equalsIgnoreCase("R") ? "promets" : TABELAS_KASA) + " AS PS ON P.ID = PS.PROMETID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
				+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
				+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA " + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
				+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
				+ " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA " + " where P.ID = ? "
				+ (sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ");

		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
		double ukupno = 0;
		// The total is rebuilt from KOL times the rounded MALCEN of each row, rounding to 2
		// decimals after every addition. For example, 3 × 3.00 gives 9.00, not the stored IZNMALD.
		for (int i = data.getRowCount() - 1; i >= 0; i--) {
			kol = data.getDoubleAtCol(i, "KOL");
			malcen = data.getDoubleAtCol(i, "MALCEN");
			ukupno = NumberUtil.round(ukupno + kol * malcen, 2);
		}
		// Only one payment field receives the total: G is cash, R is virman, K is card. Any other
		// code leaves all of them at zero, and CEK is always zero.
		fiskGotovina = aG_r.equalsIgnoreCase("G") ? ukupno : 0.00;
		fiskVirman = aG_r.equalsIgnoreCase("R") ? ukupno : 0.00;
		fiskCek = 0.00;
		fiskKartica = aG_r.equalsIgnoreCase("K") ? ukupno : 0.00;
		if (opcKasaFiskal) {

			if (ukupno > 0) {
				fiskGotovina = aG_r.equalsIgnoreCase("G") ? ukupno : 0.00;
				fiskVirman = aG_r.equalsIgnoreCase("R") ? ukupno : 0.00;
				fiskCek = 0.00;
				fiskKartica = aG_r.equalsIgnoreCase("K") ? ukupno : 0.00;
			} else {
				// A total that is not positive is a storno, so the fiscal receipt number becomes
				// aBrStorno instead of 1.
				brojRacunaFisk = aBrStorno;
				fiskGotovina = aG_r.equalsIgnoreCase("G") ? ukupno : 0.00;
				fiskVirman = aG_r.equalsIgnoreCase("R") ? ukupno : 0.00;
				fiskCek = 0.00;
				fiskKartica = aG_r.equalsIgnoreCase("K") ? ukupno : 0.00;
			}
		}

		if (data.getRowCount() > 0 && stampaj == true) {
			// If the printer call fails, both cursors and panels are cleared and the frame is
			// disposed, so no payment row is recorded.
			if (!Procedure.naStampacFisk(ukupno, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek,
					fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem...!");
				ukupno = 0;
				ukSaldo = 0;
				ciscenjeKursoraNaruceno();
				ciscenjeKursoraProdato();
				ciscenjePanelaNaruceno();
				ciscenjePanelaProdato();
				skloniArtikal();
				dispose();
				return;
			}
			if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
				dodajUslov("SKLAID", sklaid);
				// A card payment is stored under G_R "G".
				dodajUslov("G_R", aG_r.equalsIgnoreCase("K") ? "G" : aG_r);
			}
			dodajUslov("PROMETID", aPrometid);
			dodajUpis("GOTOVINA", fiskGotovina);
			dodajUpis("VIRMAN", fiskVirman);
			dodajUpis("CEK", fiskCek);
			dodajUpis("KARTICA", fiskKartica);
			insertTab("nacin_placanja");
			ukupno = 0;
			ukSaldo = 0;
		}
		komtid = 0;
		brojRacunaFisk = 0;
	}// End stampaFisklane()

	void skloniArtikal() {
		txtBar.setText("");
		// In storno mode the quantity field resets to -1, so the next item is entered as a return.
		txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
		if (popup != null) {
			Thread runner = new Thread(new Runnable() {
				public void run() {
					popup.hide();
					repaint();
				}
			});
			runner.start();
		}
		repaint();
	}

	private JTabbedPane karticeSala;
	HashMap<Integer, Integer> mapSto;

	public void kreirajSale() {
		mapSto = new HashMap<>();
		CursorTableModel cursorGrupe;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(sklaid));

		// Only halls of the current sklaid are read, in SIFRA order, and mapSto is rebuilt on
		// every call.
		String prikaziSale = "SELECT ID, NAZIV, POZADINA, POZADINA_STOLA FROM sala WHERE SKLAID=? ORDER BY SIFRA";
		cursorGrupe = DataCollector.vratiKursorZa(prikaziSale, params);
		for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
			// The free-table background picks code 3 or 2, and any other image maps to 1.
			if (cursorGrupe.getStringAtCol(i, "POZADINA_STOLA").equalsIgnoreCase("osnova/sto_slobodan3.png")) {
				mapSto.put(cursorGrupe.getIntAtCol(i, "ID"), 3);
			} else if (cursorGrupe.getStringAtCol(i, "POZADINA_STOLA").equalsIgnoreCase("osnova/sto_slobodan2.png")) {
				mapSto.put(cursorGrupe.getIntAtCol(i, "ID"), 2);
			} else {
				mapSto.put(cursorGrupe.getIntAtCol(i, "ID"), 1);
			}
			kreirajStolove(cursorGrupe.getIntAtCol(i, "ID"), cursorGrupe.getStringAtCol(i, "NAZIV"),
					cursorGrupe.getStringAtCol(i, "POZADINA"));
		}
		SystemOut.println("karticeSala.getTabCount()---" + karticeSala.getTabCount());
		SystemOut.println("karticeSala.getWidth()---" + karticeSala.getPreferredSize().getWidth());
	}

}
