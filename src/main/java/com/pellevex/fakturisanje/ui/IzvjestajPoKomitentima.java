/*
 * Builds a Swing screen that reports invoice lines from the fakt table for one warehouse,
 * optionally narrowed by partner, service, R_Z code, a date range and, under the pink option, a
 * partner group. Each filter field is checked on focus loss by unosIspravanDo, which first copies
 * the fields into plain values through saEkrana. A report button calls printPressed with a report
 * key; it validates every field, resolves the warehouse and partner IDs, builds a line-level or
 * grouped SQL query with positional parameters, and loads the result into the shared model
 * pom_kartica. It then fills the totals fields and passes the model and paramsMap to
 * PripremiReport. layoutComponentsSaldo must run before any printPressed call, because
 * printPressed toggles the labels it creates.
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
import com.pellevex.util.Nazivi;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report screen whose filter state lives in the fields below; saEkrana refreshes the plain values
 * from the text fields before each validation or query.
 */
public class IzvjestajPoKomitentima extends IzvjestajMrezaFrame
{
    private JTextField txtSifras;
    /**
     * Read-only name fields next to each code field; the NazivPoKljucuListener fills them, and
     * unosIspravanDo treats an empty name as a code that matched no row.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrau;
    private JTextField txtSifrauNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtR_Z;
    
    /**
     * Null after saEkrana when the R_Z field is blank, which drops the R_Z condition and its query
     * parameter.
     */
    private String r_z = "";

    /**
     * Parsed codes, 0 when the field is blank or not a number; 0 means no filter for partner and
     * service, but is rejected for the warehouse.
     */
    private int sifras = 0;
    private int sifrak = 0;
    private int sifrau = 0;
    
    /**
     * Null when the date field holds no parsable date; validation refuses to print while either
     * date is null.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    
    /**
     * Warehouse row ID that unosIspravanDo sets from the warehouse code; printPressed reads its
     * own local copy from a second lookup.
     */
    private int sklaid = 0;
    
    /**
     * Totals shown under the table, in the order VRED, POREZ, UKUPNO, KAMATA, TOTAL; the
     * line-level report shows only txtSaldo3.
     */
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;
    private JTextField txtSaldo4;
    private JTextField txtSaldo5;

    /**
     * Cached RADI option; it adds drawing, order, position and date columns from the usluga table
     * to the line-level query and table.
     */
    boolean radi = false;

    /**
     * Partner-group choices; they are laid out and used in the SQL only while the pink option is
     * on.
     */
    private JRadioButton radioSviReklame;
    private JRadioButton radioNovaBH;
    private JRadioButton radioN1;
    private JRadioButton radioCas;
    private JRadioButton radioSkNova;
    
    /**
     * Labels created in layoutComponentsSaldo; each has a different width so the visible totals
     * line up, and printPressed shows only the one that fits the report.
     */
    JLabel lblUkupno1;
    JLabel lblUkupno3;
    JLabel lblUkupno5;
        
    boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Sets an empty model first so the table has a model before the first report replaces
     * pom_kartica, then reads the RADI option and sizes the frame.
     */
    public IzvjestajPoKomitentima(Application app) {
        super(app, 450, 370);
        
        setTitle("Izvještaj po komitentima");

		pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        
        radi = Opcija.ukljuceno(Opcija.RADI);        
        
		pack();
	}
    
	protected void initComponents()
	{
		// Warehouse code field; focus loss triggers validation and a name lookup in SKLA, and a
		// key listener opens a warehouse browser.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
               
		// Partner code field, looked up in KOMT for its name; no document limit is set on it.
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifrau = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrau.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifrauNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifrau.addFocusListener(new NazivPoKljucuListener(txtSifrau, txtSifrauNatpis, "USLUGA", "SIFRA", "NAZIV"));
        // With RADI on, the service browser variant for that option is used; otherwise the
        // standard one, which also receives potvrda.
        if(radi)
        	txtSifrau.addKeyListener(KeyListeners.browseUslugaRadi(txtSifrau, application));
        else
        	txtSifrau.addKeyListener(KeyListeners.browseUsluga(txtSifrau, application, potvrda));
                
        // One-character R_Z code, matched against F.R_Z in the query.
        txtR_Z = SwingUtil.createSelectAllTextField(25, true);
        txtR_Z.setDocument(new StringDocument(1));
        txtR_Z.addFocusListener(new ProveraUnosaListener(this));        

        // Date fields use DateDocument; saEkrana turns their text into dates, which become the
        // BETWEEN bounds.
        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Five identical read-only totals fields; layoutComponentsSaldo adds only the first three
		// when the interest option is off.
		txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		 txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		 txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		 txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		 txtSaldo5 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
		 
		// Both Sve and Nova BH start selected; the query checks only the four group buttons, so
		// Sve adds no group filter.
		radioSviReklame = SwingUtil.createJRadioButton("Sve", true);
		radioNovaBH  = SwingUtil.createJRadioButton("Nova BH", true);
		radioN1  = SwingUtil.createJRadioButton("N1", false);
		radioCas  = SwingUtil.createJRadioButton("Cas", false);
		radioSkNova = SwingUtil.createJRadioButton("SkNovaS", false);

	}
    
    /**
     * Report buttons; the third string of each DoActionMreza is the report key that comes back to
     * printPressed as aReport.
     */
    protected void layoutComponentsEast(Container container)
    {
    	JPanel content = createGridPane(0, 1);

    	boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
    	// The option is read again here, so the line-level button picks the RADI report key from
    	// the current setting.
    	radi = Opcija.ukljuceno(Opcija.RADI);

    	content.add(createButton(new DoActionMreza(this, "Pregled po komitentima", radi ? "IzvPoKomitentimaPregledRadi" : "IzvPoKomitentimaPregled")));
    	content.add(createButton(new DoActionMreza(this, "Total po komitentima", "IzvPoKomitentimaTotal")));
    	// The report with interest exists only under the interest option, matching the extra
    	// KAMATA and TOTAL totals fields.
    	if(opcija_kamate)
    		content.add(createButton(new DoActionMreza(this, "Total po komitentima s kamatom", "IzvPoKomitentimaTotalKamata")));

    	container.add(content);
    }
    
    /**
     * The group radio buttons appear only under the pink option, stacked five rows by one column.
     */
    protected void layoutComponentsWest(Container container)
    {
    	if(Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
		{
    		JPanel content = createGridPane(1, 1);
    		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    		rBtns = new ArrayList<JRadioButton>();
    		rBtns.add(radioSviReklame);
    		rBtns.add(radioNovaBH);
    		rBtns.add(radioN1);
    		rBtns.add(radioCas);
    		rBtns.add(radioSkNova);

    		content.add(SwingUtil.createRadioGroupPane(rBtns , 5, 1));
    		container.add(content);
		}

    }
                
    /**
     * Copies the screen into the filter fields; every text is trimmed first, so a field holding
     * only spaces counts as blank.
     */
    public void saEkrana()
    {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);        
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifrau = NumberUtil.strToIntDef(txtSifrau.getText().trim(), 0);        
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());        
		r_z = TextUtil.nullIfEmpty(txtR_Z.getText().trim());

    }
           
    /**
     * Runs a report: validates all input, builds and runs the query for the chosen key, updates
     * the table and totals, prepares the printout, then defers to the base class.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) 
    {
    	SystemOut.println("PRINT !");
    	
        // The control here is the report button, not a filter field, so unosIspravanDo runs every
        // check and also refreshes the filter values.
        if (!unosIspravanDo(aControl))
            return;

        boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);
        String orderBy = "";
        
        // The line-level reports sort by partner, document and line; the two total reports instead
        // group to one row per partner and document, and the same string is appended after all
        // WHERE conditions.
        if(aReport.equalsIgnoreCase("IzvPoKomitentimaPregled") || aReport.equalsIgnoreCase("IzvPoKomitentimaPregledRadi"))
        	 orderBy = " ORDER BY K.SIFRA,F.BRDOK,F.RBR"; 
        if(aReport.equalsIgnoreCase("IzvPoKomitentimaTotal") || aReport.equalsIgnoreCase("IzvPoKomitentimaTotalKamata"))
        	 orderBy = " GROUP BY K.SIFRA,F.BRDOK ";		
        
		// Looks up the warehouse row by company and warehouse code; an empty result leaves the ID
		// 0 and the name blank.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = (rs.isEmpty()) ? false : true;
        
        int sklaid = (result) ? rs.getIntAtCol("ID") : 0;
        
        String naziv_skladista = (result) ? rs.getStringAtCol("NAZIV") : "";
        
        // The partner lookup is limited to the current company only when Opcije.komtpred is set.
        if (Opcije.komtpred)
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        result = (rs.isEmpty()) ? false : true;
        // A partner code with no matching row gives komtid 0.
        int komtid = (result) ? rs.getIntAtCol("ID") : 0;
        
        // Report parameters are rebuilt on every run; empty dates and R_Z go in as formatted or
        // null values.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo));
		paramsMap.put("datumod", Util.formatDate(datumOd));
		// A blank R_Z prints nothing; for example, R gives the header text "R_Z : R".
		paramsMap.put("r_z", r_z != null ? "R_Z : " + r_z : null);
             
        // Dodatni filter po grupi komitenata; svaki odabrani uslov trazi ID skladista kao parametar
        String sql_pink = "";
        // Each of the four branches contains exactly one placeholder for the warehouse ID, so at
        // most one group button adds one parameter. Nova BH keeps only R documents that have no
        // line in any of the other three groups.
        if(opcija_pink)
        {
	        sql_pink = (radioNovaBH.isSelected() ? " AND F.R_Z='R' AND F.BRDOK NOT IN (SELECT F1.BRDOK FROM fakt AS F1 WHERE F1.SKLAID=? AND (F1.GRUPA_KOMT LIKE '%SK NOVA S%' OR F1.GRUPA_KOMT LIKE '%N1%' OR F1.GRUPA_KOMT LIKE '%CAS OSTALI%') GROUP BY F1.BRDOK)" : "") 
	        		+ (radioN1.isSelected() ? " AND F.BRDOK IN (SELECT F2.BRDOK FROM fakt AS F2 WHERE F2.GRUPA_KOMT LIKE '%N1%' AND F2.SKLAID=?) " : "")  
	        		+ (radioCas.isSelected() ? "  AND F.BRDOK IN (SELECT F3.BRDOK FROM fakt AS F3 WHERE F3.GRUPA_KOMT LIKE '%CAS OSTALI%' AND F3.SKLAID=?)" : "") 
	        		+ (radioSkNova.isSelected() ? " AND F.BRDOK IN (SELECT F4.BRDOK FROM fakt AS F4 WHERE F4.GRUPA_KOMT LIKE '%SK NOVA S%' AND F4.SKLAID=?)" : "");

        }
        	// Line-level report. Placeholders appear in the order warehouse, partner, group,
        	// service, R_Z, date from, date to, and the parameters below are added in that same
        	// order.
        	if(aReport.equalsIgnoreCase("IzvPoKomitentimaPregled") || aReport.equalsIgnoreCase("IzvPoKomitentimaPregledRadi"))
        	{
    		ArrayList<Object> params = new ArrayList<Object>();
    		params.add(new Integer(sklaid));
    		if(komtid != 0)
    			params.add(new Integer(komtid));
    		if(opcija_pink)
    			if(radioNovaBH.isSelected()|| radioN1.isSelected()||radioCas.isSelected()||radioSkNova.isSelected())
    				params.add(new Integer(sklaid));
    		if(sifrau != 0)
    			params.add(new Integer(sifrau));
    		if(r_z != null)
        		params.add(r_z);
    		// Both dates are added only when the end date is set; validation has already made sure
    		// both are set.
    		if(datumDo != null)
    		{
    			params.add(datumOd);
    			params.add(datumDo);
    		}
    		
    		// With RADI on, four extra columns pass through the outer select; they match the
    		// usluga columns the inner select adds.
    		String radi1 = radi ? " T.BRCRTEZA,T.BRNALOGA,T.BRPOZICIJE,T.TERMIN," : " ";
    		
    		// The cross join with (SELECT @b:=0) resets the user variable once per run, and RBR
    		// counts rows 1, 2, 3 in the inner query's sort order.
    		String sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.OPIS," + radi1 +
    				" T.DOK,T.SIFRAK,T.DATUM,T.KONTO,T.JM,T.KOL,T.CENA,T.VRED,T.POREZ,T.UKUPNO,T.VALUTA,T.OTPREM,T.NAZIV_KOMITENTA" +
        			" FROM (SELECT @b:=0)b, ";
    		String radic = radi ? " U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN," : " ";
    		
    		// Under the pink option VRED is net of four discount amounts. For example, VRED 100
    		// with discounts 10 and 5 gives 85, and with tax 14.45 UKUPNO becomes 99.45; without
    		// the option UKUPNO is 114.45. The tiny addend to IZNOSPOR makes a value just under a
    		// half cent, such as 2.3449999999, round to 2.35.
    		sql += "(SELECT F.OPIS," + radic + " F.BRDOK as DOK,K.SIFRA AS SIFRAK,F.DATUM,F.KONTO,F.JM,F.KOL,F.CENA," +(opcija_pink ? "ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2)VRED" : "ROUND((F.VRED),2)VRED")+","
    		+ "ROUND(F.IZNOSPOR + 0.00000001,2)POREZ," 
    		+ (opcija_pink ? " round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2)UKUPNO" : " round((F.VRED+F.IZNOSPOR),2)UKUPNO ") + ",F.VALUTA,F.OTPREM,K.NAZIV AS NAZIV_KOMITENTA,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA," +
  					" F.RBR  " +
		               " FROM fakt AS F "
		   			+ "left outer join skla AS S on F.SKLAID = S.ID"
		   			+ " left outer join komt AS K on F.KOMTID = K.ID"
		   			+ " left outer join usluga AS U on F.USLUGA = U.SIFRA"
		   			+ " where F.SKLAID = ? "
		   			+ (sifrak != 0 ? " AND F.KOMTID = ? " : "")
		   			+ sql_pink
		   			+ (sifrau != 0 ? " AND F.USLUGA = ? " : "")
		   			+ (r_z != null ? " AND (F.R_Z = ?) " : "") 
		   			+ (datumDo != null ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
		   			+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
    		
    		
    		// The result replaces the shared model; configureTablePregled then puts it in the
    		// table and PripremiReport sends it to the report.
    		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
    	
            // Leaves only the UKUPNO total and the widest label visible, since this report shows
            // one sum.
            if (aReport.equalsIgnoreCase("IzvPoKomitentimaPregled") || aReport.equalsIgnoreCase("IzvPoKomitentimaPregledRadi"))
            {
            	txtSaldo1.setVisible(false);
            	txtSaldo2.setVisible(false);
            	txtSaldo4.setVisible(false);
            	txtSaldo5.setVisible(false);
            	txtSaldo3.setVisible(true);
                lblUkupno1.setVisible(true);
                lblUkupno3.setVisible(false);
                lblUkupno5.setVisible(false);
             }
            
            report = aReport;

            naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
            // The partner code is stored for printing only in this branch.
            komtZaStampu = sifrak;

            // Must come after the query so the table shows the new model and its column layout.
            configureTablePregled();
            
            // Sums the UKUPNO column of the new model and shows it rounded to two decimals, e.g.
            // 99.454 shows as 99.45.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"UKUPNO"});
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO").doubleValue(), 2)).trim());
            
    		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            
            super.printPressed(aControl, aName, aReport);
        }
        else if(aReport.equalsIgnoreCase("IzvPoKomitentimaTotal") || aReport.equalsIgnoreCase("IzvPoKomitentimaTotalKamata"))
        {
    		ArrayList<Object> params = new ArrayList<Object>();
    		params.add(new Integer(sklaid));
    		if(komtid != 0)
    			params.add(new Integer(komtid));
    		if(sifrau != 0)
    			params.add(new Integer(sifrau));
    		if(r_z != null)
        		params.add(r_z);
    		if(datumDo != null)
    		{
    			params.add(datumOd);
    			params.add(datumDo);
    		}
    		if(opcija_pink)
    			if(radioNovaBH.isSelected()|| radioN1.isSelected()||radioCas.isSelected()||radioSkNova.isSelected())
    				params.add(new Integer(sklaid));
    		String sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VALUTA,T.OTPREM,T.SIFRAK,T.NAZIV_KOMITENTA," +
    				"T.VRED,T.POREZ,T.UKUPNO,T.KAMATA,T.TOTAL" +
    				" FROM (SELECT @b:=0)b, ";
    		String radic = radi ? " U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN," : " ";
    		
    		// Each column is summed per partner and document from amounts already rounded to two
    		// decimals. TOTAL adds interest to UKUPNO, e.g. UKUPNO 99.45 plus KAMATA 3.20 gives
    		// 102.65.
    		sql += "(SELECT F.OPIS," + radic + " F.BRDOK as DOK,F.DATUM,F.VALUTA,F.OTPREM," +
    				"K.SIFRA AS SIFRAK,K.NAZIV AS NAZIV_KOMITENTA,"
    				+ (opcija_pink ? "sum(ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED" :"sum(ROUND((F.VRED),2))VRED") + ",sum(ROUND(F.IZNOSPOR + 0.00000001,2))POREZ,"
    				+ (opcija_pink ? " sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO" : "sum(round((F.VRED+F.IZNOSPOR),2))UKUPNO")  + 
    				",sum(F.KAMATA)KAMATA," + (opcija_pink ? "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL," : "sum(round((F.VRED+F.IZNOSPOR+F.KAMATA),2))TOTAL,") 
    	   			+ "F.KONTO,F.JM,F.KOL,F.CENA,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA," +
    	   			 " F.RBR " + 
		               " FROM fakt AS F "
		   			+ "left outer join skla AS S on F.SKLAID = S.ID"
		   			+ " left outer join komt AS K on F.KOMTID = K.ID"
		   			+ " left outer join usluga AS U on F.USLUGA = U.SIFRA"
		   			+ " where F.SKLAID = ? "
		   			+ (sifrak != 0 ? " AND F.KOMTID = ? " : "")
		   			+ (sifrau != 0 ? " AND F.USLUGA = ? " : "")
		   			+ (r_z != null ? " AND (F.R_Z = ?) " : "")
		   			+ (datumDo != null ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
	    			+ sql_pink
		   			+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
            
    		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
    		
            
             // The plain total shows three sums behind the mid-width label; the interest variant
             // shows all five behind the narrowest one.
             if (aReport.equalsIgnoreCase("IzvPoKomitentimaTotal"))
            {
            	txtSaldo1.setVisible(true);
            	txtSaldo2.setVisible(true);
            	txtSaldo3.setVisible(true);
            	txtSaldo4.setVisible(false);
            	txtSaldo5.setVisible(false);
                lblUkupno1.setVisible(false);
                lblUkupno3.setVisible(true);
                lblUkupno5.setVisible(false);

             }
             else
              {
              	txtSaldo1.setVisible(true);
              	txtSaldo2.setVisible(true);
              	txtSaldo3.setVisible(true);
              	txtSaldo4.setVisible(true);
              	txtSaldo5.setVisible(true);
                  lblUkupno1.setVisible(false);
                  lblUkupno3.setVisible(false);
                  lblUkupno5.setVisible(true);

               }

              

            report = aReport;
            
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            
            // The table shows KAMATA and TOTAL only for the interest report.
            configureTableTotal();
            
            // Each sum is rounded to two decimals before formatting; the KAMATA and TOTAL fields
            // are filled even when they are hidden.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"VRED", "POREZ", "UKUPNO", "KAMATA", "TOTAL"});
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED").doubleValue(), 2)).trim());
            txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ").doubleValue(), 2)).trim());
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO").doubleValue(), 2)).trim());
            txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KAMATA").doubleValue(), 2)).trim());
            txtSaldo5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("TOTAL").doubleValue(), 2)).trim());
            
    		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            
            super.printPressed(aControl, aName, aReport);
        }

    }
        
    
    /**
     * Puts the line-level result in the table and sets each column's minimum, preferred and
     * maximum width before the base class finishes the layout.
     */
    protected void configureTablePregled()
    {        
        // A model with no columns, such as one from a query that returned none, leaves the table
        // as it was.
        if (pom_kartica.getColumnCount() == 0)
            return;
        
        tblSpisak.setModel(pom_kartica);
        // Row height is 25 scaled by Procedure.fh, truncated to an int.
        tblSpisak.setRowHeight((int)(25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 100);
        SwingUtil.setColumn(tblSpisak, "OPIS", 80, 165, 300);
        

        // These columns exist only in the RADI variant of the query, so their widths are set only
        // then.
        if(radi)
        {
        	
        	SwingUtil.setColumn(tblSpisak, "BRCRTEZA", 50, 80, 300);
            SwingUtil.setColumn(tblSpisak, "BRNALOGA", 50, 80, 300);
            SwingUtil.setColumn(tblSpisak, "BRPOZICIJE", 50, 80, 300);
            SwingUtil.setColumn(tblSpisak, "TERMIN", 80, 165, 300);
        }
        SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 100);
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM", 30, 45, 100);
        SwingUtil.setColumn(tblSpisak, "KONTO", 30, 45, 100);
        SwingUtil.setColumn(tblSpisak, "JM", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "KOL", 40, 80, 120);
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 40, 80, 120);
        SwingUtil.setColumn(tblSpisak, "VRED", Nazivi.VRIJED(false), 40, 80, 120);
        SwingUtil.setColumn(tblSpisak, "POREZ", 40, 80, 120);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 40, 80, 200);
        // Zero widths keep these columns in the model for the report but give them no space in the
        // table.
        SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OTPREM", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 0, 0, 0);
        
        super.configureTable();
    }

    /**
     * Same as configureTablePregled but for the grouped columns; it reads report, so report must
     * be set before the call.
     */
    protected void configureTableTotal()
    {        
        if (pom_kartica.getColumnCount() == 0)
            return;
        
        tblSpisak.setModel(pom_kartica);
        tblSpisak.setRowHeight((int)(25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 100);
        SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM", 40, 60, 120);
        SwingUtil.setColumn(tblSpisak, "VALUTA", 40, 60, 120);
        SwingUtil.setColumn(tblSpisak, "OTPREM", 30, 50, 100);
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 35, 45, 105);
        SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 80, 125, 300);        
        SwingUtil.setColumn(tblSpisak, "VRED", Nazivi.VRIJED(false), 80, 100, 200);
        SwingUtil.setColumn(tblSpisak, "POREZ", 80, 100, 200);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 200);

        // The plain total hides KAMATA and TOTAL, which the query returns for both total reports.
        if(report.equalsIgnoreCase("IzvPoKomitentimaTotal"))
        	SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
        
        else SwingUtil.setColumn(tblSpisak, "KAMATA", 80, 100, 200);
        if(report.equalsIgnoreCase("IzvPoKomitentimaTotal"))
        	SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
        else
        	SwingUtil.setColumn(tblSpisak, "TOTAL", 80, 100, 200);

        super.configureTable();
    }

    /**
     * Validates fields in screen order and stops with true once it reaches aControl, so leaving a
     * field checks only that field and those above it. On an error it shows a message, moves focus
     * to the faulty field and returns false.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // Leaving the warehouse field skips every check, so an empty or unknown code is reported
        // only when a later field or a report button is used.
        if (aControl == txtSifras)
            return true;
        
        saEkrana();

        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
        	SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
		// Sets the sklaid field as a side effect; an unknown warehouse gives 0 and a refusal.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = (rs.isEmpty()) ? 0 : rs.getIntAtCol("ID");

        if (sklaid == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
        	SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtSifrak)
            return true;

        // A partner code counts as wrong when the lookup left its name empty; code 0 means no
        // partner filter and passes.
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
        	SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        if (aControl == txtSifrau)
            return true;

        // Same rule for the service code and its name field.
        if (sifrau != 0 && txtSifrauNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra usluge !");
            SwingUtil.setFocusTo(txtSifrau, true);
            return false;
        }
        
        // R_Z has no check of its own; it is only a stopping point in the order.
        if (aControl == txtR_Z)
            return true;

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, so a one-day range is allowed; for example, 5 May to 5 May is
		// accepted, but 6 May to 5 May is not.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}


        return true;
    }
    
    /**
     * Filter rows from top to bottom match the order unosIspravanDo checks them; the R_Z row
     * appears only under the pink option.
     */
    protected void layoutComponentsCenter(Container container)
    {
		JPanel content = createGridPane(0, 1);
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

		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluga:", 60));
        row.add(txtSifrau);
        row.add(txtSifrauNatpis);
		content.add(row);


		if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
		{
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
     * Bottom bar with the printer button, the three total labels and the totals fields. The label
     * widths keep the row about the same length for each report: 750 plus one 105-wide field, 550
     * plus three, 350 plus five.
     */
    protected void layoutComponentsSaldo(Container okvir)
	{
		JPanel red1 = createFlowPane();
		boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
		
        red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
       
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 750, 16, Color.red);
        red1.add(lblUkupno1);
        lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
        lblUkupno5 = SwingUtil.createJLabel("Ukupno:", 350, 16, Color.red);
        red1.add(lblUkupno3);
        // Without the interest option the narrowest label and the last two totals fields are never
        // added, so toggling them later has no visible effect.
        if(opcija_kamate)
        	red1.add(lblUkupno5);
        red1.add(txtSaldo1);
        red1.add(txtSaldo2);
        red1.add(txtSaldo3);
        if(opcija_kamate)
        	red1.add(txtSaldo4);
        if(opcija_kamate)
        	red1.add(txtSaldo5);
        // Before any report, only the mid-width label shows, and only when the interest option is
        // off.
        lblUkupno1.setVisible(false);
        lblUkupno3.setVisible(!opcija_kamate);
        okvir.add(red1);
	}
    
}
