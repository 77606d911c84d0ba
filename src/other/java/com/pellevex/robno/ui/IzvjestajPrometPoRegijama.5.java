/*
 * Builds and runs the turnover report for this frame. printPressed first checks the input, then
 * picks SQL expressions for the requested report variant by its name. It assembles a nested SELECT
 * over document header and item tables with optional filters, and collects the bound values in a
 * list whose order must match the placeholders. In business-unit mode the inner query is repeated
 * as a UNION branch over rows that carry a business unit, and the same parameters are appended a
 * second time. The resulting cursor fills the totals fields under the grid and is handed to report
 * preparation before the inherited printPressed runs.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.List;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame for turnover by region. Builds the SQL for the report from the
 * selected options, fills the parameter list, and sets the summary fields
 * before printing.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

	/**
	 * txtSifras gets focus when the option list is empty or the warehouse lookup in the kasa path
	 * finds nothing. The trimmed text of txtSifrasNatpis becomes naziv_skladista only when sifras
	 * holds a single code with no comma.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * txtVrprom gets focus when a monthly variant is requested while vrprom is null. The trimmed
	 * text of txtNatpisVrprom is always passed to the report as naziv_vrste.
	 */
	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	
	/**
	 * These are the filter values read by printPressed. A 0 in an int field, or null in a String
	 * field, leaves its SQL condition out and binds no parameter. For ranges only the upper bound
	 * (sifranDo, grupaDo, podgrupaDo, putnikDo, vrednostDo) decides, and both bounds are then
	 * bound. sifras, artikli, brend and opisn are comma lists that expand to IN lists.
	 */
	private String sifras = "";
	private int sifrak = 0;
	private int sifrak2 = 0;
	private String brend = "";
	private int grupaOd = 0;
	private int grupaDo = 0;
	private String podgrupaOd = "";
	private String podgrupaDo = "";
	private String opisn = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String artikli = "";
	private String vrprom = "";
	private String porez1 = "";
	/**
	 * Both dates are bound on every run as the P.DPO range and are also formatted into datum_od
	 * and datum_do.
	 */
	private Date datumOd;
	private Date datumDo;
	private String proizvod = "";
	private String maloprodaja = "";
	private int regija = 0;
	private int mesto = 0;
	private int putnikOd = 0;
	private int putnikDo = 0;
	private int poslovna = 0;
	private int kategorija = 0;
	private double vrednostOd = 0;
	private double vrednostDo = 0;
	/**
	 * godina is bound as P.GODINA only when Opcije.viseGodina is on and vrprom is null.
	 */
	private int godina = 0;
	/**
	 * sklaid is set only on the kasa-table path; komtid and komtid2 come from the komt lookups in
	 * printPressed and stay 0 when nothing is found.
	 */
	private int sklaid = 0;
	private int komtid = 0;
	private int komtid2 = 0;
	private int poslovnaid = 0;
	
	/**
	 * radioPoslovna switches the query to the two-branch UNION form. The other four radio buttons
	 * override the ORDER BY list chosen in printPressed.
	 */
	private JRadioButton radioPoslovna;
	private JRadioButton radioSifra;
	private JRadioButton radioKolOpadajuci;
	private JRadioButton radioMarzaOpadajuci;
	private JRadioButton radioNaziv;
	
	/**
	 * radioPutnikPromet, together with the TRIGEMA option, moves the salesperson join onto the
	 * document. radioPredrac swaps in the predrac tables, the three check boxes choose which
	 * supplier role komtid2 is matched against, and checkKasa enables the kasa tables.
	 */
	private JRadioButton radioPutnikPromet;
	private JRadioButton radioPredrac;
	private JCheckBox checkUvoznik;
	private JCheckBox checkProizvodjac;
	private JCheckBox checkDobavljac;
	private JCheckBox checkKasa;
	
	/**
	 * At least one item is required to print. An item equal to KOMT, ignoring case, adds the
	 * ADRESA column from the customer or business unit.
	 */
	private List listIzbor;

	/**
	 * izv_sort is spliced into GROUP BY and, when radioSifra is selected, also serves as the ORDER
	 * BY list. izv_sort1 holds the final ORDER BY list.
	 */
	private String izv_sort;
	private String izv_sort1;
	/**
	 * These are SQL expressions spliced verbatim as SIFRA1..SIFRA5 and NAZIV1..NAZIV5 in the first
	 * inner SELECT.
	 */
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
	/**
	 * These are the same five code and name expressions for the business-unit UNION branch. They
	 * give both branches the same column names and count.
	 */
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
	
	/**
	 * These captions are copied into paramsMap under keys of the same name for the report.
	 */
	private String izv_regija;
	private String izv_mesto;
	private String izv_putnik;
	private String izv_komt;
	private String izv_poslovna;
	private String izv_kategorija;
	private String izv_vrprom;
	private String izv_porez1;
	private String izv_komt2;
	private String izv_nomen;
	private String izv_grupa;
	private String izv_podgrupa;
	private String izv_vrednost;

	/**
	 * printPressed prefixes this with "PREGLED PO" or "TOTALI PO" and appends a variant suffix,
	 * with no space added. If it holds " X", the "Prodajni Iznos" title becomes "PREGLED PO X
	 * (IZNOS)".
	 */
	private String izv_naslov1;
	
	/**
	 * A non-blank label among the first four also becomes the alias of the matching SIFRA column
	 * in the outer SELECT. All five are passed to the report.
	 */
	private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;
	private String izv_label5;
	/**
	 * The print flags and izv_stampa_kol go to the report parameters unchanged.
	 */
	boolean izv_stampa1;
	boolean izv_stampa2;
	boolean izv_stampa3;
	boolean izv_stampa4;
	boolean izv_stampa5;
	int izv_stampa_kol;
	
	/**
	 * These hold the JAN to DEC totals and then the year total (UKUPNO, or UK_KOL for quantity
	 * variants). They are shown only for the parenthesized monthly variants.
	 */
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
    private JTextField txtSaldoVrednost13;
    
    /**
     * These hold the KOL, VRED and IZNRAZD totals for the six per-row variants. The third is
     * visible only for "Pregled sa Maržom".
     */
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;
    private JTextField txtSaldoVrednostKol3;
    
    /**
     * lblDvaReda goes with the two-field totals, lblTriReda with the three-field margin totals,
     * and lblTrinaestRedova with the thirteen monthly totals.
     */
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblTrinaestRedova;

    /**
     * The month and total captions are shown only alongside the monthly totals fields.
     */
    JLabel lblJan;
    JLabel lblFeb;
    JLabel lblMart;
    JLabel lblApril;
    JLabel lblMaj;
    JLabel lblJun;
    JLabel lblJul;
    JLabel lblAvg;
    JLabel lblSept;
    JLabel lblOkt;
    JLabel lblNov;
    JLabel lblDec;
    JLabel lblUkupno;

	/**
	 * Splits a comma list into values for IN placeholders. Each part is trimmed, and one pair of
	 * surrounding single quotes is removed if the part has at least two characters. For example,
	 * "'01', 02 ,'x" gives "01", "02" and "'x". The array length must equal the placeholder count
	 * that upitnici produces for it.
	 */
	private static String[] razdvojiListu(String lista) {
		String[] dijelovi = lista.split(",");
		for (int i = 0; i < dijelovi.length; i++) {
			String dio = dijelovi[i].trim();
			if (dio.length() >= 2 && dio.startsWith("'") && dio.endsWith("'")) {
				dio = dio.substring(1, dio.length() - 1);
			}
			dijelovi[i] = dio;
		}
		return dijelovi;
	}

	/**
	 * Returns the given number of comma-separated question marks, for example 3 gives "?,?,?" and
	 * 0 gives an empty string. It is used to size each IN list to its split array.
	 */
	private static String upitnici(int broj) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < broj; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Builds the SQL for the variant named by aName, binds the filters, runs the query, fills the
	 * totals and prepares the report. Any early return leaves the previous cursor, totals and
	 * report state as they were.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// These name the header and item tables. They default to promet and promets and may be
		// replaced by kasa or predrac tables below.
		String TABELA;
		String TABELAS;
		// If unosIspravanDo rejects the input, nothing is built or printed.
		if (!unosIspravanDo(aControl)) {
			return;
		}

	// The warning and focus change happen here; the separate check that follows does the actual
	// return.
	if (listIzbor.getItems().length == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u " + Nazivi.lijevom(false) + " uglu za praćenje  " + Nazivi.izvještaja(false) + "!");
			SwingUtil.setFocusTo(txtSifras, true);
		}
		
		if (listIzbor.getItems().length == 0) {
			return;
		}

	// Each ADRESA column defaults to an empty literal, so the column list, and the UNION branch
	// shapes, stay the same whether or not KOMT is chosen.
	String select_adresa_komitenta = ", '' ADRESA";
	String select_adresa_poslovna = ", '' ADRESA";
	String tSelect_adresa_komitenta = ", '' ADRESA";
		
		// The first KOMT item switches the inner branches to the real address and the outer SELECT
		// to a CHAR cast of it. The business-unit branch takes PO.ADRESA only in radioPoslovna
		// mode.
		for (int i = 0; i < listIzbor.getItems().length; i++) {	
		if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
				
				select_adresa_komitenta = ", K.ADRESA";
				if (radioPoslovna.isSelected()) {
					select_adresa_poslovna = ", PO.ADRESA";
				}
				tSelect_adresa_komitenta = ", CAST(T.ADRESA AS CHAR)ADRESA";
				break;
			}			
		}

		// When TRIGEMA is on and radioPutnikPromet is selected, krusik_kasa is forced true.
		// Otherwise it keeps the KRUSIK_KASA option value. Either flag set makes the salesperson
		// join and filter use P.PUTNIK instead of the customer or business-unit salesperson.
		boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		krusik_kasa = Opcija.ukljuceno(Opcija.TRIGEMA) && radioPutnikPromet.isSelected() ? true : krusik_kasa;
		boolean opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
		
		// uzmi id komitenta 
		
		
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel cr = findCol("komt", "ID");
		komtid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;
		
		// The tax lookup has no company condition. A porezid of 0 leaves the PS.POREZID filter and
		// its parameter out.
		dodajUslov("SIFRA", porez1);
		cr = findCol("porez", "ID");
		int porezid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;

		
		
		// The second customer code is looked up the same way. Its ID is later matched against the
		// producer, importer or supplier alias chosen by the check boxes.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak2);
		cr = findCol("komt", "ID");
		komtid2 = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;

		// provjera counts the ticked supplier-role boxes and is computed only when komtid2 is
		// non-zero. Two or more ticked boxes abort the print with a message.
		int provjera = 0;
		String uslovKomt2 = "";
		if (komtid2 != 0) {
			provjera += checkProizvodjac.isSelected() ? 1 : 0;
			provjera += checkUvoznik.isSelected() ? 1 : 0;
			provjera += checkDobavljac.isSelected() ? 1 : 0;

			if (provjera > 1) {
				SwingUtil.prikaziObavjestenje(this, "Možete izabrati samo jedno: uvoznika, dobavljača ili proizvođača!");
				return;
			}

			// After the check at most one clause is added, each ending in one placeholder. That
			// placeholder is filled by komtid2 in the parameter list.
			uslovKomt2 += checkProizvodjac.isSelected() ? " and KP.ID = ?" : "";
			uslovKomt2 += checkUvoznik.isSelected() ? " and KU.ID = ?" : "";
			uslovKomt2 += checkDobavljac.isSelected() ? " and KD.ID = ?" : "";
		}
		
		// These expression fragments are filled per variant. An empty string means the fragment is
		// not used by the chosen variant.
		String rpt_kol_a = "";
		String rpt_kol_b = "";
		String rpt_kol_c = "";
		String rpt_izpdv = "";
		String rpt_order_group = "";
		String rpt_iznmald_a = "";
		String rpt_iznmald_b = "";
		String rpt_malcen = "";

		String rpt_iznmald = "";
		String rpt_kol = "";
		String rpt_kol_d = "";

		String rpt_iznrazd = "";

		// This runs before izv_naslov1 and the izv_ expressions are read below.
		podesiIzvjestaj();
		
		// With vrprom null, V.STRANA splits rows into two sides and KOEF=-1 flips the sign.
		// Example with KOEF=1: a 'U' row of 100 adds 100 to IZNMALD_A, and an 'I' row of 40 adds
		// 40 to IZNMALD_B, so VRED=60. With vrprom set, IZNMALD_B is always zero and VRED equals
		// the plain sum.
		if (aName.equalsIgnoreCase("Prodajni Iznos")) {
			
			if (vrprom == null) {
				rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
				rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
				rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";
			} else {
				rpt_iznmald_a = "SUM(PS.IZNMALD)";
				rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
				rpt_malcen = "PS.MALCEN";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS)";
		}
		
		// For M-type warehouses, the value side leaves PDV out while the margin subtracts PDV.
		// Example: IZNMALD 120, IZNOSRAB 20, IZPDV 10, IZND 60 gives value 100 and IZNRAZD 30 in
		// an M warehouse, but value 110 and IZNRAZD 40 elsewhere. rpt_iznrazd ends with a comma
		// because more columns follow it.
		if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
			
			if (vrprom == null) {
				rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))))))";
				rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV)))))";
				rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),PS.MALCEN))))MALCEN";
				rpt_iznrazd = "SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,(IZND)))))-((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,IZND))))))IZND,SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))IZNRAZD,"; 
		
			} else {
				rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))";
				rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
				rpt_malcen = "PS.MALCEN";
				rpt_iznrazd = "SUM(PS.IZND)IZND,SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)IZNRAZD,";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS I MARŽA)";
		}
		
		// Here the IZNMALD_B side always multiplies by V.KOEF. For M-type warehouses it also
		// subtracts IZPDV, unlike the IZNMALD_A side.
		if (aName.equalsIgnoreCase("Iznos-Rabat")) {
			
			if (vrprom == null) {
				rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)))))";
				rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
				rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL),(IF(V.STRANA='I',(PS.IZNMALD/PS.KOL),PS.MALCEN))))MALCEN";
			} else {
				rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
				rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
				rpt_malcen = "PS.MALCEN";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT)";
		}

		
		// Both sides use amount minus discount plus PDV, with no warehouse-type exception.
		if (aName.equalsIgnoreCase("Iznos-Rabat+PDV")) {
			
			if (vrprom == null) {
				rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
				rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
				rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),PS.MALCEN))))MALCEN";
			} else {
				rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";
				rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
				rpt_malcen = "PS.MALCEN";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
		}

		// With vrprom null, IZNMALD_A is the margin on 'U' rows minus the margin on 'I' rows, with
		// KOEF applied, and IZNMALD_B is zero. Example: a 'U' margin of 50 and an 'I' margin of 20
		// give 30.
		if (aName.equalsIgnoreCase("RUC")) { 	
			
			if (vrprom == null) {
				rpt_iznmald_a = "SUM((IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))";
				rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
				rpt_malcen = "PS.MALCEN";
			} else {
				rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)";
				rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
				rpt_malcen = "PS.MALCEN";
			}

			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (RUC)";
		}
		

		// This uses purchase amounts (IZND), and the price column comes from NABCEN but keeps the
		// MALCEN alias, so the outer SELECT and report see the same name.
		if (aName.equalsIgnoreCase("Nabavni Iznos")) {
			
			if (vrprom == null) {
				rpt_iznmald_a = "SUM(IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
				rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
				rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZND/PS.KOL),PS.NABCEN))MALCEN";
			} else {
				rpt_iznmald_a = "SUM(PS.IZND)";
				rpt_iznmald_b = "(PS.IZND-PS.IZND)";
				rpt_malcen = "PS.NABCEN MALCEN";
			}
			izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (NAB. IZNOS)";
		}
		
		
		// The monthly variants require a vrprom; without one they warn and return. rpt_iznmald is
		// the per-row amount summed per month of P.DPO into IZNMALD1..IZNMALD12 and IZNMALD.
		if (aName.equalsIgnoreCase("(Prodajni Iznos)")) {
			
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
				
			} else {
				rpt_iznmald = "PS.IZNMALD";
				rpt_malcen = "PS.MALCEN";
				rpt_kol = "(SUM(PS.KOL))";	
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS)";
		}

		
		// The per-row amount for this monthly variant is amount minus discount.
		if (aName.equalsIgnoreCase("(Iznos-Rabat)")) {
			
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
				
			} else {
				rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB";
				rpt_malcen = "PS.MALCEN";
				rpt_kol = "(SUM(PS.KOL))";	
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT)";
		}	

		
		// The per-row amount for this monthly variant is amount minus discount plus PDV.
		if (aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")) {
			
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
				
			} else {
				rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV";
				rpt_malcen = "PS.MALCEN";
				rpt_kol = "(SUM(PS.KOL))";	
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
		}
		
		// The per-row amount is the margin, using the same M-warehouse PDV rule as the RUC
		// variant.
		if (aName.equalsIgnoreCase("(RUC)")) {
			
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
				
			} else {
				rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND";
				rpt_malcen = "PS.MALCEN";
				rpt_kol = "(SUM(PS.KOL))";	
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (RUC)";
		}
		
	
		// Monthly columns sum PS.KOL. The KOL column takes the stock difference L.KOLUL-L.KOLIZ,
		// because the lager join is added only for this variant.
		if (aName.equalsIgnoreCase("(Količine)")) 
		{
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
				
			} else {
				rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";
				rpt_malcen = "PS.MALCEN";			
				rpt_kol = "(PS.KOL)";	
				rpt_kol_d = "L.KOLUL-L.KOLIZ";
			}	
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";	
		}
		

		// Quantities are multiplied by N.BRKOM both in the monthly sums and in KOL. Example: KOL 3
		// with BRKOM 12 counts 36.
		if (aName.equalsIgnoreCase("(Kol*Kom)")) {
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;				
			} else {
				rpt_iznmald = "PS.IZNMALD";
				rpt_malcen = "PS.MALCEN";			
				rpt_kol = "(PS.KOL*N.BRKOM)";	
				rpt_kol_d = "SUM(PS.KOL*N.BRKOM)";
			}	
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE*KOM)";			
		}
		
		
		// Monthly sums use PS.IZNFAKT, and monthly IZNRABAT columns are added as well. The outer
		// SELECT reports each month as IZNMALDn minus IZNRABATn.
		if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
			
			if (vrprom == null) {
				SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
			} else {
				rpt_iznmald = "PS.IZNFAKT";
				rpt_malcen = "PS.MALCEN";
				rpt_kol = "(SUM(PS.KOL))";	
			}
			izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (NABAVNI IZNOS)";
		}

		// The default order is by the four codes compared as numbers ((0+x) makes MySQL convert to
		// a number). It ends with positional column 33 for the monthly variants or 22 for the
		// per-row ones, descending.
		if (!(aName.equalsIgnoreCase("Prodajni Iznos")
				|| (aName.equalsIgnoreCase("Pregled sa Maržom")
						|| aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
						|| aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos")))) {
			izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),33 desc";
		} else {
			izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),22 desc";
		}

		// The radio choices are checked in this order, so a later selected one replaces an earlier
		// result. Margin order applies only to "Pregled sa Maržom".
		if (radioSifra.isSelected()) {
			izv_sort1 = izv_sort;
		}
		
		if (radioKolOpadajuci.isSelected()) {
			izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,20 desc";
		}

		if (radioNaziv.isSelected()) {
			izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(NAZIV5)";
		}

		if (radioMarzaOpadajuci.isSelected() && aName.equalsIgnoreCase("Pregled sa Maržom")) {
			izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,28 desc";
		}
		
		// With vrprom null, quantities are split by V.STRANA the same way as amounts. With vrprom
		// set, KOL_B and KOL_C are always zero.
		if (vrprom == null) {
			rpt_kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
			rpt_kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
			rpt_kol_c = "PS.KOL";
			rpt_izpdv = "PS.IZPDV";
			// The HAVING clause refers to the IZNMALD_A alias and adds two placeholders, which are
			// bound after all WHERE parameters.
			rpt_order_group = " GROUP BY " + izv_sort
					+ (vrednostDo != 0 ? " HAVING (IZNMALD_A BETWEEN ? AND ?) " : "");
		} else {
			rpt_kol_a = "SUM(PS.KOL)";
			rpt_kol_b = "(PS.KOL-PS.KOL)";			
			rpt_kol_c = "(PS.KOL-PS.KOL)";
			rpt_izpdv = "SUM(PS.IZPDV)";
			rpt_order_group = " GROUP BY " + izv_sort
					+ (vrednostDo != 0 ? " HAVING (IZNMALD_A BETWEEN ? AND ?) " : "");
		}

		// A new map is created on every run, so no values from a previous run carry over.
		paramsMap = new HashMap<String, Object>();
		// A null sifras is reported to the report as "SVA".
		paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista",
				sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_vrste", txtNatpisVrprom.getText().trim());
		
		paramsMap.put("izv_regija", izv_regija);
		paramsMap.put("izv_mesto", izv_mesto);
		paramsMap.put("izv_putnik", izv_putnik);
		paramsMap.put("izv_komt", izv_komt);
		paramsMap.put("izv_poslovna", izv_poslovna);
		paramsMap.put("izv_kategorija", izv_kategorija);
		paramsMap.put("izv_vrprom", izv_vrprom);
		paramsMap.put("izv_porez1", izv_porez1);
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
		paramsMap.put("izv_stampa_kol", izv_stampa_kol);
			
		// The inherited komtZaStampu receives the customer code sifrak, not the looked-up ID.
		komtZaStampu = sifrak;	

		{
			// The kasa tables are used only for change type GR with checkKasa ticked and exactly
			// one warehouse code. A predrac selection overrides every other choice.
			TABELA = "promet";
			TABELAS = "promets";
			
			if (vrprom != null && vrprom.equalsIgnoreCase("GR") && checkKasa.isSelected() && sifras != null && !sifras.contains(",")) {
				boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
				// The option value is cast to int, so 1.0 becomes 1. Only the value 1 triggers the
				// per-warehouse lookup and the ID suffix.
				int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
				if (kasas_po_skladistu == 1) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifras);
					CursorTableModel rs = readTab("skla");
					// The warehouse must exist for the company; otherwise the user is warned and
					// the print stops.
					if (rs.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
						SwingUtil.setFocusTo(txtSifras, true);
						return;
					}
					boolean result = !rs.isEmpty();
					sklaid = result ? rs.getIntAtCol("ID") : 0;
				}
				if (opc_tabela_kasa) {
					// With per-warehouse tables and sklaid 7, the names become kasa7 and kasas7.
					// Because these names do not contain "promet", the item join below uses
					// PS.PREDRACID.
					TABELA = "kasa" + (kasas_po_skladistu == 1 ?  sklaid : "" );
					TABELAS = "kasas" + (kasas_po_skladistu == 1 ?  sklaid : "" );
				}
			}

			if (radioPredrac.isSelected()) {
				TABELA = "predrac";
				TABELAS = "predracs";
			}
		}

		
		// A null list gives an empty array, which binds no values. In that case the matching IN
		// clause is left out as well.
		String[] listaSifras = sifras != null ? razdvojiListu(sifras) : new String[0];
		String[] listaArtikli = artikli != null ? razdvojiListu(artikli) : new String[0];
		String[] listaBrend = brend != null ? razdvojiListu(brend) : new String[0];
		String[] listaOpisn = opisn != null ? razdvojiListu(opisn) : new String[0];

		// Values must be added in exactly the order their placeholders appear in the WHERE text:
		// company, warehouses, year, customer, supplier role, business unit, category, tax,
		// article range, articles, brands, group range, subgroup range, opisn list, change type,
		// dates, place, salesperson range, region, and then the HAVING bounds.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		Collections.addAll(params, listaSifras);
		if (Opcije.viseGodina && vrprom == null) {
			params.add(godina);
		}		
		if (sifrak != 0) {
			params.add(komtid);
		}

		// komtid2 is bound only when a role box is ticked, which is the same case in which
		// uslovKomt2 carries its placeholder.
		if (sifrak2 != 0 && provjera > 0) {
			params.add(komtid2);
		}
		
		if (poslovna != 0) {
			params.add(poslovnaid);
		}
		
		if (kategorija != 0) {
			params.add(kategorija);
		}
		
		if (porezid != 0) {
			params.add(porezid);
		}
		
		if (sifranDo != 0) {
			params.add(sifranOd);
			params.add(sifranDo);
		}
		
		
		Collections.addAll(params, listaArtikli);
		Collections.addAll(params, listaBrend);
		if (grupaDo != 0) {
			params.add(grupaOd);
			params.add(grupaDo);
		}

		// Subgroup bounds depend on podgrupaDo being non-null, unlike the other ranges, which
		// depend on a non-zero upper bound.
		if (podgrupaDo != null) {
			params.add(podgrupaOd);
			params.add(podgrupaDo);
		}
		Collections.addAll(params, listaOpisn);

		if (vrprom != null) {
			params.add(vrprom);
		}
		
        // When vrprom is IZ and maloprodaja is D, PI documents are included through a literal OR
        // inside the same parenthesis, so no parameter is added.
        String prenosIzlaza= "";      
                  
        if (vrprom != null && vrprom.equalsIgnoreCase("IZ") && maloprodaja.equalsIgnoreCase("D")) { 
                  prenosIzlaza = " or P.VRPROM='PI'";
        }           
        
		// The date pair is always bound because the P.DPO BETWEEN condition is always present. It
		// precedes place, salesperson and region to match the WHERE order.
		params.add(datumOd);
		params.add(datumDo);
		

  if (mesto != 0) {
			params.add(mesto);
		}
		

	   	if (putnikDo != 0) {
			params.add(putnikOd);
			params.add(putnikDo);
		}
	 	
	   	 if (regija != 0) {
			params.add(regija);
		  }

		// These two values fill the HAVING placeholders, which come after every WHERE placeholder.
		if (vrednostDo != 0) {
			params.add(vrednostOd);
			params.add(vrednostDo);
		}

	
		// The business-unit branch repeats the whole sequence, because its WHERE and HAVING text
		// has the same placeholders in the same order.
		if (radioPoslovna.isSelected()) {
			
			params.add(Procedure.sifra_preduzeca);
			Collections.addAll(params, listaSifras);
			if (Opcije.viseGodina && vrprom == null) {
				params.add(godina);
			}		
			if (sifrak != 0) {
				params.add(komtid);
			}

			if (sifrak2 != 0 && provjera > 0) {
				params.add(komtid2);
			}
			
			if (poslovna != 0) {
				params.add(poslovnaid);
			}
			
			if (kategorija != 0) {
				params.add(kategorija);
			}
			
			if (porezid != 0) {
				params.add(porezid);
			}
			if (sifranDo != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}
			
			Collections.addAll(params, listaArtikli);
			Collections.addAll(params, listaBrend);
			if (grupaDo != 0) {
				params.add(grupaOd);
				params.add(grupaDo);
			}

			if (podgrupaDo != null) {
				params.add(podgrupaOd);
				params.add(podgrupaDo);
			}
			Collections.addAll(params, listaOpisn);

			if (vrprom != null) {
				params.add(vrprom);
			}
			params.add(datumOd);
			params.add(datumDo);
			

	        if (mesto != 0) {
				params.add(mesto);
			}

	   	  	if (putnikDo != 0) {
				params.add(putnikOd);
				params.add(putnikDo);
			}
	     	
	   	  	if (regija != 0) {
				params.add(regija);
			}

			if (vrednostDo != 0) {
				params.add(vrednostOd);
				params.add(vrednostDo);
			}
		}
		// The six per-row variants select the quantity and value columns and their A and B parts.
		// VRED is IZNMALD_A minus IZNMALD_B. The margin variant adds RAZCEN as IZNRAZD*100/IZND
		// rounded to 2 decimals, which falls back to zero through IFNULL when the division yields
		// null. Example: 30*100/60 = 50.00.
		String prvi_4lista ="";
		prvi_4lista = (aName.equalsIgnoreCase("Prodajni Iznos")
				|| (aName.equalsIgnoreCase("Pregled sa Maržom")
						|| aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV")
						|| aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos"))) ? "(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B,"
				+(aName.equalsIgnoreCase("Pregled sa Maržom")?"ROUND(IFNULL(T.IZNRAZD*100/T.IZND,T.IZNRAZD-T.IZNRAZD),2)RAZCEN,T.IZNRAZD,":"") : "";

		// Monthly amount variants expose IZNMALD1..IZNMALD12 under the month names used as keys
		// for the totals. DEC is quoted as an alias.
		String drugi_5 ="";
		drugi_5 = (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)")
				|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)"))
				? ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',T.IZNMALD UKUPNO"
				: "";

		String treci_1jasper ="";
		// Quantity variants expose KOL1..KOL12 per month and UK_KOL as the sum of the twelve
		// months.
		treci_1jasper =(aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") )?",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO" : "";

		String drugi_2jasper="";
		// The purchase monthly variant shows each month net of discount and also passes the raw
		// amount and discount columns.
		drugi_2jasper =(aName.equalsIgnoreCase("(Nabavni iznos)"))?",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,(T.IZNMALD5-T.IZNRABAT5) MAJ,(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,T.IZNMALD4,T.IZNRABAT4,T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,T.IZNMALD7,T.IZNRABAT7,T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,T.IZNMALD10,T.IZNRABAT10,T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,T.IZNMALD,T.IZNRABAT" : "";

		// The outer SELECT numbers the rows through the @b user variable, which the (SELECT @b:=0)
		// derived table resets on each run. For aliases, colons are removed and dots become
		// underscores, so "Sif.Art:" becomes Sif_Art.
		String sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"
				+ (izv_label1.trim().length() > 0 ? ",CAST(T.SIFRA1 AS CHAR) AS "
						+ izv_label1.replace(":", "").replace(".", "_") : "")
				+ (izv_label2.trim().length() > 0 ? ",CAST(T.SIFRA2 AS CHAR) AS "
						+ izv_label2.replace(":", "").replace(".", "_") : "")
				+ (izv_label3.trim().length() > 0 ? ",CAST(T.SIFRA3 AS CHAR) AS "
						+ izv_label3.replace(":", "").replace(".", "_") : "")
				+ (izv_label4.trim().length() > 0 ? ",CAST(T.SIFRA4 AS CHAR) AS "
						+ izv_label4.replace(":", "").replace(".", "_") : "")
				+ ",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV, T.KOMPAK, "
				+ prvi_4lista
				+ "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS,T.BRKOMT, "
				+ "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4"
				+ drugi_5 + treci_1jasper + drugi_2jasper+tSelect_adresa_komitenta+" FROM (SELECT @b:=0)b, ";
		// The inner query joins items, articles, warehouse, brand, group, subgroup, opisn,
		// customer, supplier roles, change type, place, salesperson and region. Item rows are
		// grouped by izv_sort. In radioPoslovna mode this branch keeps only rows with
		// P.POSLOVNAID=0 and gets no ORDER BY of its own.
		String sql = "(SELECT  ("+izv_sifra1+")SIFRA1,("+izv_naziv1+")NAZIV1,("+izv_sifra2+")SIFRA2,("+izv_naziv2+")NAZIV2," 
				+ " ("+izv_sifra3+")SIFRA3,("+izv_naziv3+")NAZIV3,("+izv_sifra4+")SIFRA4,("+izv_naziv4+")NAZIV4,"
				+ " ("+izv_sifra5+")SIFRA5,("+izv_naziv5+")NAZIV5, "
				+ " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P.DPO,P.VRPROM,count(distinct(P.KOMTID))BRKOMT,"
				+ rpt_malcen+","
		        + ((aName.equalsIgnoreCase("Prodajni Iznos")
						|| aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat")
						|| aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")|| aName.equalsIgnoreCase("Nabavni Iznos")) 
						? " ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B,"
						+ " ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b+")IZNMALD_B,"
						+ " ("+rpt_kol_c+")KOL_C," + " ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, " + rpt_iznrazd
						: "" 
						)
						+ ((aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)")
						|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")
						|| aName.equalsIgnoreCase("(Nabavni iznos)")) 
				? " ("+rpt_kol+")KOL,"
						+ " (SUM((IF(MONTH(P.DPO)=1,"+rpt_iznmald+",0.00))))IZNMALD1,"
						+ " (SUM((IF(MONTH(P.DPO)=2,"+rpt_iznmald+",0.00))))IZNMALD2,"
						+ " (SUM((IF(MONTH(P.DPO)=3,"+rpt_iznmald+",0.00))))IZNMALD3,"
						+ " (SUM((IF(MONTH(P.DPO)=4,"+rpt_iznmald+",0.00))))IZNMALD4,"
						+ " (SUM((IF(MONTH(P.DPO)=5,"+rpt_iznmald+",0.00))))IZNMALD5,"
						+ " (SUM((IF(MONTH(P.DPO)=6,"+rpt_iznmald+",0.00))))IZNMALD6,"
						+ " (SUM((IF(MONTH(P.DPO)=7,"+rpt_iznmald+",0.00))))IZNMALD7,"
						+ " (SUM((IF(MONTH(P.DPO)=8,"+rpt_iznmald+",0.00))))IZNMALD8,"
						+ " (SUM((IF(MONTH(P.DPO)=9,"+rpt_iznmald+",0.00))))IZNMALD9,"
						+ " (SUM((IF(MONTH(P.DPO)=10,"+rpt_iznmald+",0.00))))IZNMALD10,"
						+ " (SUM((IF(MONTH(P.DPO)=11,"+rpt_iznmald+",0.00))))IZNMALD11,"
						+ " (SUM((IF(MONTH(P.DPO)=12,"+rpt_iznmald+",0.00))))IZNMALD12,"
						+ "(SUM("+rpt_iznmald+")) IZNMALD," :"")
						
						+ (aName.equalsIgnoreCase("(Nabavni iznos)") ?" (SUM((IF(MONTH(P.DPO)=1,PS.IZNRABAT,0.00))))IZNRABAT1, (SUM((IF(MONTH(P.DPO)=2,PS.IZNRABAT,0.00))))IZNRABAT2, (SUM((IF(MONTH(P.DPO)=3,PS.IZNRABAT,0.00))))IZNRABAT3, (SUM((IF(MONTH(P.DPO)=4,PS.IZNRABAT,0.00))))IZNRABAT4, (SUM((IF(MONTH(P.DPO)=5,PS.IZNRABAT,0.00))))IZNRABAT5, (SUM((IF(MONTH(P.DPO)=6,PS.IZNRABAT,0.00))))IZNRABAT6, (SUM((IF(MONTH(P.DPO)=7,PS.IZNRABAT,0.00))))IZNRABAT7, (SUM((IF(MONTH(P.DPO)=8,PS.IZNRABAT,0.00))))IZNRABAT8, (SUM((IF(MONTH(P.DPO)=9,PS.IZNRABAT,0.00))))IZNRABAT9, (SUM((IF(MONTH(P.DPO)=10,PS.IZNRABAT,0.00))))IZNRABAT10, (SUM((IF(MONTH(P.DPO)=11,PS.IZNRABAT,0.00))))IZNRABAT11, (SUM((IF(MONTH(P.DPO)=12,PS.IZNRABAT,0.00))))IZNRABAT12, (SUM(PS.IZNRABAT))IZNRABAT,":"")

                        + ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)")) 
                        ? "("+rpt_kol_d+")KOL,"
						+ " (SUM((IF(MONTH(P.DPO)=1,"+rpt_kol+",0))))KOL1,"
						+ " (SUM((IF(MONTH(P.DPO)=2,"+rpt_kol+",0))))KOL2,"
						+ " (SUM((IF(MONTH(P.DPO)=3,"+rpt_kol+",0))))KOL3,"
						+ " (SUM((IF(MONTH(P.DPO)=4,"+rpt_kol+",0))))KOL4,"
						+ " (SUM((IF(MONTH(P.DPO)=5,"+rpt_kol+",0))))KOL5,"
						+ " (SUM((IF(MONTH(P.DPO)=6,"+rpt_kol+",0))))KOL6,"
						+ " (SUM((IF(MONTH(P.DPO)=7,"+rpt_kol+",0))))KOL7,"
						+ " (SUM((IF(MONTH(P.DPO)=8,"+rpt_kol+",0))))KOL8,"
						+ " (SUM((IF(MONTH(P.DPO)=9,"+rpt_kol+",0))))KOL9,"
						+ " (SUM((IF(MONTH(P.DPO)=10,"+rpt_kol+",0))))KOL10,"
						+ " (SUM((IF(MONTH(P.DPO)=11,"+rpt_kol+",0))))KOL11,"
						+ " (SUM((IF(MONTH(P.DPO)=12,"+rpt_kol+",0))))KOL12,"
					    + " (SUM(PS.IZNMALD))IZNMALD,"						
						: "")
						+ " N.JM, N.KOMPAK "+select_adresa_komitenta+" FROM  " + TABELA + "  AS P"
						+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " 
						+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
						+ " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
						+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
						+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "
						+ " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "
						+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " 
						+ " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "
						+ " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "
						+ (dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "")						
						+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "  
						+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
						+ (!krusik_kasa && !opcija_putnik ?
							" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
						  : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA " )
						+ " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "
						+(aName.equalsIgnoreCase("(Količine)") ? "LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=P.GODINA " : "") +"  AND PS.NOMENID=L.NOMENID":"")
						+ " WHERE  S.SIFRAP=? "
						+ (sifras != null ? "  AND S.SIFRA IN (  " + upitnici(listaSifras.length) + "  )  " : "")
						+ (Opcije.viseGodina && vrprom == null ? " AND P.GODINA=? " : "") 
						+ (radioPoslovna.isSelected() ? "AND P.POSLOVNAID=0" : "")
						+ (sifrak != 0 ? " AND P.KOMTID = ? " : "")
						+ uslovKomt2
						+ (poslovna != 0 ? " AND P.POSLOVNAID = ?" : "")
						+ (kategorija != 0 ? " AND K.KATEGORIJA = ?" : "")
						+ (porezid != 0 ? " AND PS.POREZID = ?" : "")
						+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
						+ (artikli != null ? "  AND N.SIFRA IN (  " + upitnici(listaArtikli.length) + "  )  " : "") 
						+ (brend != null ? " AND B.SIFRA IN (" + upitnici(listaBrend.length) + ") " : "")
						+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
						+ (podgrupaDo != null ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "")
						+ (opisn != null ? " AND OP.SIFRA IN (" + upitnici(listaOpisn.length) + ") " : "")
						+ (vrprom != null ? " AND (P.VRPROM = ? "+prenosIzlaza+")"  : "") + " AND(P.DPO  BETWEEN ? and ?) "
                    	+(proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' ":"")
                        + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' ":"")
						
						+ (mesto != 0 ?   " AND K.MESTO = ? " : "")
						+ (putnikDo != 0 ? (!krusik_kasa && !opcija_putnik ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) " ) : "")
						+ (regija != 0 ? " AND M.REGIJA = ?"  : "")
						
						+ (radioPoslovna.isSelected() ? " " + rpt_order_group : " " + rpt_order_group + " order by " + izv_sort1);

		// The second branch takes rows with a business unit and resolves place and salesperson
		// through the poslovna table instead of the customer. It selects the price as PS.MALCEN.
		// Its trailing ORDER BY follows the last UNION part.
		if (radioPoslovna.isSelected()) {
			sql += " UNION "
				+ " SELECT  ("+izv_sifra11+")SIFRA1,("+izv_naziv11+")NAZIV1,("+izv_sifra12+")SIFRA2,("+izv_naziv12+")NAZIV2," 
				+ " ("+izv_sifra13+")SIFRA3,("+izv_naziv13+")NAZIV3,("+izv_sifra14+")SIFRA4,("+izv_naziv14+")NAZIV4,"
				+ " ("+izv_sifra15+")SIFRA5,("+izv_naziv15+")NAZIV5, "
					+ " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR,P.DPO,P.VRPROM,count(distinct(P.KOMTID))BRKOMT,PS.MALCEN,"
					+ ((aName.equalsIgnoreCase("Prodajni Iznos")
									|| aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat")
									|| aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC")|| aName.equalsIgnoreCase("Nabavni Iznos"))
									? " ("+rpt_kol_a+")KOL_A,("+rpt_kol_b+")KOL_B," 
									+ " ("+rpt_iznmald_a+")IZNMALD_A,("+rpt_iznmald_b+")IZNMALD_B," 
									+ " ("+rpt_kol_c+")KOL_C," + " ("+rpt_izpdv+")IZPDV,V.STRANA,V.KOEF, " + rpt_iznrazd
									: "" )
									+ ((aName.equalsIgnoreCase("(Prodajni Iznos)")|| aName.equalsIgnoreCase("(Iznos-Rabat)")
									|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")
									|| aName.equalsIgnoreCase("(Nabavni iznos)")) 
							? " ("+rpt_kol+")KOL,"
									+ " (SUM((IF(MONTH(P.DPO)=1,"+rpt_iznmald+",0.00))))IZNMALD1,"
									+ " (SUM((IF(MONTH(P.DPO)=2,"+rpt_iznmald+",0.00))))IZNMALD2,"
									+ " (SUM((IF(MONTH(P.DPO)=3,"+rpt_iznmald+",0.00))))IZNMALD3,"
									+ " (SUM((IF(MONTH(P.DPO)=4,"+rpt_iznmald+",0.00))))IZNMALD4,"
									+ " (SUM((IF(MONTH(P.DPO)=5,"+rpt_iznmald+",0.00))))IZNMALD5,"
									+ " (SUM((IF(MONTH(P.DPO)=6,"+rpt_iznmald+",0.00))))IZNMALD6,"
									+ " (SUM((IF(MONTH(P.DPO)=7,"+rpt_iznmald+",0.00))))IZNMALD7,"
									+ " (SUM((IF(MONTH(P.DPO)=8,"+rpt_iznmald+",0.00))))IZNMALD8,"
									+ " (SUM((IF(MONTH(P.DPO)=9,"+rpt_iznmald+",0.00))))IZNMALD9,"
									+ " (SUM((IF(MONTH(P.DPO)=10,"+rpt_iznmald+",0.00))))IZNMALD10,"
									+ " (SUM((IF(MONTH(P.DPO)=11,"+rpt_iznmald+",0.00))))IZNMALD11,"
									+ " (SUM((IF(MONTH(P.DPO)=12,"+rpt_iznmald+",0.00))))IZNMALD12,"
									+ " (SUM("+rpt_iznmald+"))IZNMALD," :"")
									
									+ (aName.equalsIgnoreCase("(Nabavni iznos)") ?" (SUM((IF(MONTH(P.DPO)=1,PS.IZNRABAT,0.00))))IZNRABAT1, (SUM((IF(MONTH(P.DPO)=2,PS.IZNRABAT,0.00))))IZNRABAT2, (SUM((IF(MONTH(P.DPO)=3,PS.IZNRABAT,0.00))))IZNRABAT3, (SUM((IF(MONTH(P.DPO)=4,PS.IZNRABAT,0.00))))IZNRABAT4, (SUM((IF(MONTH(P.DPO)=5,PS.IZNRABAT,0.00))))IZNRABAT5, (SUM((IF(MONTH(P.DPO)=6,PS.IZNRABAT,0.00))))IZNRABAT6, (SUM((IF(MONTH(P.DPO)=7,PS.IZNRABAT,0.00))))IZNRABAT7, (SUM((IF(MONTH(P.DPO)=8,PS.IZNRABAT,0.00))))IZNRABAT8, (SUM((IF(MONTH(P.DPO)=9,PS.IZNRABAT,0.00))))IZNRABAT9, (SUM((IF(MONTH(P.DPO)=10,PS.IZNRABAT,0.00))))IZNRABAT10, (SUM((IF(MONTH(P.DPO)=11,PS.IZNRABAT,0.00))))IZNRABAT11, (SUM((IF(MONTH(P.DPO)=12,PS.IZNRABAT,0.00))))IZNRABAT12, (SUM(PS.IZNRABAT))IZNRABAT,":"")

									+ ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)")) 
											? "("+rpt_kol_d+")KOL,"
									+ " (SUM((IF(MONTH(P.DPO)=1,"+rpt_kol+",0))))KOL1,"
									+ " (SUM((IF(MONTH(P.DPO)=2,"+rpt_kol+",0))))KOL2,"
									+ " (SUM((IF(MONTH(P.DPO)=3,"+rpt_kol+",0))))KOL3,"
									+ " (SUM((IF(MONTH(P.DPO)=4,"+rpt_kol+",0))))KOL4,"
									+ " (SUM((IF(MONTH(P.DPO)=5,"+rpt_kol+",0))))KOL5,"
									+ " (SUM((IF(MONTH(P.DPO)=6,"+rpt_kol+",0))))KOL6,"
									+ " (SUM((IF(MONTH(P.DPO)=7,"+rpt_kol+",0))))KOL7,"
									+ " (SUM((IF(MONTH(P.DPO)=8,"+rpt_kol+",0))))KOL8,"
									+ " (SUM((IF(MONTH(P.DPO)=9,"+rpt_kol+",0))))KOL9,"
									+ " (SUM((IF(MONTH(P.DPO)=10,"+rpt_kol+",0))))KOL10,"
									+ " (SUM((IF(MONTH(P.DPO)=11,"+rpt_kol+",0))))KOL11,"
									+ " (SUM((IF(MONTH(P.DPO)=12,"+rpt_kol+",0))))KOL12,"
								    + " (SUM(PS.IZNMALD))IZNMALD,"						
									: "")
							+ " N.JM, N.KOMPAK"+select_adresa_poslovna+" " 
							+ " FROM  " + TABELA + "  AS P " 
							+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
							+ " LEFT OUTER JOIN nomen  AS N ON PS.NOMENID=N.ID "
							+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
							+ " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA "
							+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
							+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID "
							+ " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA "
							+ " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID "
							+ (!krusik_kasa && !opcija_putnik ?
									" LEFT OUTER JOIN putnik AS PU ON PO.PUTNIK=PU.SIFRA "
								  : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA " )
							+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
							+ " LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA "
							+ " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA "
							+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
							+ " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID "
							+ " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID "
							+ (dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "")						
							+(aName.equalsIgnoreCase("(Količine)") ? "LEFT OUTER JOIN lager AS L ON P.SKLAID=L.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=P.GODINA " : "") +"  AND PS.NOMENID=L.NOMENID":"")
							+ " WHERE S.SIFRAP = ?  "
							+ (sifras != null ? "  AND S.SIFRA IN ( " + upitnici(listaSifras.length) + " )  " : "")
							+ (Opcije.viseGodina && vrprom == null ? " AND P.GODINA=? " : "") 
							+" AND P.POSLOVNAID<>0 "
							+ (sifrak != 0 ? " AND P.KOMTID = ? " : "")
							+ uslovKomt2
							+ (poslovna != 0 ? " AND P.POSLOVNAID = ?" : "")
							+ (kategorija != 0 ? " AND K.KATEGORIJA = ?" : "")
							+ (porezid != 0 ? " AND PS.POREZID = ?" : "")
							+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
							+ (artikli != null ? "  AND N.SIFRA IN (  " + upitnici(listaArtikli.length) + "  )  " : "")
							+ (brend != null ? " AND B.SIFRA IN (" + upitnici(listaBrend.length) + ") " : "")
							+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
							+ (podgrupaDo != null ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "")
							+ (opisn != null ? " AND OP.SIFRA IN (" + upitnici(listaOpisn.length) + ") " : "")
							+ (vrprom != null ? " AND (P.VRPROM = ? "+prenosIzlaza+")"  : "") + " AND(P.DPO  BETWEEN ? and ?) "
                        	+(proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' ":"")
                            + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' ":"")
														
							+ (mesto != 0 ?   " AND PO.MESTO = ? " : "")
							+ (putnikDo != 0 ? (!krusik_kasa && !opcija_putnik ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) " ) : "")
							+ (regija != 0 ? " AND M.REGIJA = ?"  : "")
							+ " " + rpt_order_group + " order by " + izv_sort1 ;
		}
		// The inner query is closed as derived table T and appended to the outer SELECT. The
		// result is kept in pom_kartica for the totals and the report.
		sql += " )T ";
		pom_kartica = DataCollector.vratiKursorZa(sql_t + sql, params);
		// The per-row variants sum KOL and VRED, plus IZNRAZD for the margin variant, then round
		// each to 2 decimals and format it. The monthly fields and captions are hidden.
		if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") ||
                 aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") ||
                 aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos")){
               	if (aName.equalsIgnoreCase("Pregled sa Maržom")){
			  Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "KOL", "VRED","IZNRAZD"});
			  txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
			  txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
			  txtSaldoVrednostKol3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRAZD"), 2)).trim());
		}else{
			  Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
						new String[] { "KOL", "VRED"});
			  txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
			  txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
		}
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
			txtSaldoVrednostKol3.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));
			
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
			lblDvaReda.setVisible(!aName.equalsIgnoreCase("Pregled sa Maržom"));
			lblTriReda.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));	
			lblTrinaestRedova.setVisible(false);
			super.panelS.repaint();
		}	
	 	 
		// The monthly variants sum the twelve month columns and the year total (UK_KOL for
		// quantities, UKUPNO otherwise). They show all thirteen fields and hide the per-row
		// totals.
		if ((aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)")
				|| aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)")
				|| aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)"))) {
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "JAN", "FEB", "MART", "APRIL", "MAJ","JUN","JUL","AVG","SEPT","OKT","NOV","DEC" , 
							(aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)"))?"UK_KOL" : "UKUPNO"});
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
			txtSaldoVrednost13.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)"))?"UK_KOL" : "UKUPNO"), 2)).trim());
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
			txtSaldoVrednostKol3.setVisible(false);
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
			lblTriReda.setVisible(false);
			lblTrinaestRedova.setVisible(true);
			super.panelS.repaint();
		}	
		
		// The report name and title are set after the query so that izv_naslov carries the variant
		// suffix. configureTable runs before PripremiReport receives the cursor and parameters.
		report = aReport;
		naslov = izv_naslov1;
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		// The inherited printPressed runs last, after the cursor, totals and report state are in
		// place.
		super.printPressed(aControl, aName, aReport);
	}
	
}
