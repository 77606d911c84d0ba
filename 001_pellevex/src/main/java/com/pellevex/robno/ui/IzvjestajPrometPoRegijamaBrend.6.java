package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.List;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Izvjestaj prometa po regijama i brendovima: priprema kolone, SQL upit,
// parametre i sume za stampu.
@SuppressWarnings("serial")
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {

	private JTextField txtSifras,txtSifrasNatpis;
	private JTextField txtVrprom,txtNatpisVrprom;	
	/**
	 * Comma list of warehouse codes, bound through dodajListu. Null means no warehouse filter.
	 */
	private String sifras = "";
	/**
	 * A non-zero value turns on the P.KOMTID filter, which binds komtid, not this value.
	 */
	private int sifrak=0;
	/**
	 * Comma list of komitent codes to exclude.
	 */
	private String sifrak2="";
	private String grupaOd = "";
	private String brend="";
	private String opisn="";
	private String podgrupaOd ="";
	/**
	 * Article code range, applied only when sifranDo is non-zero.
	 */
	private int sifranOd = 0;
	private int sifranDo = 0;
	/**
	 * One vrsta or a comma list. A list switches the aggregates to the STRANA-split form.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * "U" keeps only articles with N.PROIZVOD 'U', "A" keeps the rest, and any other value adds no
	 * filter.
	 */
	private String proizvod = "";
	/**
	 * "D" adds GR documents to IZ turnover.
	 */
	private String maloprodaja = "";
	/**
	 * Regija range, applied only when regijaDo is non-zero.
	 */
	private int regijaOd = 0;
	private int regijaDo = 0;
	private int mesto = 0;
	
	/**
	 * Comma list of putnik codes.
	 */
	private String putnikOd = "";
	
	private int poslovna=0;
	/**
	 * HAVING range on IZNMALD_A, applied only when vrednostDo is non-zero.
	 */
	private double vrednostOd=0;
	private double vrednostDo=0;
	
	private int godina=0;
	private int komtid = 0;
	private int poslovnaid = 0;
	
	
	private JRadioButton radioPoslovna,radioSifra,radioPutnikKomitent,radioPutnikPromet;
	private JRadioButton radioPutnikKomitent1,radioPutnikPromet1;
	private List listIzbor;
	
	
	private String izv_sort;
	private String izv_sort1;
	
	private String izv_sifra1;
	private String izv_naziv1;	
	private String izv_sifra2;
	private String izv_naziv2;
	private String izv_sifra3;
	private String izv_naziv3;
	private String izv_sifra4;
	private String izv_naziv4;
	private String izv_sifra5;
	private String izv_naziv5;
	
	private String izv_sifra11;
	private String izv_naziv11;	
	private String izv_sifra12;
	private String izv_naziv12;
	private String izv_sifra13;
	private String izv_naziv13;
	private String izv_sifra14;
	private String izv_naziv14;
	private String izv_sifra15;
	private String izv_naziv15;
	
	private String izv_regija;
	private String izv_mesto;
	private String izv_putnik;
	private String izv_komt;
	private String izv_komt2;
	private String izv_nomen;
	private String izv_grupa;
    private String izv_podgrupa;
	private String izv_vrednost;
	
	
	private String izv_sifra1a;
	private String izv_naziv1a;
	private String izv_sifra11a;
	private String izv_naziv11a;
	private String izv_label1a;
	
	private String izv_sifra1b;
	private String izv_naziv1b;
	private String izv_sifra11b;
	private String izv_naziv11b;
	private String izv_label1b;
	
	private String izv_sifra1c;
	private String izv_naziv1c;
	private String izv_sifra11c;
	private String izv_naziv11c;
	private String izv_label1c;
	
	private String izv_sifra1d;
	private String izv_naziv1d;
	private String izv_sifra11d;
	private String izv_naziv11d;
	private String izv_label1d;
	
	/**
	 * A non-zero value adds ORDER BY izv_sort1.
	 */
	private int rpt_sum;
	
	private String izv_naslov1;
	private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;
	private String izv_label5;

	boolean izv_stampa1,izv_stampa2,izv_stampa3,izv_stampa4,izv_stampa5 ;
	

	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	private JTextField txtSaldoVrednost7;
	private JTextField txtSaldoVrednost8;
	private JTextField txtSaldoVrednost9;
	private JTextField txtSaldoVrednost10;
	private JTextField txtSaldoVrednost11;
	private JTextField txtSaldoVrednost12;	
	private JTextField txtSaldoVrednost13;//FOR TOTAL
	private JTextField txtSaldoVrednostKol1,txtSaldoVrednostKol2;
	
	JLabel lblDvaReda,lblTrinaestRedova,lblJan,lblFeb,lblMart,lblApril,lblMaj,lblJun,lblJul,lblAvg,lblSept,lblOkt,lblNov,lblDec,lblUkupno;
	
	private String imeIzvestaja;
		
	@Override
	public void printPressed(final Component aControl, String aName, String aReport) {
		if( !unosIspravanDo( aControl ) ) {
			return ;
		}
		// listIzbor is the AWT List (java.awt.List is imported). An empty list stops the report
		// before any query.
		if (listIzbor.getItems().length == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u lijevom uglu za pra\u0107enje izvje\u0161taja!");
			SwingUtil.setFocusTo(txtSifras, true);			
			return;
		}
		this.imeIzvestaja = aName;
		boolean krusik_kasa = Opcija.ukljuceno(Opcija.TRIGEMA);
		krusik_kasa = radioPutnikPromet.isSelected();

		// Codes for the putnik radio buttons, with 0 meaning none chosen. Each picks promet PUTNIK
		// or PUTNIK1, or komitent PUTNIK or PUTNIK1, for the PU join.
		final int PUTNIK_PROMET=1;
		final int PUTNIK_PROMET_1=2;
		final int PUTNIK_KOMITENT=3;
		final int PUTNIK_KOMITENT_1=4;
		
		int odabraniPutnik = 0; // 0 nije odabran putnik
		if(radioPutnikPromet.isSelected()) odabraniPutnik=PUTNIK_PROMET;
		else if(radioPutnikKomitent.isSelected()) odabraniPutnik=PUTNIK_KOMITENT; 
		else if(radioPutnikPromet1.isSelected()) odabraniPutnik=PUTNIK_PROMET_1;
		else if(radioPutnikKomitent1.isSelected()) odabraniPutnik=PUTNIK_KOMITENT_1;
		
		// When this option is on, both branches add the KD join to the supplier komitent of the
		// article.
		boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
		
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		
        dodajUslov("SIFRA", sifrak);
        
		// komtid stays 0 when no komt row comes back. It is the value the P.KOMTID filter binds.
		CursorTableModel cr = findCol("komt", "ID");
		this.komtid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;
		
		String uslovKomt2 = "";

		String rpt_kol_a = "";
		String rpt_kol_b = "";
		String rpt_kol_c = "";
		String rpt_izpdv = "";
		String rpt_kol = "";
		String rpt_order_group = "";
		String rpt_iznmald_a = ""; 
		String rpt_iznmald_b = ""; 
		String rpt_malcen="";
		String rpt_iznmald=""; 		
		rpt_kol="";
		String rpt_kol_d="";
		
		
		// Special setup for the two nabavni-and-rabat variants. It stays ahead of the blocks
		// below, which read izv_naslov1 and the izv_* fields.
		if(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")|| aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")){
			this.podesiIzvjestaj1();
		
		}
		else {      this.podesiIzvjestaj();    }
	 
			
		if (aName.equalsIgnoreCase("Prodajni Iznos")) {// standardni
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			// Single vrsta: for type 'M' warehouses IZPDV is taken off IZNMALD, other warehouses
			// use IZNMALD as is, and both are scaled by V.KOEF. IZNMALD_B is a zero of the same
			// column, so the outer VRED equals IZNMALD_A.
			rpt_iznmald_a = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF))"; 
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 	
			rpt_malcen="PS.MALCEN";
			}else{
			// List of vrste: IZNMALD_A skips STRANA 'I' rows and IZNMALD_B skips U, F and N rows,
			// and the outer VRED is A minus B. For I, U and N rows MALCEN is recomputed as
			// IZNMALD/KOL.
			rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF))))"; 
			rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF))))"; 	
			rpt_malcen ="SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";
			
		if(this.vrprom.contains(",")){	
		if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
		{
		
		// When the list holds IZ or ST, the A/B split is dropped: everything goes into IZNMALD_A
		// and FP rows count negative.
		rpt_iznmald_a = "sum(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV)*V.KOEF,(PS.IZNMALD)*V.KOEF)*if(P.VRPROM='FP',-1,1))";
		rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
		rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
		
		}}
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS)";
		}
		if (   aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") ){
			
			if(vrprom!=null && !this.vrprom.contains(",")){
			// Same split as Prodajni Iznos, with IZNOSRAB taken off every row.
			rpt_iznmald_a = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))"; 
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_malcen ="PS.MALCEN";
			}
			else{
			
			rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))"; 
			rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
			rpt_malcen ="SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";	
			
			if(this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			
			rpt_iznmald_a = "sum(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF)*if(P.VRPROM='FP',-1,1))";
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
			
}
			}
		}
		
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT)";
		}
		if (   aName.equalsIgnoreCase("Iznos-Rabat+PDV") ){
			
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			// In the +PDV variant, type 'M' warehouses keep IZNMALD-IZNOSRAB, and other warehouses
			// add IZPDV on top.
			rpt_iznmald_a = "SUM(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))"; 
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_malcen ="PS.MALCEN";
			}
			else{	
			rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))))"; 
			rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF))))";
			rpt_malcen ="SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";	
			
			if(this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			
			rpt_iznmald_a = "sum(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF)*if(P.VRPROM='FP',-1,1))";
			rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)"; 
			rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
}
			}
		}
		
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
		}
		//RUC
		if (aName.equalsIgnoreCase("RUC") ){
			System.out.println("ssssssssssss");
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			// RUC per row: IZNMALD less IZNOSRAB, less IZPDV for type 'M' warehouses, less IZND.
			// Example for an 'M' row: 120 - 10 - 20 - 70 = 20.
			rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)";
			rpt_iznmald_b ="(PS.IZNMALD-PS.IZNMALD)";
			rpt_malcen="PS.MALCEN";
			}
			else
			{
			rpt_iznmald_a = "SUM((IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))*(-1)";
			rpt_iznmald_b ="(PS.IZNMALD-PS.IZNMALD)";
			rpt_malcen="PS.MALCEN";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (RUC)";
		}
		
		// ----------------------------- TOTALI -------------------------
		if (aName.equalsIgnoreCase("(Prodajni Iznos)")) {// standardni
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			// For totals the value is per row, without SUM, because the month columns wrap it in
			// SUM(IF(MONTH(..)=n, value, 0)).
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)";
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else{
			// The list form negates STRANA 'I' rows after scaling by V.KOEF, so each month shows
			// the net of both directions.
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)*V.KOEF*IF(V.STRANA='I',-1,1)";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";
			
			if(this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			// With IZ or ST in the list, only FP rows are negated.
			rpt_iznmald = "(IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)*V.KOEF*if(P.VRPROM='FP',-1,1))";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
			}
			}
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS)";
		}
		
		if(aName.equalsIgnoreCase("(Iznos-Rabat)") ){
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else{
			rpt_iznmald = "(IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB)*V.KOEF*IF(V.STRANA='I',-1,1)";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";
			
			if(this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			rpt_iznmald = "((IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZPDV,PS.IZNMALD)-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
			}
			}
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT)";
		}
		if(aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") ){
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else{
			rpt_iznmald = "(IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV))*V.KOEF*IF(V.STRANA='I',-1,1)"; 
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";	
			
			if(this.vrprom.contains(",")){	
			if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
			{
			rpt_iznmald = "((IF(S.VRSTA_SKLADISTA='M',PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV))*V.KOEF*if(P.VRPROM='FP',-1,1))";
			rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
			}
			}
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
		}
		
		if(aName.equalsIgnoreCase("(RUC)") ){ 
			if(this.vrprom!=null && !this.vrprom.contains(",")){
			rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(SUM(PS.KOL))";
			}else {
			rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF";	
			rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
			rpt_malcen ="PS.MALCEN";
		
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (RUC)";
		}
		
		// Quantity totals need exactly one vrsta. With none, or with a list, the report stops with
		// a message before any query runs. KOL here comes from lager (KOLUL-KOLIZ), which is
		// joined only for this report.
		if(aName.equalsIgnoreCase("(Koli\u010dine)") ){
			if(this.vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			if(vrprom.contains(",")) {
				SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(PS.KOL)";
			rpt_kol_d="L.KOLUL-L.KOLIZ";
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLI\u010cINE)";
		}
		
		// Each quantity is multiplied by N.BRKOM. The month columns and KOL sum that product, and
		// one vrsta is required as above.
		if(aName.equalsIgnoreCase("(Kol*Kom)") ){
			if(this.vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			if(vrprom.contains(",")) {
				SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);			
				return;
			}
			rpt_iznmald = "PS.IZNMALD"; 	
			rpt_malcen ="PS.MALCEN";
			rpt_kol="(PS.KOL*N.BRKOM)";
			rpt_kol_d="SUM(PS.KOL*N.BRKOM)";
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLI\u010cINE*KOM)";
		}
		
		// The nabavni totals use IZNFAKT as the amount and also need exactly one vrsta.
		if(aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") || aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")){
			 if(this.vrprom == null) {
			 	SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
			 	SwingUtil.setFocusTo(txtVrprom, true);			
			 	return;
			 }
			 if(vrprom.contains(",")) {
			 	SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
			 	SwingUtil.setFocusTo(txtVrprom, true);			
			 	return;
			 }
			 rpt_iznmald = "PS.IZNFAKT"; 
			 rpt_malcen ="PS.MALCEN";	
			 rpt_kol="(SUM(PS.KOL))";
			 izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (NABAVNI IZNOS)";
		}
	
		if(vrprom!=null && !this.vrprom.contains(",")){
			// With a single vrsta all quantity is summed into KOL_A. KOL_B and KOL_C are
			// zero-valued expressions of the quantity column, so the outer KOL_A - KOL_B equals
			// KOL_A.
			rpt_kol_a = "SUM(PS.KOL)"; 
			rpt_kol_b = "(PS.KOL-PS.KOL)";
			rpt_kol_c = "(PS.KOL-PS.KOL)";
			rpt_izpdv = "SUM(PS.IZPDV)"; 
			
			// HAVING filters on the grouped IZNMALD_A alias, inclusive at both ends, and only when
			// vrednostDo is non-zero. An upper bound of 0 therefore means no value filter.
			rpt_order_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (IZNMALD_A BETWEEN ? AND ?) " : "");
			
		}
		else{
		
		rpt_kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))"; 
		rpt_kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
		rpt_kol_c = "PS.KOL";
		rpt_izpdv = "PS.IZPDV";
		
		rpt_order_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (IZNMALD_A BETWEEN ? AND ?) " : "");
		// 17 is a position in the inner select list, not a name. Adding or removing a column ahead
		// of it changes what the rows are sorted on.
		rpt_order_group += " ORDER BY " + izv_sort + ",17";
		
		
		if(this.vrprom.contains(",")){	
		if(this.vrprom.contains("IZ")|| vrprom.contains("iz")||vrprom.contains("ST")|| vrprom.contains("st"))
		{
		// When the list holds IZ or ST, the A/B split is dropped: everything goes into KOL_A with
		// FP rows negated. Example with KOEF 1: IZ 50 and FP 20 give KOL_A 30.
		rpt_kol_a = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))"; 
		rpt_kol_b ="(PS.KOL-PS.KOL)";
		rpt_kol_c ="(PS.KOL-PS.KOL)";
		
		
		}}
		
		}
		// paramsMap holds the report header values. The SQL placeholder values go into params
		// below.
		paramsMap = new HashMap<String, Object>();
		// A null sifras prints as SVA. The warehouse name is shown only when a single warehouse is
		// chosen.
		paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); 
		paramsMap.put("naziv_skladista", sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() :""); 
		paramsMap.put("datum_od", Util.formatDate(datumOd)); 
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_vrste", txtNatpisVrprom.getText().trim());
		paramsMap.put("izv_regija", izv_regija);
		paramsMap.put("izv_mesto", izv_mesto);
		paramsMap.put("izv_putnik", izv_putnik);
		paramsMap.put("izv_komt", izv_komt);
		paramsMap.put("izv_komt2", izv_komt2);
		paramsMap.put("izv_grupa", izv_grupa);
		paramsMap.put("izv_podgrupa", izv_podgrupa);
		paramsMap.put("izv_nomen", izv_nomen);
		paramsMap.put("izv_vrednost", izv_vrednost);
		paramsMap.put("izv_label1", izv_label1);
		paramsMap.put("izv_label2", izv_label2);
		paramsMap.put("izv_label3", izv_label3);
		paramsMap.put("izv_label4", izv_label4);	
		paramsMap.put("izv_label5", izv_label5);
		paramsMap.put("izv_stampa1", izv_stampa1);	
		paramsMap.put("izv_stampa2", izv_stampa2);
		paramsMap.put("izv_stampa3", izv_stampa3);
		paramsMap.put("izv_stampa4", izv_stampa4);	
		paramsMap.put("izv_stampa5", izv_stampa5);
		ArrayList<Object> params = new ArrayList<>();	
				
		String prenosIzlaza = "";
		// Set only when the vrsta contains upper- or lower-case IZ and maloprodaja is "D". A
		// non-empty prenosIzlaza also acts as a flag in the WHERE, where the warehouse filter then
		// also admits type 'M' warehouses.
		if(vrprom!=null && (this.vrprom.contains("IZ")|| vrprom.contains("iz")) && maloprodaja.equalsIgnoreCase("D"))
			//za promet za maloprodaju dodajemo i promene uslovljene skladištem
			prenosIzlaza = " or P.VRPROM='GR'";
		
		if(vrprom!=null && this.vrprom.contains(",") && maloprodaja.equalsIgnoreCase("D")){
			// For a list of vrste, GR is added to the list itself, because the IN form has no
			// place for prenosIzlaza. This changes the field, and it has to run before the vrprom
			// values are bound below so the placeholder count matches. Example: "IZ,ST" with
			// maloprodaja "D" becomes "IZ,ST,GR" and binds three values.
			this.vrprom = this.vrprom + ",GR";
		}
		String inSifras = "", inGrupa = "", inBrend = "", inSifrak2 = "", inOpisn = "", inPodgrupa = "", inVrprom = "", inPutnik = "";
				// The first value is the company code for S.SIFRAP. Each following value is
				// appended only under the same condition that puts its ? into the WHERE, and in
				// the same order.
				params.add(Procedure.sifra_preduzeca);
				if (sifras != null) {
					inSifras = dodajListu(sifras, params);
				}
				// P.GODINA is filtered only for multi-year data with no vrsta, matching the clause
				// in both branches.
				if (Opcije.viseGodina && this.vrprom == null) {
		            params.add(godina);
		        }
				// The filter is switched on by sifrak, but it binds komtid, the komt ID looked up
				// earlier, against P.KOMTID.
				if (sifrak != 0) {		          
		            params.add(komtid);
		        }
				if (poslovna != 0) {
		            params.add(poslovnaid);
		        }
				// Ranges use the upper bound as the switch: sifranDo 0 turns the filter off
				// whatever sifranOd holds.
				if (sifranDo != 0) {
		            params.add(sifranOd);
		            params.add(sifranDo);
		        }
				if (grupaOd.length() != 0) {
					inGrupa = dodajListu(grupaOd, params);
				}
				if (brend.length() != 0) {
					inBrend = dodajListu(brend, params);
				}
				if (sifrak2.length() != 0) {
					inSifrak2 = dodajListu(sifrak2, params);
				}
				if (opisn.length() != 0) {
					inOpisn = dodajListu(opisn, params);
				}
				if (podgrupaOd.length() != 0) {
					inPodgrupa = dodajListu(podgrupaOd, params);
				}
				// A single vrsta binds one value for P.VRPROM = ?, and a list binds one value per
				// element for the IN clause.
				if(vrprom!=null && !this.vrprom.contains(",")){
				 params.add(vrprom);
				} else if (vrprom != null) {
					inVrprom = dodajListu(vrprom, params);
				}
		
		// The date range is bound on DPOR or DPO and is inclusive at both ends.
		params.add(datumOd);
		params.add(datumDo);
		if (mesto != 0) {
            params.add(mesto);
        }
		if (putnikOd.length() != 0) {
			inPutnik = dodajListu(putnikOd, params);
		}
		// The regija range, like the article range, is active only when its upper bound is
		// non-zero.
		if (regijaDo != 0) {
            params.add(regijaOd);
            params.add(regijaDo);
        }
		// Binds the HAVING range that rpt_order_group carries when vrednostDo is non-zero.
		if(vrprom!=null && vrednostDo!=0) {
			 params.add(vrednostOd);
			 params.add(vrednostDo);
		}
		
		// parametri za drugi dio upita (UNION po poslovnim jedinicama)
		if(radioPoslovna.isSelected()) {
			
			 // The union branch has its own placeholders, so every value is bound again in that
			 // branch's clause order, with opisn ahead of sifrak2. The strings dodajListu returns
			 // are not kept: the same list gives the same text already held in the in* variables,
			 // e.g. "01,02" gives "?,?" on both calls.
			 params.add(Procedure.sifra_preduzeca);
			 if (sifras != null) {
				 dodajListu(sifras, params);
			 }
			 if (Opcije.viseGodina && this.vrprom == null) {
		            params.add(godina);
		       }
			 if (sifrak != 0) {		          
		         params.add(komtid);
			 }
			 if (poslovna != 0) {
		         params.add(poslovnaid);
			 }
			 
			 if (sifranDo != 0) {
		            params.add(sifranOd);
		            params.add(sifranDo);
		        }
			 if (grupaOd.length() != 0) {
				 dodajListu(grupaOd, params);
			 }
			 if (brend.length() != 0) {
				 dodajListu(brend, params);
			 }
			 if (opisn.length() != 0) {
				 dodajListu(opisn, params);
			 }
			 if (sifrak2.length() != 0) {
				 dodajListu(sifrak2, params);
			 }
			 if (podgrupaOd.length() != 0) {
				 dodajListu(podgrupaOd, params);
			 }
			 if(vrprom!=null && !this.vrprom.contains(",")){
			 params.add(vrprom);
			 } else if (vrprom != null) {
				 dodajListu(vrprom, params);
			 }
			 
		        params.add(datumOd);
		        params.add(datumDo);
		        if (mesto != 0) {
		            params.add(mesto);
		        }
		        if (putnikOd.length() != 0) {
		            dodajListu(putnikOd, params);
		        }
		        if (regijaDo != 0) {
		            params.add(regijaOd);
		            params.add(regijaDo);
		        }
		        if(vrprom!=null && vrednostDo!=0) {
					 params.add(vrednostOd);
					 params.add(vrednostDo);
				}
	        
		}

		// The numbers after the SIFRA columns are select-list positions. The two variants differ
		// because the detail and total reports build different column lists.
		if(aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")
				|| aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") 
				|| aName.equalsIgnoreCase("RUC"))
			this.izv_sort1="(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),25 desc";
		 else
			this.izv_sort1="(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),36 desc";
		
		// radioSifra sorts by izv_sort instead of the positional sort.
		if(radioSifra.isSelected())
			this.izv_sort1=izv_sort;
		
		// Detail reports print net figures: KOL = KOL_A - KOL_B and VRED = IZNMALD_A - IZNMALD_B.
		// With a single vrsta the B columns are zero, so KOL_A 40 and KOL_B 0 print KOL 40.
		String prvi_4lista =
						   (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")|| 
						    aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") ||aName.equalsIgnoreCase("Iznos-Rabat+PDV") || 
						    aName.equalsIgnoreCase("RUC") )?
						   
						   "(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,"+
						   "(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B,":"";
		// NAB_VRED exists only for Nabavni i Iznos-Rabat and comes from the summed IZND.
		prvi_4lista += aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")? "T.IZND NAB_VRED,": "";				   					   
		// The (Nab. i Iznos-Rabat) variant also gets monthly IZND and KOL under N_ and K_ names.
		// DEC is quoted because it is a reserved word in MySQL.
		String drugi_5=(   aName.equalsIgnoreCase("(Prodajni Iznos)") || 
				           aName.equalsIgnoreCase("(Iznos-Rabat)")|| aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") || 
				           aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")) ? 
				           
					   ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,"+
					   "T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,"+
					   "T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',"+
					   "T.IZNMALD UKUPNO":"";	
		drugi_5+=   aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ?
		   
		",T.IZND1 N_JAN,T.IZND2 N_FEB ,T.IZND3 N_MART,T.IZND4 N_APRIL,"+
		"T.IZND5 N_MAJ ,T.IZND6 N_JUN,T.IZND7 N_JUL ,T.IZND8 N_AVG,"+
		"T.IZND9 N_SEPT,T.IZND10 N_OKT,T.IZND11 N_NOV,T.IZND12 'N_DEC',"+
		"T.IZND N_UKUPNO":"";
		
		drugi_5+=   aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ?
				   
				",T.KOL1 K_JAN,T.KOL2 K_FEB ,T.KOL3 K_MART,T.KOL4 K_APRIL,"+
				"T.KOL5 K_MAJ ,T.KOL6 K_JUN,T.KOL7 K_JUL ,T.KOL8 K_AVG,"+
				"T.KOL9 K_SEPT,T.KOL10 K_OKT,T.KOL11 K_NOV,T.KOL12 'K_DEC',"+
				"T.KOL K_UKUPNO":"";		   
		// UK_KOL adds the twelve monthly quantities. The saldo row reads UK_KOL instead of UKUPNO
		// for these two reports.
		String treci_1jasper=(   aName.equalsIgnoreCase("(Koli\u010dine)") ||
				   				 aName.equalsIgnoreCase("(Kol*Kom)") ) ?
					   		",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,"+
							"T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',"+
							"(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO":"";
		
		// detalji za nabavni iznos
		String drugi_2jasper="";
	    // JAN to DEC here are the amount less rabat for each month, followed by the raw IZNMALD
	    // and IZNRABAT columns. Example: IZNMALD1 500 and IZNRABAT1 50 print 450 under JAN.
	    if(aName.equalsIgnoreCase("(Nabavni iznos)"))
		drugi_2jasper= (   aName.equalsIgnoreCase("(Nabavni iznos)") ) ?
			   
					",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,(T.IZNMALD5-T.IZNRABAT5) MAJ,"+
				    "(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,"+
					"(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,"+
					"T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,"+
					"T.IZNMALD4,T.IZNRABAT4,T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,"+
					"T.IZNMALD7,T.IZNRABAT7,T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,"+
					"T.IZNMALD10,T.IZNRABAT10,T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,"+
					"T.IZNMALD,T.IZNRABAT" :"";
		
		// Adds the cost columns, named IZNRED1 followed by the month number: month 1 is IZNRED11,
		// month 10 is IZNRED110, and the total is IZNRED1. Example: 500 - 50 + 30 prints 480 under
		// JAN.
		if(aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)"))
		   drugi_2jasper= (   aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)") ) ?
			  ",(T.IZNMALD1-T.IZNRABAT1+T.IZNRED11) JAN,(T.IZNMALD2-T.IZNRABAT2+T.IZNRED12) FEB,(T.IZNMALD3-T.IZNRABAT3+T.IZNRED13) MART,(T.IZNMALD4-T.IZNRABAT4+T.IZNRED14) APRIL,(T.IZNMALD5-T.IZNRABAT5+T.IZNRED15) MAJ,"+
			  "(T.IZNMALD6-T.IZNRABAT6+T.IZNRED16) JUN,(T.IZNMALD7-T.IZNRABAT7+T.IZNRED17) JUL,(T.IZNMALD8-T.IZNRABAT8+T.IZNRED18) AVG,(T.IZNMALD9-T.IZNRABAT9+T.IZNRED19) SEPT,(T.IZNMALD10-T.IZNRABAT10+T.IZNRED110) OKT,"+
			  "(T.IZNMALD11-T.IZNRABAT11+T.IZNRED111) NOV,(T.IZNMALD12-T.IZNRABAT12+T.IZNRED112) 'DEC',(T.IZNMALD-T.IZNRABAT+T.IZNRED1) UKUPNO,"+
			  "T.IZNMALD1,T.IZNRABAT1,T.IZNRED11,T.IZNMALD2,T.IZNRABAT2,T.IZNRED12,T.IZNMALD3,T.IZNRABAT3,T.IZNRED13,"+
			  "T.IZNMALD4,T.IZNRABAT4,T.IZNRED14,T.IZNMALD5,T.IZNRABAT5,T.IZNRED15,"+
			  "T.IZNMALD6,T.IZNRABAT6,T.IZNRED16,T.IZNMALD7,T.IZNRABAT7,T.IZNRED17,T.IZNMALD8,T.IZNRABAT8,T.IZNRED18,"+
			  "T.IZNMALD9,T.IZNRABAT9,T.IZNRED19,T.IZNMALD10,T.IZNRABAT10,T.IZNRED110,T.IZNMALD11,T.IZNRABAT11,T.IZNRED111,"+
			  "T.IZNMALD12,T.IZNRABAT12,T.IZNRED112,T.IZNMALD,T.IZNRABAT,T.IZNRED1" : "";
			  
		
		  // vanjski upit: redni broj i kolone za stampu nad izvedenom tabelom T
		  String sql_t="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"+				
				(izv_label1a.trim().length()>0 ? ",T.SIFRA1a AS "+izv_label1a.replace(":", "").replace(".","_") : "")+
				(izv_label1b.trim().length()>0 ? ",T.SIFRA1b AS "+izv_label1b.replace(":", "").replace(".","_") : "")+				
				(izv_label1c.trim().length()>0 ? ",T.SIFRA1c AS "+izv_label1c.replace(":", "").replace(".","_") : "")+
				(izv_label1d.trim().length()>0 ? ",T.SIFRA1d AS "+izv_label1d.replace(":", "").replace(".","_") : "")+ 
				(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || 
						aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")	  ? 	",T.BREND" : "")+   
				(izv_label1.trim().length()>0 ? ",T.SIFRA1 AS "+izv_label1.replace(":", "").replace(".","_") : "")+
				
				(izv_label2.trim().length()>0 ? ",T.SIFRA2 AS "+izv_label2.replace(":", "").replace(".","_") : "")+  
				(aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || 
				 aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")	  ? 	",T.OPISN" : "")+
				 
				(izv_label3.trim().length()>0 ? ",T.SIFRA3 AS "+izv_label3.replace(":", "").replace(".","_") : "")+ 
				(izv_label4.trim().length()>0 ? ",T.SIFRA4 AS "+izv_label4.replace(":", "").replace(".","_") : "")+ 

				",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV,"+
				
				prvi_4lista+
				"T.NAZIV1a,T.NAZIV1b,T.NAZIV1c,T.NAZIV1d,T.BREND_NAZ,T.NAZIV1,T.NAZIV2,T.OPIS_NAZ,T.NAZIV3,T.NAZIV4,T.SIFRAS,T.FAB_BROJ,T.NOMEN_NAZ, "+
				
				"CAST(T.SIFRA1a AS CHAR)SIFRA1a,CAST(T.SIFRA1b AS CHAR)SIFRA1b,"+
				"CAST(T.SIFRA1c AS CHAR)SIFRA1c,CAST(T.SIFRA1d AS CHAR)SIFRA1d,"+
				"CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,"+
				"CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4"+
				drugi_5+
				treci_1jasper+
				drugi_2jasper+
				" FROM (SELECT @b:=0)b, ";
   
		  
		   // Inner select of the derived table T. Its aliases (SIFRA1a to SIFRA5, the NAZIV
		   // columns, BREND_NAZ, OPIS_NAZ, FAB_BROJ, NOMEN_NAZ and the amount columns) are what
		   // the outer select reads as T.*, so a rename has to be made in both. The date column is
		   // DPOR when Opcije.verzija is "S" and DPO otherwise.
		   String sql ="(SELECT  "+
				"("+izv_sifra1a+")SIFRA1a,("+izv_naziv1a+")NAZIV1a,"+
				"("+izv_sifra1b+")SIFRA1b,("+izv_naziv1b+")NAZIV1b,"+
				" ("+izv_sifra1c+")SIFRA1c,("+izv_naziv1c+")NAZIV1c,"+
				"("+izv_sifra1d+")SIFRA1d,("+izv_naziv1d+")NAZIV1d,"+
				
				" ("+izv_sifra1 +")SIFRA1,("+izv_naziv1 +")NAZIV1,"+
				"("+izv_sifra2 +")SIFRA2,("+izv_naziv2 +")NAZIV2,"+
				" ("+izv_sifra3 +")SIFRA3,("+izv_naziv3 +")NAZIV3,"+
				"("+izv_sifra4 +")SIFRA4,("+izv_naziv4 +")NAZIV4,"+
				" ("+izv_sifra5 +")SIFRA5,("+izv_naziv5 +")NAZIV5, "+
				"N.BREND,B.NAZIV BREND_NAZ,N.OPISN,OP.NAZIV OPIS_NAZ,"+
				
				" (N.SIFRA)SIFRAN,N.FAB_BROJ,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+",P.VRPROM,"+rpt_malcen+",";
				
			if (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")|| aName.equalsIgnoreCase("Nabavni i Iznos-Rabat")
			     ||aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")) {
				sql += " ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"+
				" ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b+")IZNMALD_B,"+	
				"sum(IZND)IZND,"+
				" ("+rpt_kol_c+ ")KOL_C," +
				" ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, ";
			}
				
			if (aName.equalsIgnoreCase("(Prodajni Iznos)") || 
						aName.equalsIgnoreCase("(Iznos-Rabat)") || 
						aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)") ||
						aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") ||
						aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
				
				// Each month column sums the value only for rows whose document date falls in that
				// month. MONTH ignores the year, so over a range longer than twelve months the
				// same month of both years lands in one column.
				sql += " ("+rpt_kol+")KOL,"+
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_iznmald+",0.00))))IZNMALD1," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_iznmald+",0.00))))IZNMALD2," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_iznmald+",0.00))))IZNMALD3," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_iznmald+",0.00))))IZNMALD4," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_iznmald+",0.00))))IZNMALD5," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_iznmald+",0.00))))IZNMALD6," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_iznmald+",0.00))))IZNMALD7," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_iznmald+",0.00))))IZNMALD8," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_iznmald+",0.00))))IZNMALD9," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_iznmald+",0.00))))IZNMALD10," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_iznmald+",0.00))))IZNMALD11," +
				" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_iznmald+",0.00))))IZNMALD12," +				
				"(SUM("+rpt_iznmald+")) IZNMALD,";
				
				// Only (Nab. i Iznos-Rabat) adds monthly IZND and KOL, which the N_ and K_ columns
				// of the outer select read.
				if (aName.equalsIgnoreCase("(Nab. i Iznos-Rabat)")) {
					sql += "  (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZND,0.00))))IZND1," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZND,0.00))))IZND2," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZND,0.00))))IZND3," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZND,0.00))))IZND4," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZND,0.00))))IZND5," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZND,0.00))))IZND6," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZND,0.00))))IZND7," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZND,0.00))))IZND8," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZND,0.00))))IZND9," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZND,0.00))))IZND10," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZND,0.00))))IZND11," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZND,0.00))))IZND12," +				
					"(SUM(PS.IZND)) IZND,";
					
					sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.KOL,0))))KOL1," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.KOL,0))))KOL2," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.KOL,0))))KOL3," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.KOL,0))))KOL4," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.KOL,0))))KOL5," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.KOL,0))))KOL6," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.KOL,0))))KOL7," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.KOL,0))))KOL8," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.KOL,0))))KOL9," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.KOL,0))))KOL10," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.KOL,0))))KOL11," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.KOL,0))))KOL12,";
				}
			}
		
		// Monthly IZNRABAT, which the outer select takes off IZNMALD.
		if (aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRABAT,0.00))))IZNRABAT1,"+       
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRABAT,0.00))))IZNRABAT2,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRABAT,0.00))))IZNRABAT3,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRABAT,0.00))))IZNRABAT4,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRABAT,0.00))))IZNRABAT5,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRABAT,0.00))))IZNRABAT6,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRABAT,0.00))))IZNRABAT7,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRABAT,0.00))))IZNRABAT8,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRABAT,0.00))))IZNRABAT9,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRABAT,0.00))))IZNRABAT10,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRABAT,0.00))))IZNRABAT11,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRABAT,0.00))))IZNRABAT12,"+			
		" (SUM(PS.IZNRABAT))IZNRABAT,";
		}

		// Monthly IZNRED+IZNRED1 under the IZNRED1n aliases read by the outer select.
		if (aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED11,"+       
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED12,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED13,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED14,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED15,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED16,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED17,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED18,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED19,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED110,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED111,"+
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED112,"+			
		" (SUM(PS.IZNRED+PS.IZNRED1))IZNRED1,";
		}
		
		// Quantity reports: KOL comes from rpt_kol_d and each month sums rpt_kol. The outer UKUPNO
		// reads the IZNMALD sum.
		if (aName.equalsIgnoreCase("(Koli\u010dine)") || aName.equalsIgnoreCase("(Kol*Kom)")) {
		sql += "("+ rpt_kol_d +")KOL," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_kol+",0))))KOL1," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_kol+",0))))KOL2," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_kol+",0))))KOL3," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_kol+",0))))KOL4," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_kol+",0))))KOL5," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_kol+",0))))KOL6," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_kol+",0))))KOL7," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_kol+",0))))KOL8," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_kol+",0))))KOL9," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_kol+",0))))KOL10," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_kol+",0))))KOL11," +
		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_kol+",0))))KOL12," +	
		" (SUM(PS.IZNMALD))IZNMALD,";
		}
		
		// Picks which putnik column the PU join follows. The putnik filter reads PU.SIFRA unless
		// krusik_kasa is set, in which case it reads P.PUTNIK directly.
		String joinZaPutnika = null;
		if(odabraniPutnik==PUTNIK_PROMET) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ";
		else if(odabraniPutnik==PUTNIK_KOMITENT) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA ";
		else if(odabraniPutnik==PUTNIK_PROMET_1) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON P.PUTNIK1=PU.SIFRA ";
		else if(odabraniPutnik==PUTNIK_KOMITENT_1) joinZaPutnika=" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK1=PU.SIFRA ";
		
	 // The placeholders in this WHERE come in exactly the order params was filled above, so any
	 // new condition needs its value added at the matching spot. Regija and mesto are reached
	 // through the document's komitent (K.MESTO, then M.REGIJA), so rows with no komitent drop out
	 // once either filter is set. The komitent exclusion compares coalesce(K.SIFRA,0) so rows
	 // without a komitent are still kept; a plain NOT IN against NULL would drop them. A non-empty
	 // prenosIzlaza widens the warehouse list, inside the same parentheses, to every warehouse of
	 // type 'M'.
	 sql += " N.JM FROM promet AS P"+	
		" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
		" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
		" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
		" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "+
		" LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "+
		" LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "+
		" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "+
		" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+//potrebno za regiju!
		" LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "+//potrebno za UVOZNIKA
		" LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "+//potrebno za Proizvođača
		(dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "")+//komitent dobavljaca u artiklu
		" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+	
		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
		joinZaPutnika +
		" LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "+
		(aName.equalsIgnoreCase("(Koli\u010dine)")?"LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")+"  AND PS.NOMENID=L.NOMENID":"")+
		
		" WHERE (S.SIFRAP=? "+
	  (sifras != null ?"  AND (S.SIFRA IN (  "+ inSifras + "  )  "+(prenosIzlaza.length()>0 ? " or S.VRSTA_SKLADISTA='M') " : ")"): "")+
		" )"+(Opcije.viseGodina && this.vrprom == null? " AND P.GODINA=? " : "")+
		(radioPoslovna.isSelected() ? "AND P.POSLOVNAID=0" : "")+
	    (sifrak != 0 ? " AND P.KOMTID = ? " : "")+uslovKomt2+
		(poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") +
		(sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+	
		((grupaOd.length() != 0) ? " AND G.SIFRA in (" + inGrupa + ") " : "")+
		(( brend.length() != 0 ) ? " AND B.SIFRA in (" + inBrend + ") " : "")+	
		(( sifrak2.length() != 0 ) ? " AND coalesce(K.SIFRA,0) not in (" + inSifrak2 + ") " : "")+	
		(( opisn.length() != 0 ) ? " AND OP.SIFRA in (" + inOpisn + ") " : "")+
		(( podgrupaOd.length() != 0 ) ? " AND PG.SIFRA in (" + inPodgrupa + ") " : "")+
		(vrprom != null?(vrprom.contains(",") ? " AND (P.VRPROM IN (" + inVrprom + "))" : " AND (P.VRPROM = ? "+prenosIzlaza+")"):"")+
		  " AND(P."+
			(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+"  BETWEEN ? and ?) "+
			(proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"")+
			(proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"")+
			(mesto !=0 ? " AND K.MESTO = ? " : "" )+
			
	    (putnikOd.length() != 0 ? (krusik_kasa ? " AND P.PUTNIK in (" + inPutnik + ") " :" AND PU.SIFRA in (" + inPutnik + ") ") : "")+
 
		(regijaDo != 0 ? " AND (M.REGIJA BETWEEN ? AND ?) " : "")+
		
		 (radioPoslovna.isSelected() ? 
	(rpt_sum != 0 ? " "+rpt_order_group : "") : " "+rpt_order_group+ (rpt_sum != 0 ?" order by " +izv_sort1: ""));
				
				// The second branch is added only with radioPoslovna and sits in the same derived
				// table T.
				if(radioPoslovna.isSelected() ) {
					
					// UNION without ALL also drops any row that is identical in every column
					// across the two branches.
					sql += " UNION  SELECT  "+			                
			                  "("+izv_sifra11a+")SIFRA1a,("+izv_naziv11a+")NAZIV1a,"+
			                  "("+izv_sifra11b+")SIFRA1b,("+izv_naziv11b+")NAZIV1b,"+
			                  " ("+izv_sifra11c+")SIFRA1c,("+izv_naziv11c+")NAZIV1c,"+
			                  "("+izv_sifra11d+")SIFRA1d,("+izv_naziv11d+")NAZIV1d,"+ 
			                  
			                  " ("+izv_sifra11+")SIFRA1,("+izv_naziv11+")NAZIV1,"+
			                  "("+izv_sifra12+")SIFRA2,("+izv_naziv12+")NAZIV2,"+
			                  " ("+izv_sifra13+")SIFRA3,("+izv_naziv13+")NAZIV3,"+
			                  "("+izv_sifra14+")SIFRA4,("+izv_naziv14+")NAZIV4,"+
			                  " ("+izv_sifra15+")SIFRA5,("+izv_naziv15+")NAZIV5, "+
			                  
			      			" (N.SIFRA)SIFRAN,N.FAB_BROJ,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+",P.VRPROM,PS.MALCEN,";
			      			
			      	if (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")||aName.equalsIgnoreCase("Iznos-Rabat+PDV")||aName.equalsIgnoreCase("RUC")) {
			      		sql += " ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"+
			      			" ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b +")IZNMALD_B,"+								
			      			" ("+rpt_kol_c+")KOL_C,"+
			      			" ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, ";
			      	}
			      			
			      	if (aName.equalsIgnoreCase("(Prodajni Iznos)") || 
			      					aName.equalsIgnoreCase("(Iznos-Rabat)") || 
			      					aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || 
			      					aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
			      		sql += " ("+rpt_kol+")KOL,"+
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_iznmald+",0.00))))IZNMALD1," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_iznmald+",0.00))))IZNMALD2," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_iznmald+",0.00))))IZNMALD3," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_iznmald+",0.00))))IZNMALD4," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_iznmald+",0.00))))IZNMALD5," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_iznmald+",0.00))))IZNMALD6," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_iznmald+",0.00))))IZNMALD7," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_iznmald+",0.00))))IZNMALD8," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_iznmald+",0.00))))IZNMALD9," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_iznmald+",0.00))))IZNMALD10," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_iznmald+",0.00))))IZNMALD11," +
			    		    " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_iznmald+",0.00))))IZNMALD12," +				
			    		    " (SUM(" +rpt_iznmald+ "))IZNMALD,";
			      	}
			    	
			    	if (aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
			    		sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRABAT,0.00))))IZNRABAT1,"+       
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRABAT,0.00))))IZNRABAT2,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRABAT,0.00))))IZNRABAT3,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRABAT,0.00))))IZNRABAT4,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRABAT,0.00))))IZNRABAT5,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRABAT,0.00))))IZNRABAT6,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRABAT,0.00))))IZNRABAT7,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRABAT,0.00))))IZNRABAT8,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRABAT,0.00))))IZNRABAT9,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRABAT,0.00))))IZNRABAT10,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRABAT,0.00))))IZNRABAT11,"+
				    		" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRABAT,0.00))))IZNRABAT12,"+			
				    		" (SUM(PS.IZNRABAT))IZNRABAT,";
			    	}

					if (aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
						sql += " (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED11,"+       
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED12,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED13,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED14,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED15,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED16,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED17,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED18,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED19,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED110,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED111,"+
							" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,PS.IZNRED+PS.IZNRED1,0.00))))IZNRED112,"+			
							" (SUM(PS.IZNRED+PS.IZNRED1))IZNRED1,";
					}
			    		   
			    	if (aName.equalsIgnoreCase("(Koli\u010dine)") || aName.equalsIgnoreCase("(Kol*Kom)")) {
					sql += "("+ rpt_kol_d +")KOL," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=1,"+rpt_kol+",0))))KOL1," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=2,"+rpt_kol+",0))))KOL2," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=3,"+rpt_kol+",0))))KOL3," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=4,"+rpt_kol+",0))))KOL4," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=5,"+rpt_kol+",0))))KOL5," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=6,"+rpt_kol+",0))))KOL6," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=7,"+rpt_kol+",0))))KOL7," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=8,"+rpt_kol+",0))))KOL8," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=9,"+rpt_kol+",0))))KOL9," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=10,"+rpt_kol+",0))))KOL10," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=11,"+rpt_kol+",0))))KOL11," +
					" (SUM((IF(MONTH(P."+(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+")=12,"+rpt_kol+",0))))KOL12," +	
					" (SUM(PS.IZNMALD))IZNMALD,";
			    	}
			      			
			   	    // This branch takes documents with a poslovna (P.POSLOVNAID<>0) and the first
			   	    // branch only POSLOVNAID=0, so no document is counted in both. Here mesto and
			   	    // regija come from the poslovna (PO.MESTO), not the komitent. Its filters put
			   	    // opisn before the komitent exclusion list, the reverse of the first branch,
			   	    // and the second round of params follows this order.
			   	    sql += " N.JM  FROM promet AS P "+
					" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
					" LEFT OUTER JOIN nomen  AS N ON PS.NOMENID=N.ID "+
					" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "+
					" LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "+
					" LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "+
					" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "+
					" LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "+
					joinZaPutnika + 
					" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "+	
					" LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA "+
					" LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "+
					" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
					" LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "+//potrebno za UVOZNIKA
					" LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "+//potrebno za Proizvođača
					(dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "")+
					(aName.equalsIgnoreCase("(Koli\u010dine)")?"LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=P.GODINA ":"")+"  AND PS.NOMENID=L.NOMENID":"")+
					" WHERE (S.SIFRAP=? "+
					  (sifras != null ?"  AND (S.SIFRA IN (  "+ inSifras + "  )  "+(prenosIzlaza.length()>0 ? " or S.VRSTA_SKLADISTA='M') " : ")"): "")+
					" )"+ (Opcije.viseGodina && this.vrprom == null ? " AND P.GODINA=? " : "")+" AND P.POSLOVNAID<>0 "+
				    (sifrak != 0 ? " AND P.KOMTID = ? " : "")+uslovKomt2+
					(poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") +
					(sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+				
					((grupaOd.length() != 0) ? " AND G.SIFRA in (" + inGrupa + ") " : "")+
					(( brend.length() != 0 ) ? " AND B.SIFRA in (" + inBrend + ") " : "")+
					(( opisn.length() != 0 ) ? " AND OP.SIFRA in (" + inOpisn + ") " : "")+	
					(( sifrak2.length() != 0 ) ? " AND coalesce(K.SIFRA,0) not in (" + inSifrak2 + ") " : "")+	
					(( podgrupaOd.length() != 0 ) ? " AND PG.SIFRA in (" + inPodgrupa + ") " : "")+
					(vrprom != null?(vrprom.contains(",") ? " AND (P.VRPROM IN (" + inVrprom + "))" : " AND (P.VRPROM = ? "+prenosIzlaza+")"):"")+ 
				  " AND(P."+
					(Opcije.verzija.equalsIgnoreCase("S") ? "DPOR" : "DPO")+"  BETWEEN ? and ?) "+
					(proizvod.equalsIgnoreCase("U")?" AND N.PROIZVOD = 'U' ":"")+
					(proizvod.equalsIgnoreCase("A")?" AND N.PROIZVOD <> 'U' ":"")+
					(mesto !=0 ? " AND PO.MESTO = ? " : "" )+
		    (putnikOd.length() != 0 ? (krusik_kasa ? " AND P.PUTNIK in (" + inPutnik + ") " :  " AND PU.SIFRA in (" + inPutnik + ") ") : "")+
				(regijaDo != 0 ? " AND (M.REGIJA BETWEEN ? AND ?) " : "")+			
				" " +
				rpt_order_group
				+ (rpt_sum != 0 ? " order by " +izv_sort1: "");
				
			}// kraj dijela samo po poslovnim jedinicama
		
		// zatvara izvedenu tabelu T
		sql += " )T ";
		 
		// The outer select numbers rows through the session variable @b, reset to 0 by the (SELECT
		// @b:=0) in its own FROM, so RBR starts at 1 on every run. Labels become column aliases
		// after dropping ':' and turning '.' into '_', e.g. "Sif.art:" becomes Sif_art. A blank
		// label leaves its column out.
		this.pom_kartica = DataCollector.vratiKursorZa(sql_t+""+sql,params);
		
		if (aName.equalsIgnoreCase("Prodajni Iznos")||aName.equalsIgnoreCase("Iznos-Rabat")
				 || aName.equalsIgnoreCase("Iznos-Rabat+PDV")||aName.equalsIgnoreCase("Nabavni i Iznos-Rabat") || aName.equalsIgnoreCase("RUC"))
		{
			   
			// Column totals for the detail reports, rounded to two decimals, so 1234.567 shows as
			// 1234.57. Only the KOL and VRED fields and lblDvaReda stay visible.
			Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica,  new String[]{"KOL", "VRED"});
			txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
			txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());

			 txtSaldoVrednost1.setVisible(false);
			 txtSaldoVrednost2.setVisible(false);
			 txtSaldoVrednost3.setVisible(false);
			 txtSaldoVrednost4.setVisible(false);
			 txtSaldoVrednost5.setVisible(false);
			 txtSaldoVrednost6.setVisible(false);
			 txtSaldoVrednost7.setVisible(false);
			 txtSaldoVrednost8.setVisible(false);
			 txtSaldoVrednost9.setVisible(false);
			 txtSaldoVrednost10.setVisible(false);
			 txtSaldoVrednost11.setVisible(false);
			 txtSaldoVrednost12.setVisible(false);
			 txtSaldoVrednost13.setVisible(false);
			 
			 txtSaldoVrednostKol1.setVisible(true);
			 txtSaldoVrednostKol2.setVisible(true);
			 
			 lblJan.setVisible(false);
			 lblFeb.setVisible(false);
			 lblMart.setVisible(false);
			 lblApril.setVisible(false);
			 lblMaj.setVisible(false);
			 lblJun.setVisible(false);
			 lblJul.setVisible(false);
			 lblAvg.setVisible(false);
			 lblSept.setVisible(false);
			 lblOkt.setVisible(false);
			 lblNov.setVisible(false);
			 lblDec.setVisible(false);
			 lblUkupno.setVisible(false);
			 
			 lblDvaReda.setVisible(true);
			 lblTrinaestRedova.setVisible(false);
			
			   super.panelS.repaint();

			
	}
		
		if (aName.equalsIgnoreCase("(Prodajni Iznos)") 
				|| 
			aName.equalsIgnoreCase("(Iznos-Rabat)") 
				|| 
		    aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")
		    	||
		    aName.equalsIgnoreCase("(RUC)")
		    	||
		    aName.equalsIgnoreCase("(Nabavni iznos)")
		    	||
		    aName.equalsIgnoreCase("(Nab. iznos+zav.troš.)")
		    	||
		    aName.equalsIgnoreCase("(Koli\u010dine)")
		    	||
		    aName.equalsIgnoreCase("(Kol*Kom)")
				)
			 
		    {  
				 
			// These keys must match the outer aliases. The last key is UK_KOL for quantity reports
			// and UKUPNO for the rest.
			Map<String, Double> saldaKolona= Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[]{  "JAN","FEB","MART","APRIL","MAJ","JUN","JUL","AVG",
					 "SEPT","OKT","NOV","DEC",
					 (aName.equalsIgnoreCase("(Koli\u010dine)") || aName.equalsIgnoreCase("(Kol*Kom)")  ? "UK_KOL" : "UKUPNO")	//  za total količina
		    }); 

				 txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JAN"), 2)).trim());
				 txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("FEB"), 2)).trim());
				 txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MART"), 2)).trim());
				 txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("APRIL"), 2)).trim());
				 txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MAJ"), 2)).trim());
				 txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUN"), 2)).trim());
				 txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUL"), 2)).trim());
				 txtSaldoVrednost8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AVG"), 2)).trim());
				 txtSaldoVrednost9.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SEPT"), 2)).trim());
				 txtSaldoVrednost10.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OKT"), 2)).trim());
				 txtSaldoVrednost11.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOV"), 2)).trim());
				 txtSaldoVrednost12.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEC"), 2)).trim());
				 txtSaldoVrednost13.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aName.equalsIgnoreCase("(Koli\u010dine)")|| aName.equalsIgnoreCase("(Kol*Kom)") ? "UK_KOL" : "UKUPNO"), 2)).trim());
				 
				 txtSaldoVrednost1.setVisible(true);
				 txtSaldoVrednost2.setVisible(true);
				 txtSaldoVrednost3.setVisible(true);
				 txtSaldoVrednost4.setVisible(true);
				 txtSaldoVrednost5.setVisible(true);
				 txtSaldoVrednost6.setVisible(true);
				 txtSaldoVrednost7.setVisible(true);
				 txtSaldoVrednost8.setVisible(true);
				 txtSaldoVrednost9.setVisible(true);
				 txtSaldoVrednost10.setVisible(true);
				 txtSaldoVrednost11.setVisible(true);
				 txtSaldoVrednost12.setVisible(true);
				 txtSaldoVrednost13.setVisible(true);
				 
				 txtSaldoVrednostKol1.setVisible(false);
				 txtSaldoVrednostKol2.setVisible(false);
				 
				 
				 lblJan.setVisible(true);
				 lblFeb.setVisible(true);
				 lblMart.setVisible(true);
				 lblApril.setVisible(true);
				 lblMaj.setVisible(true);
				 lblJun.setVisible(true);
				 lblJul.setVisible(true);
				 lblAvg.setVisible(true);
				 lblSept.setVisible(true);
				 lblOkt.setVisible(true);
				 lblNov.setVisible(true);
				 lblDec.setVisible(true);
				 lblUkupno.setVisible(true);
				 
				 lblDvaReda.setVisible(false);
				 lblTrinaestRedova.setVisible(true);

	     	 super.panelS.repaint();

	
		    }
	
		
			// naslov and the izv_naslov parameter are set only now, after the branches above have
			// composed izv_naslov1. configureTable and the report preparation run before the
			// inherited printPressed.
			report = aReport;
			naslov = izv_naslov1;
			paramsMap.put("izv_naslov", naslov);
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, this.application);
		
		super.printPressed( aControl, aName, aReport);
	}

	/**
	 * Turns a comma list into one "?" per element and adds each trimmed element to params as a
	 * String, in order. Example: " 01, 02,3" gives "?,?,?" and adds "01", "02", "3". Java's split
	 * drops trailing empty pieces, so "01,02," gives two placeholders; an empty piece in the
	 * middle is still bound. The result goes straight into an IN (...) clause.
	 */
	private static String dodajListu(String lista, ArrayList<Object> params) {
		StringBuilder oznake = new StringBuilder();
		for (String vrijednost : lista.trim().split(",")) {
			if (oznake.length() > 0) {
				oznake.append(",");
			}
			oznake.append("?");
			params.add(vrijednost.trim());
		}
		return oznake.toString();
	}

}
