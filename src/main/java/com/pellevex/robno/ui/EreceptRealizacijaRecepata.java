/*
 * Swing screen that lists eRecept rows not yet marked realized for one warehouse, article code
 * range and date range, and reports them to the eRecept service. saEkrana copies field text into
 * the filter fields, and unosIspravanDo checks them in form order and resolves the warehouse id
 * and article codes. printPressed then runs one of two service actions, rebuilds the pom_kartica
 * grid with its SQL query, and passes it to configureTable and PripremiReport. The service
 * credentials are read again from ./JSet.properties on each service action.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.PropertyResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class EreceptRealizacijaRecepata extends IzvjestajMrezaFrame 
{
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Input fields; the Natpis, Vrsta and Sifran fields are read-only and are filled by lookups,
	 * not typed by the user.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtBarOd, txtSifranOd, txtSifranOdNatpis;
	private JTextField txtBarDo, txtSifranDo, txtSifranDoNatpis;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * Filter values parsed by saEkrana; 0 in sifras or sifranDo means the value is not set.
	 */
	private int godina = 0, sifras = 0;
	private int sifranOd = 0, sifranDo = 0;
	private String barOd = "", barDo = "";
	private Date datumOd = null, datumDo = null;
        
        /**
         * Id of the warehouse row found in unosIspravanDo; it stays 0 until a lookup succeeds and
         * is the first SQL parameter.
         */
        private int sklaid;
        /**
         * Last article value that was looked up, so the nomen table is read again only when the
         * typed value changes.
         */
        private String barOdStari = "", barDoStari="";

    public EreceptRealizacijaRecepata(Application aApp) 
    {
        super( aApp, 870, 380 );
        setTitle( "Realizacija unijetih eRecepata" );
        // godina is taken once, when the frame is built, and is used both for the article browse
        // and as the optional GODINA query parameter.
        godina = Procedure.godina_preduzeca;
        super.panelC.setBackground(new Color(246,160,41));
          super.panelE.setBackground(new Color(246, 160, 41));
          super.panelS.setBackground(new Color(246, 160, 41));
         super.panelW.setBackground(new Color(246, 160, 41));
         super.pnlUnos.setBackground(new Color(246, 160, 41));
        pack();
    }
        @Override
    protected void initComponents()
    {
        Color boja = new Color(241, 191, 122);
      
        // Warehouse code field; NumberDocument(3) limits it to three digits.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(353, 2, Color.black, boja);
        // Two NazivPoKljucuListener instances on the same field fill the name and the
        // VRSTA_SKLADISTA value from the same SKLA row when focus leaves it.
        txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV" ) );		
        txtSifras.addKeyListener(KeyListeners.browseSkla( txtSifras, application ));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27, 2, Color.black, boja );
        txtSifras.addFocusListener( new NazivPoKljucuListener( txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA" ) );
 
        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // sklaid is still 0 here; unosIspravanDo binds the browse again once the warehouse id is
        // known.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        
        // Article code and name beside each range field are filled only by unosIspravanDo, from
        // the nomen lookup.
        txtSifranOd = SwingUtil.createReadOnlyTextField(40, 4, Color.black, boja );
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(285, 2, Color.black, boja );

        txtBarDo = SwingUtil.createSelectAllTextField(90, true );
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        
        txtSifranDo = SwingUtil.createReadOnlyTextField(40, 4, Color.black, boja );
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(285, 2, Color.black, boja );

        // Date fields use DateDocument, and the text is parsed by Util.strToDate in saEkrana.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true );
        txtDatumOd.setDocument( new DateDocument() );
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true );
        txtDatumDo.setDocument( new DateDocument() );
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }
    @Override
    protected void layoutComponentsWest( Container aContainer )
    {
    }
   @Override
    protected void layoutComponentsEast( Container aContainer )
    {
        // The two buttons pass the report names that printPressed tests for,
        // EreceptNerealizovaniRecepti and realizacija.
        JPanel panelpolja = createGridPane(0, 1 );

        panelpolja.add(createButton( new DoActionMreza(this, "Nerealizovani recepti", "EreceptNerealizovaniRecepti") ) );
        panelpolja.add(createButton( new DoActionMreza(this, "Realizacija", "realizacija") ) );
       
        aContainer.add( panelpolja );

    }
    @Override
    protected void layoutComponentsCenter(Container aContainer)
    {
        JPanel panelpolja = createGridPane(0, 1 );
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 92, Color.black));
        row.add( txtSifras );
        row.add( txtSifrasNatpis );
        row.add(txtSifrasVrsta);
        panelpolja.add( row );
    
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 92, Color.black));
        row.add( txtBarOd );
        row.add( txtSifranOd );
        row.add( txtSifranOdNatpis );
        panelpolja.add( row );
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 92, Color.black));
        row.add( txtBarDo );
        row.add( txtSifranDo );
        row.add( txtSifranDoNatpis );
        panelpolja.add( row );
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92, Color.black));
        row.add( txtDatumOd );
        row.add(SwingUtil.createJLabel("do:", 36, Color.black));
        row.add( txtDatumDo);
        panelpolja.add( row );
        
        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsSaldo( Container aContainer )
    {
        JPanel row = createFlowPane();
        // Printer-selection button, tied to txtSifras, beside a blank red label that fills the
        // rest of the row.
        row.add( createButton( new StampacAction(this, "\u0160tampa\u010d", txtSifras) ) );
        row.add(SwingUtil.createJLabel( " ", 875, 22, Color.red ));
        aContainer.add( row );
    }
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    }
     @Override
    protected void configureTable() 
    {
        // The model is set only when the grid has columns, so the table is not reconfigured before
        // the first query has run.
        if ( pom_kartica.getColumnCount() != 0 ){
            tblSpisak.setModel( pom_kartica );
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            
            SwingUtil.setColumn( tblSpisak, "RBR", 25, 35, 85 );
            SwingUtil.setColumn( tblSpisak, "PIN", 20, 85, 185 );
            SwingUtil.setColumn( tblSpisak, "DOK", 30, 45, 185 );
            SwingUtil.setColumn( tblSpisak, "RED", 25, 35, 185 );
            SwingUtil.setColumn( tblSpisak, "DATUM", 40, 65, 185 );
            SwingUtil.setColumn( tblSpisak, "SIFRA", 40, 65, 185 );
            SwingUtil.setColumn( tblSpisak, "FOND", 40, 65, 185 );
            SwingUtil.setColumn( tblSpisak, "NAZIV", 60, 105, 255 );
            SwingUtil.setColumn( tblSpisak, "PROIZ", 70, 175, 205 );
            SwingUtil.setColumn( tblSpisak, "OBLIK", 30, 70, 280 );
            SwingUtil.setColumn( tblSpisak, "DOZA", 30, 50, 220 );
            SwingUtil.setColumn( tblSpisak, "PAK", 50, 70, 220 );
           	
                // Columns of width 0 stay in the model because the realizacija branch reads their
                // values for each selected row when it calls the service.
                SwingUtil.setColumn(tblSpisak, "USTANOVA_UID", 0, 0, 0); 
                SwingUtil.setColumn(tblSpisak, "RECEPT_UID", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROIZVOD_UID", 0, 0, 0); 
                SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PARAM_O_06", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PARAM_O_07", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
                // O is the selection column; printPressed sends only rows where it is true.
                SwingUtil.setColumn(tblSpisak, "O", 10, 20, 40);
	}
        super.configureTable();
    }
    
    @Override
    public void printPressed( Component aControl, String aName, String aReport )
    {
        // Nothing runs unless every field passes the checks in unosIspravanDo; it also sets
        // sklaid, which the query below needs.
        if ( ! unosIspravanDo( aControl ) )
            return;
        // eLijekoviPrijem loads the product list from the service into the elijek table and
        // returns without rebuilding the grid or preparing a report.
        if(aReport.equalsIgnoreCase("eLijekoviPrijem")){
            String ereceptKorisnikIme=null;
            String ereceptKorisnikSifra=null;
            String ereceptSoapServisRecept = null;
            // The user name counts only when all three keys are present: a missing password key or
            // service key sets it back to null, so no service call is made. A read error is
            // printed, and the null values are kept.
            if (new File("./JSet.properties").exists()) {
                try {
                    PropertyResourceBundle rb = new PropertyResourceBundle(
                            new FileInputStream("./JSet.properties"));
                    if (rb.containsKey("ereceptKorisnikIme")) {
                        ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
                        if (rb.containsKey("ereceptKorisnikSifra")) {
                            ereceptKorisnikSifra = rb.getString("ereceptKorisnikSifra");
                            if (rb.containsKey("ereceptSoapServisRecept")) {
                                ereceptSoapServisRecept = rb.getString("ereceptSoapServisRecept");
                            } else {
                                ereceptKorisnikIme = null;
                                ereceptKorisnikSifra = null;
                            }

                        } else {
                            ereceptKorisnikIme = null;
                        }
                    } 
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        if(ereceptKorisnikIme!=null){
            // The service is asked once per distinct ATC in the lijekovi table, so the number of
            // calls grows with the number of ATC values.
            CursorTableModel cursorAtc = DataCollector.vratiKursorZa("SELECT DISTINCT ATC FROM lijekovi", null);
            for(int i = 0; i<cursorAtc.getRowCount(); i++){
            CursorTableModel cursorProizvod = Procedure.ereceptListaProizvoda(ereceptKorisnikIme, ereceptKorisnikSifra, "", cursorAtc.getStringAtCol(i, "ATC"), "", ereceptSoapServisRecept);
            if(!cursorProizvod.isEmpty()){
                for(int j=0; j<cursorProizvod.getRowCount(); j++){
                // The methods are called on UnosFrame by class name; each product row gets its
                // condition and values set, and then one insertTab call.
                UnosFrame.dodajUslov("PROIZVOD_UID", cursorProizvod.getIntAtCol(j, "proizvod_uid"));
                UnosFrame.dodajUpis("PROIZVOD_NAZIV", cursorProizvod.getStringAtCol(j, "proizvod_naziv"));
                // The package composition is split at the first comma: for example, "10 mg, 30
                // tbl" gives DOZA "10 mg" and PAK "30 tbl". Without a comma, both DOZA and PAK get
                // the whole text.
                UnosFrame.dodajUpis("DOZA", cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").contains(",")? cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").substring(0, cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").indexOf(",")).trim():cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja"));
                UnosFrame.dodajUpis("PAK", cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").contains(",")? cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").substring(cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja").indexOf(",")+1).trim():cursorProizvod.getStringAtCol(j, "kvantitativni_sastav_orginalnog_pakovanja"));
                UnosFrame.dodajUpis("PROIZVOD_OBLIK_NAZIV", cursorProizvod.getStringAtCol(j, "proizvod_oblik_naziv"));
                UnosFrame.dodajUpis("PROIZVODJAC_NAZIV", cursorProizvod.getStringAtCol(j, "proizvodjac_naziv"));
                UnosFrame.dodajUpis("PROIZVOD_ATC", cursorProizvod.getStringAtCol(j, "proizvod_atc"));
                UnosFrame.dodajUpis("FOND_SIFRA", cursorProizvod.getIntAtCol(j, "fond_sifra"));
                UnosFrame.insertTab("elijek");
                
                }
            }
            }
        }
        return;
        }else if(aReport.equalsIgnoreCase("realizacija") && !pom_kartica.isEmpty()){
             String ereceptKorisnikIme=null;
            String ereceptKorisnikSifra=null;
            String ereceptSoapServisRecept = null;
            if (new File("./JSet.properties").exists()) {
                try {
                    PropertyResourceBundle rb = new PropertyResourceBundle(
                            new FileInputStream("./JSet.properties"));
                    if (rb.containsKey("ereceptKorisnikIme")) {
                        ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
                        if (rb.containsKey("ereceptKorisnikSifra")) {
                            ereceptKorisnikSifra = rb.getString("ereceptKorisnikSifra");
                            if (rb.containsKey("ereceptSoapServisRecept")) {
                                ereceptSoapServisRecept = rb.getString("ereceptSoapServisRecept");
                            } else {
                                ereceptKorisnikIme = null;
                                ereceptKorisnikSifra = null;
                            }

                        } else {
                            ereceptKorisnikIme = null;
                        }
                    } 
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if(ereceptKorisnikIme!=null){
                for(int i = 0; i<pom_kartica.getRowCount(); i++){
               // Only checked rows are sent. The arguments come from the hidden columns, and KOL
               // already holds the capped quantity computed by the query.
               if(pom_kartica.getBooleanAtCol(i, "O")){
                    CursorTableModel odgovorRealizacije = Procedure.ereceptIzdajRecept(ereceptKorisnikIme, ereceptKorisnikSifra, pom_kartica.getStringAtCol(i, "USTANOVA_UID"), pom_kartica.getStringAtCol(i, "RECEPT_UID"), pom_kartica.getStringAtCol(i, "PIN"), pom_kartica.getStringAtCol(i, "PROIZVOD_UID"), pom_kartica.getStringAtCol(i, "KOL"), pom_kartica.getStringAtCol(i, "PARAM_O_06"), pom_kartica.getStringAtCol(i, "PARAM_O_07"), ereceptSoapServisRecept);
                   // A response with at least one row counts as success; only then is the local
                   // erecept row, keyed by PROMETID and the line number held in RED, set to
                   // REALIZOVAN D along with the user, the current time and the service user.
                   if(odgovorRealizacije.getRowCount()>0){
                        dodajUslov("PROMETID", pom_kartica.getIntAtCol(i, "PROMETID"));
                        dodajUslov("RBR", pom_kartica.getStringAtCol(i, "RED"));
                        dodajUpis("REALIZOVAN", "D");
                        dodajUpis("SIFKOR_R", Procedure.sifra_korisnika);
                        dodajUpis("DATUM_R", new Date());
                        dodajUpis("KORISNIK_IME_R", ereceptKorisnikIme);
                        // The password is not stored as typed; the value written is what
                        // Procedure.ereceptSazetakSifre returns for it.
                        dodajUpis("KORISNIK_SIFRA_R", Procedure.ereceptSazetakSifre(ereceptKorisnikSifra));
                        insertTab("erecept");
                    }
                
                }
                }
            }
             // After realization, the grid is rebuilt as the unrealized list, so rows marked
             // realized drop out because of the REALIZOVAN='N' filter.
             aReport="EreceptNerealizovaniRecepti";
        }
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);

        // Parameters are added in the order of the ? marks in the WHERE clause: sklaid, then
        // GODINA only with Opcije.viseGodina, then the code range only when sifranDo is not 0,
        // then the two dates. Any change to the SQL conditions must keep this order.
        ArrayList params = new ArrayList();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        params.add(datumOd);
        params.add(datumDo);

        // @b is reset to 0 by the derived table b and incremented for each row, which numbers the
        // rows 1, 2, 3 and so on as RBR. The constant 1 makes every row selected.
        String sql = "SELECT  1 O, CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.PIN, T.DOK,T.RED, T.DATUM, T.SIFRA, T.FOND, T.NAZIV, T.PROIZ,T.OBLIK, T.DOZA, T.PAK, T.USTANOVA_UID,T.RECEPT_UID, T.PROIZVOD_UID, T.KOL, T.PARAM_O_06, T.PARAM_O_07, T.PROMETID FROM (SELECT @b:=0)b,";
        // When the issued PS.KOL is larger than the prescribed quantity, the prescribed product id
        // and quantity are used instead. For example, issuing 3 against a prescription of 2 sends
        // KOL 2 with PROIZVOD_ID_PROPISAN.
        sql += "(SELECT ER.RECEPT_PIN PIN, P.DOK, PS.RBR RED, P.DPO DATUM, N.SIFRA, EL.FOND_SIFRA FOND, EL.PROIZVOD_NAZIV NAZIV, EL.PROIZVODJAC_NAZIV PROIZ,EL.PROIZVOD_OBLIK_NAZIV OBLIK, EL.DOZA, EL.PAK,  ER.USTANOVA_UID,ER.RECEPT_UID, IF(PS.KOL>ER.PROIZVOD_KOLICINA_PROPISAN,ER.PROIZVOD_ID_PROPISAN,ER.PROIZVOD_UID)PROIZVOD_UID, IF(PS.KOL>ER.PROIZVOD_KOLICINA_PROPISAN,ER.PROIZVOD_KOLICINA_PROPISAN,PS.KOL)KOL, ER.PARAM_O_06, ER.PARAM_O_07, ER.PROMETID ";
        
        sql += " FROM erecept ER left outer join elijek EL on EL.PROIZVOD_UID=ER.PROIZVOD_UID ";
        sql += " left outer join nomen N on EL.PROIZVOD_UID=N.ELIJEKID ";
        sql += " LEFT OUTER JOIN promets PS ON ER.PROMETID=PS.PROMETID AND ER.RBR=PS.RBR";
        sql += " LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID";
        // sifranDo of 0 drops the article-code condition, so all articles are listed. Only erecept
        // rows with REALIZOVAN='N' are kept.
        sql += " where P.SKLAID = ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "") +" AND ER.REALIZOVAN='N' ";
        sql += " AND (P.DPO BETWEEN ? and ? )";
        
        // The ORDER BY inside the derived table is paired with the largest LIMIT MySQL accepts, so
        // no rows are cut and the row numbers follow the order DPO, DOK, line.
        sql += " order by P.DPO, P.DOK, PS.RBR LIMIT 18446744073709551615)T ORDER BY RBR";
         pom_kartica = DataCollector.vratiKursorZa(sql, params,new Integer[] { 0 });
         // Every row is checked again after loading, so realizacija sends all listed rows unless
         // the user unchecks some of them.
         for(int i = 0; i<pom_kartica.getRowCount(); i++){
            pom_kartica.setValueAt(true, i, "O");
         }
         super.panelS.repaint();
        report = aReport;
        // The report title is looked up for the report name that is finally used, which after a
        // realization is EreceptNerealizovaniRecepti.
        naslov = Procedure.vratiNaslovReporta( report, aName );
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi( report, pom_kartica, paramsMap, application);
        super.printPressed( aControl, aName, aReport );
    }
    
    @Override
    public void saEkrana()
    {
        // Text that cannot be parsed becomes 0. Empty article fields become "0" so they can be
        // compared with barOdStari and barDoStari.
        sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(), 0 );
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef( txtSifranOd.getText().trim(), 0 );
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef( txtSifranDo.getText().trim(), 0 );
        datumOd = Util.strToDate( txtDatumOd.getText().trim() );
        datumDo = Util.strToDate( txtDatumDo.getText().trim() );
    }

    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // aControl marks how far checking goes: the fields before it in form order are checked,
        // and reaching it returns true. For the warehouse field nothing is checked.
        if ( aControl == txtSifras )
            return true;

        saEkrana();
        if (sifras == 0) 
        {
            SwingUtil.prikaziNeispravanUnos( this, "Šifru skladišta je neophodno unijeti." );
            SwingUtil.setFocusTo( txtSifras, true );
            return false;
        }
        // Warehouse lookup by company and code; the row id becomes sklaid, and a miss leaves it 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
 
        CursorTableModel rs = readTab("skla");
        boolean result = ! rs.isEmpty();
        sklaid = ! rs.isEmpty() ? rs.getIntAtCol( "ID" ) : 0; 
        // The warehouse is accepted when it exists and either the user's ovlascenje is 4 or its
        // OZNAKA is not C. Otherwise the final else shows an error.
        if ( result && ( Procedure.ovlascenje == 4 || ! rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C") ) ) 
        {
            // An empty name means the NazivPoKljucuListener lookup found nothing for the typed
            // code.
            if(txtSifrasNatpis.getText().length() == 0){
                SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            //artikal od
            if (aControl == txtBarOd) 
            {
                // Reaching the from-article field fills the dates with the first and last day of
                // the company year and binds the browse to the sklaid just found.
                txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
                KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                return true;
            }
            // The lookup runs only when the value has changed. A miss treats the typed value as
            // the article code itself: "125" gives 125, and a value that is not a number gives 0.
            if (txtBarOd.getText().length() > 0 && ! barOd.equalsIgnoreCase(barOdStari) ) 
            {
                barOdStari = barOd;
                // The nomen row is found by the id that Procedure.nadjiNomenId returns for the
                // typed value, and its SIFRA and NAZIV fill the read-only fields.
                dodajUslov( "ID", Procedure.nadjiNomenId( barOd ) );
                CursorTableModel rs1 = readTab( "nomen" );
                boolean result1 = ! rs1.isEmpty();
                if (result1)
                {
                    sifranOd = result1 ? rs1.getIntAtCol( "SIFRA" ) : 0;
                    txtSifranOd.setText( result1 ? rs1.getStringAtCol( "SIFRA" ) : "" );
                    txtSifranOdNatpis.setText( result1 ? rs1.getStringAtCol( "NAZIV" ) : "" );
                }
                else
                {
                    sifranOd = NumberUtil.strToIntDef( barOd, 0 );
                    txtSifranOd.setText( sifranOd+"" );
                    txtSifranOdNatpis.setText( "" );
                }
            }
            else if (txtBarOd.getText().length() == 0)
            {
                // Clearing the field also clears the cached value, so typing the same value again
                // triggers a new lookup.
                barOdStari = "";
                sifranOd = 0;
                txtSifranOd.setText( "" );
                txtSifranOdNatpis.setText( "" );
            }
                
            //artikal do
            if (aControl == txtBarDo) 
            {
                txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
                // Reaching the to-article field fills it with the from value, so a single article
                // is the default range.
                txtBarDo.setText( txtBarOd.getText().length() > 0 ? barOd : "" );
                txtBarDo.selectAll();
                KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                return true;
            }
            // The same lookup as the from article, using barDoStari as its cache.
            if (txtBarDo.getText().length() > 0 && ! barDo.equalsIgnoreCase(barDoStari) ) 
            {
                barDoStari = barDo;
                dodajUslov( "ID", Procedure.nadjiNomenId( barDo ) );
                CursorTableModel rs1 = readTab( "nomen" );
                boolean result1 = ! rs1.isEmpty();
                if (result1)
                {
                    sifranDo = result1 ? rs1.getIntAtCol( "SIFRA" ) : 0;
                    txtSifranDo.setText( result1 ? rs1.getStringAtCol( "SIFRA" ) : "" );
                    txtSifranDoNatpis.setText( result1 ? rs1.getStringAtCol( "NAZIV" ) : "" );
                }
                else
                {
                    sifranDo = NumberUtil.strToIntDef( barDo, 0 );
                    txtSifranDo.setText( sifranDo+"" );
                    txtSifranDoNatpis.setText( "" );
                }
            }
            else if (txtBarDo.getText().length() == 0)
            {
                barDoStari = "";
                sifranDo = 0;
                txtSifranDo.setText( "" );
                txtSifranDoNatpis.setText( "" );
            }
            // A reversed range is rejected: from 150 and to 120 fails. Equal codes are allowed and
            // select one article.
            if( sifranOd > sifranDo )
            {
                SwingUtil.prikaziNeispravanUnos( this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla." );
                SwingUtil.setFocusTo( txtBarDo, true );
                return false;
            }

            //datum od
            if (aControl == txtDatumOd) 
            {
                return true;
            }
            // A date that Util.strToDate could not parse is null and counts as missing.
            if (datumOd == null) 
            {
                SwingUtil.prikaziNeispravanUnos( this, "Datum od je neophodno unijeti." );
                SwingUtil.setFocusTo( txtDatumOd, true );
                return false;
            }
            //datum do
            if (aControl == txtDatumDo) 
            {
                return true;
            }
            if (datumDo == null) 
            {
                SwingUtil.prikaziNeispravanUnos( this, "Datum do je neophodno unijeti." );
                SwingUtil.setFocusTo( txtDatumDo, true );
                return false;
            }
            // Only a start date after the end date is rejected; the same date on both sides is
            // allowed and gives a one-day range.
            if (datumOd.after(datumDo))
            {
                SwingUtil.prikaziNeispravanUnos( this, "Početni datum mora biti manji od krajnjeg datuma." );
                SwingUtil.setFocusTo( txtDatumOd, true );
                return false;
            }
            return true;
        } 
        else 
        {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru skladišta." );
            SwingUtil.setFocusTo( txtSifras, true );
            return false;
        }
    }    
}
