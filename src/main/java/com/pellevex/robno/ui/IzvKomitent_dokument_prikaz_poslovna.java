/*
 * Builds a filter form for turnover reports by customer, business unit, document and article, then
 * runs the selected report over either the promet or the predrac tables. initComponents creates
 * the inputs, and the two layout methods place them beside a column of report buttons. Each button
 * carries a report name that printPressed tests with contains. printPressed first calls
 * unosIspravanDo, which calls saEkrana, so the filter fields reflect the screen before the SQL and
 * its parameter list are built. Validation also stores resolved IDs (sklaid, komtid) and the
 * article codes in shared fields that later steps read.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvKomitent_dokument_prikaz_poslovna extends IzvjestajFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Each code field is paired with a read-only Natpis field that a NazivPoKljucuListener fills
	 * with the looked-up name. Validation treats an empty Natpis as an unknown code.
	 */
	private JTextField txtSifras,txtSifrasNatpis;
	private JTextField txtSifratp,txtSifratpNatpis;
	private JTextField txtSifrak,txtSifrakNatpis;
	private JTextField txtSifrapj,txtSifrapjNatpis;
	private JTextField txtVrprom,txtVrpromNatpis;
	private JTextField txtDok;
	/**
	 * txtBarOd takes the typed article key. txtSifranOd and its Natpis are read-only and are
	 * filled by unosIspravanDo with the article code and name resolved from that key.
	 */
	private JTextField txtBarOd,txtSifranOd,txtSifranOdNatpis;
	private JTextField txtBarDo,txtSifranDo,txtSifranDoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Last article keys already resolved; unosIspravanDo repeats the nomen lookup only when the
	 * key differs from these, and resets them to empty when the key field is cleared.
	 */
	private String barOdStari="",barDoStari="";
        
	private int godina=0;
	/**
	 * sifranOd of 0 means no article range in the query; a nonzero value adds both sifranOd and
	 * sifranDo as parameters.
	 */
	private int sifranOd=0;
	private String barOd="";
	private int sifranDo=0;
	private String barDo="";
	/**
	 * Warehouse ID set during validation and passed to the article browse; printPressed reads its
	 * own local sklaid instead.
	 */
	private int sklaid;
	
	/**
	 * sifras, sifratp, sifrak, sifrapj, vrprom and the two dates are copied from the screen by
	 * saEkrana; 0 or null leaves the matching condition out of the WHERE clause.
	 */
	private int sifras = 0;
	private int sifratp = 0;
	private int sifrak = 0;
	/**
	 * Customer ID (not code) resolved from sifrak, used to restrict the business-unit browse and
	 * lookups and as a query parameter.
	 */
	private int komtid = 0;
	private int sifrapj = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int dok = 0;
	/**
	 * Header and line table names spliced into the SQL; printPressed sets them to promet/promets
	 * or predrac/predracs from the radio buttons on every print.
	 */
	private String TABELA="promet ";
	private String TABELAS="promets ";
        
        private JRadioButton radioPromet,radioPredrac;	
	
	/**
	 * godina is taken from the company year after the superclass constructor returns; pack then
	 * sizes the frame to its laid-out contents.
	 */
	public IzvKomitent_dokument_prikaz_poslovna(Application aApp){
		super(aApp);

		setTitle("Prikaz po komitentima i pj");
		godina=Procedure.godina_preduzeca;
		pack();
	}
	
	/**
	 * The coded inputs are wired alike: a ProveraUnosaListener for this frame, a
	 * NazivPoKljucuListener reading NAZIV from SKLA, PUTNIK, KOMT, POSLOVNA or VRSTA by its key
	 * column, and a key listener that opens a browse.
	 */
	protected void initComponents(){
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifratp = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifratp.addFocusListener(new ProveraUnosaListener(this));
		txtSifratp.setDocument(new NumberDocument(3));
		txtSifratpNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifratp.addFocusListener(new NazivPoKljucuListener(txtSifratp, txtSifratpNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtSifratp.addKeyListener(KeyListeners.browsePutnik(txtSifratp, application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtSifrapj = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifrapj.setDocument(new NumberDocument(6));
		txtSifrapj.addFocusListener(new ProveraUnosaListener(this));
		txtSifrapjNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrapj.addFocusListener(new NazivPoKljucuListener(txtSifrapj, txtSifrapjNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
		// The business-unit browse is bound here with komtid as it stands at creation;
		// unosIspravanDo rebinds it with the resolved customer ID.
		txtSifrapj.addKeyListener(KeyListeners.browsePoslovna(txtSifrapj, application, komtid));
		
		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtBarOd = SwingUtil.createSelectAllTextField(35, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// The article browses are bound with the current sklaid and godina; unosIspravanDo rebinds
		// them once the warehouse has been validated.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		// Read-only, so the article code comes only from the lookup in unosIspravanDo, and
		// saEkrana reads it back from here.
		txtSifranOd = SwingUtil.createReadOnlyTextField(35);

		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(230);

		txtBarDo = SwingUtil.createSelectAllTextField(35, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(35);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(230);
		
		txtDok = SwingUtil.createSelectAllTextField(50, true, 4);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
                
                
                // Promet starts selected, so the promet tables are used unless Predračun is
                // chosen.
                radioPromet=SwingUtil.createJRadioButton("Promet", true);
		radioPredrac=SwingUtil.createJRadioButton("Predračun", false);
		
		
	}
	
	/**
	 * The radio group sits on the west of a border pane and a one-column grid of labelled rows on
	 * the east; the row order matches the order in which unosIspravanDo checks fields.
	 */
	protected void layoutComponentsWest(Container aContainer){
                ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioPromet);
                nizopcija.add(radioPredrac);
                
		JPanel panelopcije = createBorderPane();
                panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.WEST);
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:",92));
	    row.add(txtSifras);
	    row.add(txtSifrasNatpis);
	    content.add(row);
		
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Trg. putnik:",92));
	    row.add(txtSifratp);
	    row.add(txtSifratpNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Komitent:",92));
	    row.add(txtSifrak);
	    row.add(txtSifrakNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Pos. jed.:",92));
	    row.add(txtSifrapj);
	    row.add(txtSifrapjNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true),92));
	    row.add(txtVrprom);
	    row.add(txtVrpromNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Broj dok.:",92));
	    row.add(txtDok);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Artikal od:",92));
	    row.add(txtBarOd);
	    row.add(txtSifranOd);
	    row.add(txtSifranOdNatpis);
	    content.add(row);
	    
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Artikal do:",92));
	    row.add(txtBarDo);
	    row.add(txtSifranDo);
	    row.add(txtSifranDoNatpis);
	    content.add(row);


	    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",92));
		row.add(txtDatumOd);
	    row.add(SwingUtil.createJLabel("do :"));
	    row.add(txtDatumDo);
		content.add(row);

                panelopcije.add(content, BorderLayout.EAST);
                aContainer.add(panelopcije);
	}
	
	/**
	 * One button per report; the second argument is the title and the third the report name whose
	 * substrings printPressed uses to pick the sort order and the sign handling.
	 */
	protected void layoutComponentsEast(Container aContainer){
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po komintentu i dokumentu","KomitentDokumentPrikaz")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali po komintentu i dokumentima","Total_komitent_dokument")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali po komitentima","Total_komitent")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po komintentu,pos.jed. i dok","Komt_dok_poslovna_prikaz")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Total po komintentu i pos.jed.","Total_komt_dok_poslovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Totali po pos.jed","Total_komt_poslovna")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Promet po poslovnoj jed i artiklima","PrometPoslovnojArtiklima")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Total po poslovnoj jed i artiklima","TotalPoslovnojArtiklima")));
                // The two Popis reports are offered only while that option is on; their names also
                // contain TotalPoslovnojArtiklima, so they share its post-processing.
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                    content.add(createButton(new IzvStampaPodatakaAction(this,"Popis","TotalPoslovnojArtiklimaPopis")));
                    content.add(createButton(new IzvStampaPodatakaAction(this,"Popis-bez količine","TotalPoslovnojArtiklimaPopisBezKol")));
                }
		aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer){}

	protected void layoutComponentsSouth(Container aContainer){}
	
	/**
	 * Validates, resolves warehouse, customer and business unit, shows the print dialog, builds
	 * and runs the query, adjusts the rows and passes them to PokreniReport.
	 */
	public void printPressed(Component aControl, String aName, String aReport){
        SystemOut.println("PRINT !");
        // Passing the pressed control runs every check, since it matches none of the form fields;
        // saEkrana is refreshed along the way.
        if(!unosIspravanDo(aControl))
            return;
        SystemOut.println("PRINT OK");
        String orderBy = " ";
        CursorTableModel rs;

        if (radioPromet.isSelected()){
           TABELA="promet ";
           TABELAS="promets "; 
        }
        if (radioPredrac.isSelected()){
            TABELA="predrac ";
            TABELAS="predracs ";
        }
        // With a movement type filter the report is swapped to its "1" variant; that name still
        // contains the old one, so the later contains tests match it the same way.
        if(aReport.contains("Komt_dok_poslovna_prikaz") && vrprom != null && vrprom.length()>0){
            aReport = "Komt_dok_poslovna_prikaz1";
        }
        // The company and warehouse-code conditions select the warehouse row that readTab reads;
        // if none is found the ID and code fall back to 0, the name to "" and the warehouse type
        // to "V".
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Only the type "M" changes the data, by removing IZPDV from IZNMALD_B in the
        // Total_komt_dok_poslovna report.
        String vrsta_skladista = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "V";
        
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("sifrak", sifrak);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        // Nothing is queried unless the dialog's execute returns true; its title and printer
        // choices are carried into the report.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        if(sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // The customer row is looked up by code, with the company condition only under
            // Opcije.komtpred; the business unit is then looked up by that customer ID plus its
            // code, and either ID is 0 when not found.
            if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = findCol("komt", "ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", sifrapj);
            rs = findCol("poslovna", "ID");
            int poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // Parameters must follow the placeholder order in the SQL, and each is guarded by the
            // same condition as its fragment. For example, a warehouse and customer 12 with no
            // other filters give [sklaid, komtid, datumOd, datumDo], with godina after sklaid when
            // Opcije.viseGodina is on.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina)params.add(godina);
            if(vrprom != null) params.add(vrprom);
            if(dok != 0) params.add(dok);
            if(sifratp != 0) params.add(sifratp);
            if(sifrak != 0) params.add(komtid);
            if(sifrapj != 0) params.add(poslovnaid);
            // Validation has already ensured sifranOd is not above sifranDo, so the BETWEEN range
            // is ordered.
            if(sifranOd != 0){
                params.add(sifranOd);
                params.add(sifranDo);
            }
            params.add(datumOd);
            params.add(datumDo);
                        
            // Later tests overwrite earlier ones, and some names contain others.
            // TotalPoslovnojArtiklimaPopis first gets P.POSLOVNAID,N.SIFRA and then ends with
            // P.POSLOVNAID,N.NAZIV,N.SIFRA.
            if (aReport.contains("KomitentDokumentPrikaz") || aReport.contains("Total_komitent_dokument") || aReport.contains("Total_komitent")){
               orderBy = " P.KOMTID,P.DOK ";
            }
            if (aReport.contains("Komt_dok_poslovna_prikaz") || aReport.contains("Total_komt_dok_poslovna") || aReport.contains("Total_komt_poslovna") ){
               orderBy = " P.KOMTID,P.POSLOVNAID,P.DOK ";
            }
            if (aReport.contains("PrometPoslovnojArtiklima")){
               orderBy = " P.POSLOVNAID,N.SIFRA,P.DPO ";
            }
            if (aReport.contains("TotalPoslovnojArtiklima")){
               orderBy = " P.POSLOVNAID,N.SIFRA ";
            }
            if (aReport.contains("TotalPoslovnojArtiklimaPopis")){
               orderBy = " P.POSLOVNAID,N.NAZIV,N.SIFRA ";
            }
            if (aReport.contains("TotalPoslovnojArtiklimaPopisBezKol")){
               orderBy = " P.POSLOVNAID,N.NAZIV,N.SIFRA ";
            }
            // The same column feeds both the DPO alias and the date range filter. It is P.DPO
            // unless Dodatak.hit_auto() is on and the type is VR or PL in any case, which switches
            // to PS.ROK_TRAJANJA.
            String opcije_datum="P.DPO";
            if (Dodatak.hit_auto() && vrprom != null && (vrprom.equalsIgnoreCase("VR") || vrprom.equalsIgnoreCase("PL"))){
               opcije_datum = "PS.ROK_TRAJANJA";
            }
			// Quantity, amount and discount are each selected twice, as _A and _B, so the loop can
			// clear one side per row. The line join uses PROMETID or PREDRACID depending on
			// TABELA, and P.KOMTID != 0 drops documents without a customer.
			String sql = "select N.SIFRA SIFRAN,S.SIFRA SIFRAS,(PS.IZNMALD)IZNMALD_A,(PS.IZNMALD)IZNMALD_B,P.VRPROM,PS.RBR,"+
						"  K.SIFRA SIFRAK,(K.NAZIV)KOMT_NAZ, P.DOK, "+opcije_datum+" as DPO,(PS.IZNOSRAB)IZNOSRAB_A,(PS.IZNOSRAB)IZNOSRAB_B,(ME.NAZIV)MJESTO,"+
			                           " (S.SIFRA)PRS,P.RACUN,PS.MALCEN,(PS.KOL)KOL_A,(PS.KOL)KOL_B,(N.NAZIV)NOM_NAZIV,PS.RBR,PS.RABVEL,K.PUTNIK, "+
			                           " POS.SIFRA  POSLOVNA,(POS.NAZIV)POS_NAZIV,V.STRANA,V.KOEF,PS.IZPDV,N.SIFRA ARTIKAL,N.NAZIV NAZIV_ARTKLA,N.JM"+
			         " from "+TABELA+" as P "+
			           " LEFT OUTER JOIN "+TABELAS+" AS PS ON "+(TABELA.contains("promet")?"PS.PROMETID = ":"PS.PREDRACID = ")+"P.ID "+ 
							" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+
			                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
			                " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"+
							" LEFT OUTER JOIN mesto AS ME  ON K.MESTO = ME.SIFRA "+
			                " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"+
			                " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+
			            " where P.SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+
			                              (vrprom != null ? " AND P.VRPROM = ? " : "")+
			                              (dok != 0 ? " and P.DOK = ? " : "")+
                                                      (sifratp != 0 ? " and K.PUTNIK = ? " : "")+
			                              (sifrak != 0 ? " and P.KOMTID = ? " : "")+
					               "AND P.KOMTID != 0 "+
					                      (sifrapj != 0 ? " and P.POSLOVNAID = ? " : "")+
					                      (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")+
					               " AND "+opcije_datum+" between ? and ? "+ 
					  " order by  "+orderBy;

            // The parameter list is bound in order to the question marks of the assembled SQL.
            CursorTableModel tm = DataCollector.vratiKursorZa(sql, params);
            SystemOut.println("Promet-izv["+tm.toString()+"]:");
            SystemOut.println("Promet-izv["+tm+"]:");
			// Split quantities and amounts into input (A) and output (B) columns by side; KOEF -1 reverses the sign
			for(int i=0;i<tm.getRowCount();i++){
				// STRANA comes from the vrsta join on the movement type. Because the side tests
				// overlap, N and F clear both sides.
				String strana = tm.getStringAtCol(i,"STRANA");
				// For example, "U" keeps KOL_A and IZNMALD_A and clears the B columns, "I" or "R"
				// keeps only B, and a side with none of these letters keeps both.
				if (strana.contains("U") || strana.contains("N") || strana.contains("F")){
					tm.setValueAt(0.00, i, "KOL_B");
					tm.setValueAt(0.00, i, "IZNMALD_B");
				}
				if (strana.contains("I") || strana.contains("R") || strana.contains("N") || strana.contains("F")){
					tm.setValueAt(0.00, i, "KOL_A");
					tm.setValueAt(0.00, i, "IZNMALD_A");
				}
				// Runs before the KOEF sign flip, so a flipped row is negated after VAT is
				// removed. For example, IZNMALD_B 120 with IZPDV 20 becomes 100, then -100 when
				// KOEF is -1.
				if (vrsta_skladista.equalsIgnoreCase("M") && aReport.contains("Total_komt_dok_poslovna")){
					tm.setValueAt(tm.getDoubleAtCol(i,"IZNMALD_B") - tm.getDoubleAtCol(i,"IZPDV"), i, "IZNMALD_B");
				}
				// KOEF -1 negates all four A/B columns. IZNOSRAB_B is negated only for the listed
				// reports, and IZNOSRAB_A is never negated.
				if (tm.getIntAtCol(i, "KOEF")== -1){
					tm.setValueAt(tm.getDoubleAtCol(i,"KOL_A") * -1, i, "KOL_A");
					tm.setValueAt(tm.getDoubleAtCol(i,"IZNMALD_A") * -1, i, "IZNMALD_A");
					tm.setValueAt(tm.getDoubleAtCol(i,"KOL_B") * -1, i, "KOL_B");
					tm.setValueAt(tm.getDoubleAtCol(i,"IZNMALD_B") * -1, i, "IZNMALD_B");
					if (aReport.contains("Komt_dok_poslovna_prikaz") || aReport.contains("Total_komt_dok_poslovna") || aReport.contains("Total_komt_poslovna") ||
						aReport.contains("TotalPoslovnojArtiklima")){
						tm.setValueAt(tm.getDoubleAtCol(i,"IZNOSRAB_B") * -1, i, "IZNOSRAB_B");
					}
				}
			}
			// The adjusted model, the header parameters and the dialog's printer choices go to
			// PokreniReport.
			new PokreniReport(aReport, tm, paramsMap,application, sd.naStampac, sd.stampacOpciono);
        }
	}
		
	/**
	 * Invalid or empty numbers parse to 0 and an empty type becomes null. An empty article key
	 * becomes "0", which later yields code 0. The article codes are read back from the read-only
	 * code fields, so they hold what the last validation wrote there.
	 */
	@Override
	public void saEkrana(){
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		sifratp = NumberUtil.strToIntDef(txtSifratp.getText().trim(),0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		sifrapj = NumberUtil.strToIntDef(txtSifrapj.getText().trim(),0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());

		barOd=txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo=txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	/**
	 * Checks fields in form order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only the fields above it. A control matching no field runs every check.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl){
		// Leaving the warehouse field skips all checks, including reading the screen.
		if(aControl == txtSifras)return true;
        saEkrana();
        
        if(sifras == 0){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
    		return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        // The warehouse must exist. Under ovlascenje 4 any found warehouse passes; otherwise its
        // OZNAKA must not be "C". Every other case ends in the else branch with an error.
        if(result && (!result || Procedure.ovlascenje == 4 ||!rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))){
            if(txtSifrasNatpis.getText().length() == 0){
            	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
    			return false;
            }
            if(aControl == txtSifratp)return true;
            // Leaving the customer field presets the whole company year, 01.01 to 31.12,
            // overwriting any dates already typed, and returns before the customer code is
            // checked.
            if(aControl == txtSifrak){
                txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);            	
            	return true;
            }
            	
            if(sifrak != 0 && txtSifrakNatpis.getText().length() == 0){
            	SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
                SwingUtil.setFocusTo(txtSifrak, true);
    			return false;
            }
            // Before the business-unit code is entered, the customer ID is resolved and the browse
            // is rebound with WHERE KOMTID set to it, so it lists only that customer's units.
            if(aControl == txtSifrapj){
                if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                CursorTableModel rs1 = findCol("komt", "ID");
                komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

            	BrowseListener.razvezi(txtSifrapj);
            	BrowseListener.povezi(txtSifrapj, "POSLOVNA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE KOMTID=",komtid}, application,"registar.poslovne");
            	return true;
            }
            // The business unit is resolved against the komtid stored earlier, and its name field
            // is refilled here so that an empty name marks a code this customer does not have.
            if(sifrapj != 0){
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", sifrapj);
                CursorTableModel rs1 = readTab("poslovna");
                boolean result1 = !rs1.isEmpty();
                txtSifrapjNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                if(txtSifrapjNatpis.getText().length() == 0){
                	SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                    SwingUtil.setFocusTo(txtSifrapj, true);
        			return false;
                }
            }
            
            if(aControl == txtVrprom)return true;
            if(vrprom != null && txtVrpromNatpis.getText().length() == 0){
            	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+"!");
                SwingUtil.setFocusTo(txtVrprom, true);
    			return false;
            }

            // Rebinds the article browse now that sklaid and godina reflect the validated
            // warehouse.
            if(aControl == txtBarOd){
            	KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            	return true;
            }
            // When nomen has no row for the key, the key itself is parsed as the article code. For
            // example, "1234" gives 1234, while a non-numeric key gives 0, which drops the range.
            if(txtBarOd.getText().length()>0){
            	if(!barOd.equalsIgnoreCase(barOdStari)){
	            	barOdStari = barOd;
	            	dodajUslov("ID", Procedure.nadjiNomenId(barOd));
	                 rs = readTab("nomen");
	                 result = !rs.isEmpty();
	                 sifranOd=result?rs.getIntAtCol("SIFRA"):0;
	                 txtSifranOd.setText(result?rs.getStringAtCol("SIFRA"):"");
	                 txtSifranOdNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");
	
	                 if(rs.isEmpty()){
	                     sifranOd = NumberUtil.strToIntDef(barOd, 0);
	                     txtSifranOd.setText(sifranOd+"");
	                     txtSifranOdNatpis.setText("");
	                 }
            	}
            }else{
                // An empty key was turned into "0" by saEkrana, so sifranOd becomes 0 and no
                // article range is applied.
                barOdStari = "";
                sifranOd = NumberUtil.strToIntDef(barOd, 0);
                txtSifranOd.setText(sifranOd+"");
                txtSifranOdNatpis.setText("");
            }

            if(aControl == txtBarDo){
            	// Prefills the upper key with the lower one, so a single article is the default
            	// range, and selects it for overtyping.
            	txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
            	txtBarDo.selectAll();
            	KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            	return true;
            }
            if(txtBarDo.getText().length()>0){
            	if(!barDo.equalsIgnoreCase(barDoStari)){
	            	barDoStari = barDo;
	            	dodajUslov("ID", Procedure.nadjiNomenId(barDo));
	                rs = readTab("nomen");
	                result = !rs.isEmpty();
	                if (result){
	                    sifranDo=result?rs.getIntAtCol("SIFRA"):0;
	                    txtSifranDo.setText(result?rs.getStringAtCol("SIFRA"):"");
	                    txtSifranDoNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");
	                }else{
	                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
	                    txtSifranDo.setText(sifranDo+"");
	                    txtSifranDoNatpis.setText("");
	                }
            	}
            }else{
                barDoStari = "";
                sifranDo = NumberUtil.strToIntDef(barDo, 0);
                txtSifranDo.setText(sifranDo+"");
                txtSifranDoNatpis.setText("");
            }
            // An empty upper key gives 0. For example, a lower code of 1234 with no upper key
            // fails here, because 1234 > 0.
            if(sifranOd > sifranDo){
            	SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
                SwingUtil.setFocusTo(txtBarDo, true);
    			return false;
            }

            // The document number field has no check of its own.
            if(aControl == txtDok)return true;

            if(aControl == txtDatumOd)return true;
            if(datumOd == null){
            	SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
                SwingUtil.setFocusTo(txtDatumOd, true);
    			return false;
            }
            if(aControl == txtDatumDo)return true;
            if(datumDo == null){
            	SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
                SwingUtil.setFocusTo(txtDatumDo, true);
    			return false;
            }
            // Equal dates pass, so a one-day range is allowed.
            if(datumOd.after(datumDo)){
            	SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
    			return false;
            }
            return true;
        }else{
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
    		return false;
        }
    }
}
