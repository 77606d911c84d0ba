/*
 * A touch-screen till frame for a table order that keeps two item lists, ordered and sold, and
 * issues the sold list as a receipt. citajKursor rebuilds both panels from their cursors, totals
 * them into saldo and ukSaldo, updates the labels and scrolls to the clicked article. stampaPos
 * relies on that ukSaldo, so citajKursor must run first. It checks the customer, asks how the bill
 * is paid, prints the receipt and saves the payment split. Per-row values pass to the
 * button-building calls through shared fields, not through parameters.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrometKasaStoTouch extends ServisFrame {

	/**
	 * Set in stampaPos from the skla row matching the company code and sifras, or 0 if no row is
	 * found; it is also passed to the customer display call in citajKursor.
	 */
	private int sklaid = 0;
	private int komtid = 0;
	/**
	 * Gates the printer call in stampaPos; it is set true before the payment dialogs open, so it
	 * stays true even when a dialog is cancelled.
	 */
	boolean stampaj = false;
	private JLabelShadow lblSaldo1;
	private JLabelShadow lblKusur;

	/**
	 * Working values for the row being drawn, set from a cursor row just before each
	 * button-building call in citajKursor.
	 */
	int sifraArtikla = 0;
	String nomenNaziv = "";
	double kol = 0;
	double malcen = 0;
	CursorTableModel kursorNaruceno = new CursorTableModel();
	CursorTableModel kursorProdato = new CursorTableModel();
	private JPanel jPanelNaruceno;
	private JPanel jPanelProdato;
	private JPanel panelNarucenoRow;
	private JPanel panelProdatoRow;
	/**
	 * Row counters are reset to zero at each rebuild; the value reached at the clicked article is
	 * copied into pozicijaScrollRow.
	 */
	private int prodatoRow = 0;
	private int narucenoRow = 0;
	private int pozicijaScrollRow = 0;
	private int sifras = 0;
	private String vrsta_skla = "";
	/**
	 * Chooses which of the payment dialog's three amount slots gets the full total: "G" the first,
	 * "R" the second, "K" the third.
	 */
	private String g_r = "G";
	private int dok = 0;
	private int prometid = 0;
	
	boolean fisk_galeb = false;
	String opcFiskalPutanja = "";
	boolean opcKasaFiskal = false;
	int korisnik = 0;
	private JCheckBox checkStorno;
	/**
	 * Header and item table names joined into the print query in stampaPos.
	 */
	private String TABELA = "predrac";
	private String TABELAS = "predracs ";
	private double saldo = 0;
	/**
	 * Rounded total of the sold list, computed by citajKursor and reset to 0 after a print or a
	 * failed print.
	 */
	private double ukSaldo = 0;
	int kliknutiArtikalSifra = 0;
	private ServisFrame prometKasaStoTouchArtikli;
	private JLabel templblSaldoStola = null;

	
	public void stampaPos(boolean sDugmeta){
		// When this option is on, a non-fiscal POS copy is printed first, even on a fiscal till.
		if(Opcija.ukljuceno(Opcija.STAMPA_NA_POS)){
			stampaPosNefiskalna(true);
		}
		// A non-fiscal till gets only the non-fiscal print, so opcKasaFiskal is always true below
		// this point.
		if(!opcKasaFiskal){//odavde pa dole je stampa na fiskalni
			stampaPosNefiskalna(false);
			return;
		}
		if (ukSaldo == 0.0) {
			return;
		}
		// Outside "M" warehouses the customer needs a 13-character JIB, a place and an address. A
		// missing komt row yields an empty JIB of length 0, so it stops at the first message.
		if(! "M".equalsIgnoreCase(vrsta_skla)){
			dodajUslov("ID", komtid);
			CursorTableModel c_komt = readTab("komt");
			String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
			int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
			String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
			if(komtJib.length() != 13){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite JIB komitenta.");
				return;
			}
			if(komtMesto == 0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite mjesto komitenta.");
				return;
			}
			if(komtAdresa.length() == 0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite adresu komitenta.");
				return;
			}
		}
		double fiskGotovina = 0;
		double fiskVirman = 0;
		double fiskCek = 0;
		double fiskKartica = 0;
		double kusur = 0;
		int brojRacuna = dok;
		int brojRacunaFisk = 1;
		stampaj = true;
		if(opcKasaFiskal){
			// A positive total opens the payment split dialog. On cancel only version "S" aborts;
			// otherwise printing goes on with all amounts at zero.
			if(ukSaldo > 0){
				IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(),ukSaldo , g_r.equalsIgnoreCase("G") ? ukSaldo : 0,g_r.equalsIgnoreCase("R") ? ukSaldo : 0, g_r.equalsIgnoreCase("K") ? ukSaldo : 0,vrsta_skla.equalsIgnoreCase("M"));
				if(id.execute()){
					stampaj = true;
					fiskGotovina = id.izabraniIznosi(1);
					fiskVirman = id.izabraniIznosi(2);
					fiskCek = id.izabraniIznosi(3);
					fiskKartica = id.izabraniIznosi(4);
					kusur = id.izabraniIznosi(5);	
				}else if(Opcije.verzija.equalsIgnoreCase("S")){
					return;
				}
			}else{
				// A zero total returned earlier, so this branch handles a negative total, where
				// the dialog also picks the fiscal document number.
				brojRacunaFisk = 1;
				IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(),ukSaldo,g_r.equalsIgnoreCase("G"),vrsta_skla.equalsIgnoreCase("M"));
				if(id.execute()){
					brojRacunaFisk = id.izabraniDokument(); 
					fiskGotovina = id.izabraniIznosi(1);
					fiskVirman = id.izabraniIznosi(2);
					fiskCek = id.izabraniIznosi(3);
					fiskKartica = id.izabraniIznosi(4);
					stampaj = true;
				}
			}	
		}
			
		// With summing on, rows are grouped by article and the unit price is rebuilt as summed
		// amount over summed quantity. For "M" without rabat_cena the discount comes off first:
		// amount 10, discount 1, quantity 2 gives MALCEN 4.50.
		boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
		String select = sumiraj_artikle ? 
				("M".equalsIgnoreCase(vrsta_skla) ? "SUM(PS.KOL)KOL,"+(!Opcije.rabat_cena ?  "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" :"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN" )+",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB") :
				("M".equalsIgnoreCase(vrsta_skla) ? "PS.KOL,"+(!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,")+"PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");
		String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
		   
        // Conditions set here apply to the following readTab, which fetches the skla row used for
        // sklaid.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid=result ? rs.getIntAtCol("ID") : 0;
		ArrayList<Object> params = new ArrayList<Object>();
		// The only bound parameter, matched to the single "?" in the WHERE clause.
		params.add(new Integer(prometid));
		String sql = 
		"SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"+
		  select+",P.VALUTA,"+
		  "PS.RABVEL,POR.SIFRA  SIFPOR,"+
		  "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"+
		  "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "+
		  "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"+
		" FROM "+TABELA+" as P "+
		" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = PS.PROMETID"+
		" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
		" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
		" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
		" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"+
		" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "+
		" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
		" LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"+
		" where P.ID = ? "+order_group;
		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
		if (data.getRowCount() > 0 && stampaj) {
			// Version "S" uses the naStampacFiskSrb routine; both routines return whether the
			// print went through.
			boolean galeb_prosao = Opcije.verzija.equalsIgnoreCase("S") ? 
					Procedure.naStampacFiskSrb(ukSaldo,data,brojRacuna,brojRacunaFisk,fiskGotovina,fiskVirman,fiskCek, fiskKartica,sifras,params,"M".equalsIgnoreCase(vrsta_skla),sklaid)
					:Procedure.naStampacFisk(ukSaldo,data,brojRacuna,brojRacunaFisk,fiskGotovina,fiskVirman,fiskCek, fiskKartica,sifras,params,"M".equalsIgnoreCase(vrsta_skla),sklaid);
			// On failure the total, both cursors and both panels are cleared and the frame closes
			// without recording payment.
			if(!galeb_prosao){
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
				ukSaldo = 0;
				ciscenjeKursoraNaruceno();
				ciscenjeKursoraProdato();
				ciscenjePanelaNaruceno();
				ciscenjePanelaProdato();
				skloniArtikal();
				dispose();
				return;
			}
			dodajUslov("PROMETID", prometid);
			// Cash is stored net of change, so cash 50.00 with change 7.50 saves 42.50.
			dodajUpis("GOTOVINA", fiskGotovina - kusur);
			dodajUpis("VIRMAN",fiskVirman);
			dodajUpis("CEK", fiskCek);
			dodajUpis("KARTICA", fiskKartica);
			insertTab("nacin_placanja");
			ukSaldo = 0;
		}
		// Runs on every path that reaches the end, printed or not.
		komtid = 0;	
	}
	public void citajKursor(boolean aBrisanje) {
		ciscenjePanelaNaruceno();
		saldo = 0;
		String nomenDisplej = "";
		double cijenaDisplej = 0;
		double kolicinaDisplej = 0;
		narucenoRow = 0;
		// Rows are walked from last to first. Zero-quantity rows get no buttons but are still
		// added to the total.
		for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {
			sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
			nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
			kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
			malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
			korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");
			if (kol != 0) {
				postavljanjeDugmetaArtikalNaruceno();

				// The clicked article gets the highlighted quantity button, and its row index
				// becomes the scroll target.
				if (sifraArtikla != kliknutiArtikalSifra) {
					postavljanjeDugmetaKolicinaNaruceno();
				} else {
					postavljanjeDugmetaKolicinaTrenutnaNaruceno();
					pozicijaScrollRow = narucenoRow;
				}
			}
			// The running total is rounded at each step, e.g. 2×1.25 then 3×0.99 gives 2.50, then
			// 5.47.
			saldo = NumberUtil.round(saldo + (kol * malcen),2);
		}
		lblKusur.setText(NumberUtil.formatNumber(NumberUtil.round(saldo,2),"######0.00######").trim());
		// Scrolling starts only past nine rows. Each row is taken as the first row's height plus
		// 2, so row 4 at height 40 spans 168 to 210.
		if (kursorNaruceno.getRowCount() > 9) {
			scrollVertically(jPanelNaruceno,pozicijaScrollRow
							* (panelNarucenoRow.getComponent(0)
									.getPreferredSize().height + 2),
					(pozicijaScrollRow + 1)
							* (panelNarucenoRow.getComponent(0)
									.getPreferredSize().height + 2));
		}

		ciscenjePanelaProdato();
		ukSaldo = 0;
		nomenDisplej = "";
		cijenaDisplej = 0;
		kolicinaDisplej = 0;
		prodatoRow = 0;
		for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {
			sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
			nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
			kol = kursorProdato.getDoubleAtCol(i, "KOL");
			malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
			korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
			if (kol != 0) {
				postavljanjeDugmetaArtikal();

				if (sifraArtikla != kliknutiArtikalSifra) {
					postavljanjeDugmetaKolicina();
				} else {
					postavljanjeDugmetaKolicinaTrenutna();
					// During deletion the customer display is not updated.
					if(!aBrisanje){
						nomenDisplej = nomenNaziv;
						// This equals malcen rounded to 2. kol is non-zero inside this branch, so
						// the division is defined.
						cijenaDisplej = NumberUtil.round(((kol * malcen)/kol),2) ;
						kolicinaDisplej = kol;
						Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej,NumberUtil.round(kolicinaDisplej*cijenaDisplej,2),sklaid,fisk_galeb,opcFiskalPutanja);	
					}
					
					pozicijaScrollRow = prodatoRow;
				}
			}
			ukSaldo =NumberUtil.round( ukSaldo + (kol * malcen),2);
		}
		lblSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(ukSaldo,2),"######0.00######").trim());
		// The table's saldo label is left blank when the total is zero.
		templblSaldoStola.setText(ukSaldo!=0?NumberUtil.formatNumber(NumberUtil.round(ukSaldo,2),"######0.00######").trim():"");
		if (kursorProdato.getRowCount() > 9) {
			scrollVertically(jPanelProdato,pozicijaScrollRow
							* (panelProdatoRow.getComponent(0)
									.getPreferredSize().height + 2),
					(pozicijaScrollRow + 1)
							* (panelProdatoRow.getComponent(0)
									.getPreferredSize().height + 2));
		}
		// Storno can only be toggled while nothing has been sold.
		checkStorno.setEnabled(kursorProdato.getRowCount() == 0);
		// The articles frame may close only when the ordered total is zero.
		prometKasaStoTouchArtikli.setCanClose(saldo == 0.0);
		
	}
}
