/*
 * Builds a Swing report window that lists debit and credit rows per komt record for one skla entry
 * and a date range, either as single documents or as one total per SIFRAK. The user fills the
 * fields laid out in layoutComponentsCenter, and saEkrana copies them into fields before
 * unosIspravanDo checks them in field order. printPressed then resolves the entered codes to IDs
 * and builds a MySQL query that unions uplate_bntv rows with fakt rows. The resulting cursor in
 * pom_kartica feeds the on-screen table, the three total fields and the printed report, so each
 * print replaces what the previous one showed.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame whose two east buttons each pass a report name to printPressed, and that name alone
 * picks the detail query or the total query.
 */
public class IzvjestajAnalitickaKomitentiBnTv extends IzvjestajMrezaFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtR_Z;
	/**
	 * Holds the one-character R_Z value, or null when the field is blank after saEkrana; it
	 * reaches the report as the r_z heading parameter.
	 */
	private String r_z = "";
        
	/**
	 * Zero means the field was blank or not a number; for sifrak, zero removes the KOMTID filter
	 * from both halves of the query.
	 */
	private int sifras = 0;
	private int sifrak = 0;
	/**
	 * Null when the date field is blank or does not parse; validation blocks printing while either
	 * date is null.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * ID of the skla row found for sifras by the last validation, or 0 when no row matched.
	 */
	private int sklaid = 0;
        /**
         * Read-only totals of the current cursor: balance, DUGUJE sum and POTRAZ sum, filled after
         * each print.
         */
        private JTextField txtSaldo1;
        private JTextField txtSaldo2;
        private JTextField txtSaldo3;
        boolean radi = false;
        JLabel lblUkupno1;
        JLabel lblUkupno3;
        JLabel lblUkupno5;
        /**
         * Read once at construction; it checks the same option that decides whether
         * layoutComponentsCenter shows the R_Z row.
         */
        boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);
        
	private static final long serialVersionUID = 1L;
	public IzvjestajAnalitickaKomitentiBnTv(Application app) {
		super(app, 450, 370);
		setTitle("Analitičke kartice komitenata");
	
		// An empty model is installed so the table has a model before the first report replaces it
		// in configureTablePregled or configureTableTotal.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
                radi = Opcija.ukljuceno(Opcija.RADI); 
                pack();
        }

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		// Given the SKLA table and its SIFRA and NAZIV columns, this listener targets
		// txtSifrasNatpis, the read-only field beside the code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// Unlike txtSifras, this field has no NumberDocument, so text that is not a number becomes
		// 0 in saEkrana and the report then covers every komt row.
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtR_Z = SwingUtil.createSelectAllTextField(25, true);
		// Limits R_Z input to a StringDocument of length 1.
		txtR_Z.setDocument(new StringDocument(1));
                txtR_Z.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
                
                // All three total fields share the same size, alignment and colours and cannot be
                // edited.
                txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
                // The third argument is the report name that printPressed compares; only
                // IzvBnTvAnalitickaKomitenti1 takes the detail branch, and every other name runs
                // the total query.
                content.add(createButton(new DoActionMreza(this, "Pregled po komitentima", "IzvBnTvAnalitickaKomitenti1")));
		content.add(createButton(new DoActionMreza(this, "Total po komitentima", "IzvBnTvAnalitickaKomitentiTotal")));
		container.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container container) {

	}

	/**
	 * Each value is parsed with a fallback: 0 for codes, null for dates and for an empty R_Z, so
	 * later code tests against those values instead of raw text.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
                r_z = TextUtil.nullIfEmpty(txtR_Z.getText().trim());
	}
        
	@Override
	public void printPressed(final Component aControl, final String aName, final String aReport) {
		SystemOut.println("PRINT !");
		// Validation also calls saEkrana, so every field used below holds the current screen
		// values.
		if (!unosIspravanDo(aControl)) return;
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();

			// These locals repeat the skla lookup made during validation, so the ID and the NAZIV
			// for the report heading come from the same row.
			int sklaid = result ? rs.getIntAtCol("ID") : 0;
			String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
			// The SIFRAP condition is added to the komt lookup only when Opcije.komtpred is on.
			if (Opcije.komtpred) { dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
			dodajUslov("SIFRA", sifrak);
			rs = readTab("komt");
			result = !rs.isEmpty();

			// Stays 0 when no komt row matches; it goes into the query only when sifrak is
			// non-zero.
			int komtid = result ? rs.getIntAtCol("ID") : 0;
			
                        paramsMap = new HashMap<String, Object>();
                        paramsMap.put("sifra_skladista", sifras);
                        paramsMap.put("naziv_skladista", naziv_skladista);
                        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                        paramsMap.put("datumdo", Util.formatDate(datumDo));
                        paramsMap.put("datumod", Util.formatDate(datumOd));
                        // Example: R_Z entered as A gives the heading text "R_Z : A"; a blank
                        // field passes null.
                        paramsMap.put("r_z", r_z!=null?"R_Z : "+r_z:null);

		if(aReport.equalsIgnoreCase("IzvBnTvAnalitickaKomitenti1")){
                	// The list must follow the placeholder order of the SQL below: sklaid,
                	// optional komtid, optional two dates, then the same again for the fakt half.
                	// Example: sifrak 0 with both dates set gives [sklaid, datumOd, datumDo,
                	// sklaid, datumOd, datumDo], six values for six placeholders.
                	ArrayList<Object> params = new ArrayList<Object>();
        
                        params.add(sklaid);
                        if (sifrak != 0) params.add(new Integer(komtid));
                        if (datumDo!=null) {
                            params.add(datumOd);
                            params.add(datumDo);
                        }
                        params.add(sklaid);
                        if (sifrak != 0) params.add(new Integer(komtid));
                        if (datumDo!=null) {
                            params.add(datumOd);
                            params.add(datumDo);
                        }
                        // RBR numbers the rows with the MySQL user variable @b, which the derived
                        // table b resets to 0 and each output row increments. Uplate rows keep
                        // their own RED, and fakt rows get RED 0 and one row per KOMTID, DATUM and
                        // BRDOK with summed VRED_POR as DUGUJE. When sifras is 1, fakt rows with
                        // SKLAID 5 are included too and get the KO BR.- label in OPIS. The inner
                        // ORDER BY 1, 5, 3 sorts by SIFRAK, DATUM, DOK, and the outer ORDER BY RBR
                        // keeps that order.
                        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAK, T.NAZIV_KOMITENTA, T.DOK, T.RED, T.DATUM, T.OPIS, T.DUGUJE, T.POTRAZ, T.ADRESA FROM (SELECT @b:=0)b, ";
                            sql += "(SELECT (K.SIFRA) SIFRAK, (K.NAZIV) NAZIV_KOMITENTA, (U.NALOG) DOK, U.RED RED, (U.DATD) DATUM, U.OPIS, U.DUGUJE, U.POTRAZ, K.ADRESA, U.DATN, 1 SKLAID," +
                            " (M.NAZIV) MESTO_NAZIV FROM uplate_bntv AS U " +
                            " LEFT OUTER JOIN komt AS K ON U.KOMTID = K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE U.SKLAID = ? "+ //parametar(0)
                            ((sifrak != 0) ? " AND U.KOMTID = ? " : "")+ //parametar(1)
                            ((datumDo != null) ? " AND (U.DATD BETWEEN ? AND ?) " : "")+ //parametar (2,3)
                            " UNION ALL" +
                            " SELECT (K.SIFRA) SIFRAK, (K.NAZIV) NAZIV_KOMITENTA, (F.BRDOK) DOK, (99999-99999) RED, (F.DATUM) DATUM, LEFT( CONCAT(if(F.SKLAID=5,'KO BR.-','RACUN BR.-'), CAST(F.BRDOK AS CHAR) ), 30) OPIS," +
                            " SUM(F.VRED_POR) DUGUJE, 0 PORTAZ, K.ADRESA," +
                            " (F.DATUM) DATN, F.SKLAID," +
                            " (M.NAZIV) MESTO_NAZIV" +
                            " FROM fakt AS F" +
                            " LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID" +
                            " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA" +
                            " WHERE (F.SKLAID = ? "+ //parametar (4)
                            (sifras==1 ? " or F.SKLAID=5 )" : ")") +
                            ((sifrak !=0) ? " AND F.KOMTID = ? " : "")+ //parametar (5)
                            ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "") + //parametar(6,7)
                            " GROUP BY F.KOMTID, F.DATUM, F.BRDOK" +
                            " ORDER BY 1, 5,3 LIMIT 18446744073709551615)T ORDER BY RBR";
                            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
                        paramsMap.put("izv_naslov", naslov);
			// The requested komt code is kept in komtZaStampu alongside report and naslov.
			komtZaStampu = sifrak;
			configureTablePregled();
                        // Example: DUGUJE total 1200.50 and POTRAZ total 300.25 give 900.25 in
                        // txtSaldo1, 1200.50 in txtSaldo2 and 300.25 in txtSaldo3.
                        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"DUGUJE", "POTRAZ"});	
                        txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ")),2)).trim());
                        txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
                        txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
			// The report is prepared from the new cursor and paramsMap before the superclass
			// handles the print, so both the heading and the rows reflect this run.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, aReport);
	}
        else {
            	// Same placeholder order as the detail branch, because the total query has the
            	// same WHERE clauses in the same sequence.
            	ArrayList<Object> params = new ArrayList<Object>();
        
                        params.add(sklaid);
                        if (sifrak != 0) params.add(new Integer(komtid));
                        if (datumDo!=null) {
                            params.add(datumOd);
                            params.add(datumDo);
                        }
                        
                        params.add(sklaid);
                        if (sifrak != 0) params.add(new Integer(komtid));
                        if (datumDo!=null) {
                            params.add(datumOd);
                            params.add(datumDo);
                        }
                        // The inner union gives one uplate_bntv row per payment and one fakt row
                        // per KOMTID. The middle GROUP BY SIFRAK then adds both sources together.
                        // Example: a SIFRAK with uplate POTRAZ 40 and fakt total 100 becomes one
                        // row with DUGUJE 100 and POTRAZ 40, and RBR then numbers these per-komt
                        // rows.
                        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAK, T.NAZIV_KOMITENTA, T.DUGUJE, T.POTRAZ, T.ADRESA FROM (SELECT @b:=0)b, ";
                            sql += "(SELECT SIFRAK, NAZIV_KOMITENTA, SUM(DUGUJE) DUGUJE, SUM(POTRAZ) POTRAZ"+
                                    ", ADRESA, DATN, SKLAID, MESTO_NAZIV FROM ("+
                                    " SELECT (K.SIFRA) SIFRAK, (K.NAZIV) NAZIV_KOMITENTA,"+
                                    " U.DUGUJE, U.POTRAZ, K.ADRESA, U.DATN, 1 SKLAID,"+
                                    " (M.NAZIV) MESTO_NAZIV FROM uplate_bntv AS U "+
                                    " LEFT OUTER JOIN komt AS K ON U.KOMTID = K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA"+ 
                            " WHERE U.SKLAID = ? "+ //parametar (0)
                            ((sifrak != 0) ? " AND U.KOMTID = ? " : "")+ //parametar (1)
                            ((datumDo != null) ? " AND (U.DATD BETWEEN ? AND ?) " : "")+ //parametar (2,3)
                            " UNION ALL" +
                            " SELECT (K.SIFRA) SIFRAK, (K.NAZIV) NAZIV_KOMITENTA, SUM(F.VRED_POR) DUGUJE, 0 PORTAZ, K.ADRESA," +
                            " (F.DATUM) DATN, F.SKLAID," +
                            " (M.NAZIV) MESTO_NAZIV FROM fakt AS F" +
                            " LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID" +
                            " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA" +
                            " WHERE (F.SKLAID = ? "+ //parametar (4)
                            (sifras==1 ? " or F.SKLAID=5 )" : ")") +
                            ((sifrak !=0) ? " AND F.KOMTID = ? " : "")+ //parametar (5)
                            ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "") + //parametar(6,7)
                            " GROUP BY F.KOMTID ORDER BY SIFRAK" +
                            " ) AS X GROUP BY SIFRAK)T";
                            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
                        paramsMap.put("izv_naslov", naslov);
			komtZaStampu = sifrak;
			// The total layout is used here because this cursor has no DOK, RED, DATUM or OPIS
			// columns.
			configureTableTotal();
                        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"DUGUJE", "POTRAZ"});	
                        txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ")),2)).trim());
                        txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
                        txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, aReport);
	}
	}

	/**
	 * Runs only when the cursor has columns, so an empty result leaves the previous table model in
	 * place. Row height scales with Procedure.fh.
	 */
	protected void configureTablePregled() {
            if (pom_kartica.getColumnCount() != 0) {
                tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));

		SwingUtil.setColumn(tblSpisak, "RBR", 20, 30, 80);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 80);
		SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 100, 160, 300);
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 80);
                SwingUtil.setColumn(tblSpisak, "RED", 20, 30, 80);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "OPIS", 100, 160, 300);
		SwingUtil.setColumn(tblSpisak, "DUGUJE", 40, 80, 110);
		SwingUtil.setColumn(tblSpisak, "POTRAZ", 40, 80, 110);
                // ADRESA gets zero widths, which keeps it out of sight while it stays in the
                // cursor for the report.
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
		super.configureTable();
            }
	}
        /**
         * Column layout for the total query's fewer columns, giving NAZIV_KOMITENTA more room; it
         * uses the same empty-cursor guard as configureTablePregled.
         */
        protected void configureTableTotal() {
           if (pom_kartica.getColumnCount() != 0) {
                tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int)(25* Procedure.fh));
                    
		SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 100);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 60, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 100, 300, 500);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", 40, 100, 160);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 40, 100, 160);
		SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
		super.configureTable();
            }
        }
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the first field checks nothing, not even sifras itself; the code is only checked
		// when a later field or the print is validated.
		if (aControl == txtSifras) return true;
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		
		// Sets the sklaid field as a side effect, so a successful validation leaves it matching
		// the entered sifras.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtSifrak) return true;
		
		// A non-zero komt code is rejected while the read-only field beside it is empty, and a
		// blank code is accepted as no filter.
		if (sifrak != 0) {
			if (txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
		}
                
                if (aControl == txtR_Z) {
			return true;
                }

		if (aControl == txtDatumOd) return true;
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates pass because after returns false for the same instant; only a start later
		// than the end is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		// Rows are added top to bottom in a single-column grid, and each label is 58 wide so the
		// input fields line up.
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 58));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 58));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);     
                content.add(row);
                
                // The R_Z row appears only with FAKTURISANJE_PINK on, though its field is still
                // read by saEkrana either way.
                if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)) {
                    row = createFlowPane();
                    row.add(SwingUtil.createJLabel("R_Z:", 58));
                    row.add(txtR_Z);
                    content.add(row);
                    row = createFlowPane();
                }
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 58));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);
		
		container.add(content);
	}
        	/**
        	 * Puts the printer button, the Ukupno label and the three total fields in one flow row
        	 * at the bottom.
        	 */
        	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane ();
                boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
		red1.add(createButton(new StampacAction(this,"Štampač", txtSifras)));
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
                red1.add(lblUkupno3);
                red1.add(txtSaldo1);
                red1.add(txtSaldo2);
                red1.add(txtSaldo3);
                // The Ukupno label is hidden when the KAMATE option is on, while the three total
                // fields stay visible.
                lblUkupno3.setVisible(!opcija_kamate);
                okvir.add(red1);
	}

}
