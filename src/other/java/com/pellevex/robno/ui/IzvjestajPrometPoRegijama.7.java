/*
 * Builds the criteria and totals screen for a regional turnover report and tunes its result table.
 * layoutComponentsCenter stacks one flow row per filter, and layoutComponentsSaldo builds a print
 * button and a two-row totals panel whose month labels and fields start hidden. configureTable
 * runs when the table is set up: it installs the inherited model pom_kartica into tblSpisak and
 * sizes columns by the inherited report string, then always ends in the superclass version. All
 * the text fields are added to rows as they are, so each must already exist before either layout
 * method runs.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame for sales by region. Lays out the criteria panel and the
 * monthly balance panel, and sets up the table columns for the report variants.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {   
    /**
     * Filter inputs. A field with a Natpis suffix is placed right after its matching code field in
     * the same row, and an Od/Do pair is placed in the same row as a from/to range.
     */
    private JTextField txtSifras;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis; 
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtGrupaNatpisOd;
    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaDo;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;   
    private JTextField txtArtikli;
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom; 
    /**
     * Date range inputs. They sit at the end of the transaction-type row, after the MP field.
     */
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez1;
    private JTextField txtPorez1Natpis;
    private JTextField txtProizvod;
    private JTextField txtMaloprodaja;
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPutnikDo;
    private JTextField txtNatpisPutnikDo;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtKategorija;
    private JTextField txtKategorijaNatpis;
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;
    
    /**
     * Extra grouping column titles, empty by default. configureTable only sizes a column for a
     * label that is not blank after trimming.
     */
    private String izv_label1 = "";
    private String izv_label2 = "";
    private String izv_label3 = "";
    private String izv_label4 = "";
    
    /**
     * Balance fields in display order: 1 to 12 pair with the Jan to Dec labels, and 13 pairs with
     * Ukupno. All thirteen start hidden.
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
     * Quantity totals placed after the thirteen balance fields. Kol1 and Kol2 start visible and
     * Kol3 starts hidden.
     */
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;
    private JTextField txtSaldoVrednostKol3;
    /**
     * Package-private labels for the second totals row, so code in the same package can switch
     * their visibility. As built, only lblDvaReda is visible.
     */
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblTrinaestRedova; 
    
    /**
     * Month and total caption labels. They are kept as fields so their visibility can be switched
     * after layout, and each starts hidden.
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
     * Appends each filter row to panelpolja in the order shown, so the order of these blocks is
     * the on-screen order. Each row reassigns row to a new flow pane before filling it.
     */
    protected void layoutComponentsCenter(Container aContainer) {      
        JPanel panelpolja = createGridPane(0, 1);
                
        JPanel row = createFlowPane();
        
        row = createFlowPane();        
        // Every row's leading label gets the same width argument, 60, so the first inputs of all
        // rows line up. The middle labels mostly use 45.
        row.add(SwingUtil.createJLabel("Skla.:", 60));
        row.add(txtSifras);  
        panelpolja.add(row); 
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:", 60));
        row.add(txtRegija);
        row.add(txtRegijaNatpis);
        // The caption text comes from Nazivi, not a literal, so it can change with the naming set
        // that Nazivi provides.
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 45));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        panelpolja.add(row); 
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Put. od:", 60));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        row.add(SwingUtil.createJLabel("Do:", 45));
        row.add(txtPutnikDo);
        row.add(txtNatpisPutnikDo);
        panelpolja.add(row); 
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 60));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("P.J.:", 45));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        panelpolja.add(row); 
                
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent2:", 60));
        row.add(txtSifrak2);
        row.add(txtSifrak2Natpis);
        row.add(SwingUtil.createJLabel("Kat.:", 45));
        row.add(txtKategorija);
        row.add(txtKategorijaNatpis);
        panelpolja.add(row); 
        
        row = createFlowPane();        
        row.add(SwingUtil.createJLabel("Brend:", 60));
        row.add(txtBrend);    
        row.add(txtBrendNatpis);
        panelpolja.add(row); 
             
        row = createFlowPane();        
        row.add(SwingUtil.createJLabel("Grupa od:", 60));
        row.add(txtGrupaOd);  
        row.add(SwingUtil.createJLabel("Do:", 48));
        row.add(txtGrupaDo);  
        row.add(txtGrupaNatpisOd);
        panelpolja.add(row); 
        
        row = createFlowPane();        
        row.add(SwingUtil.createJLabel("Podgr.:", 60));
        row.add(txtPodgrupaOd); 
        row.add(SwingUtil.createJLabel("Do:", 48));
        row.add(txtPodgrupaDo);  
        row.add(txtPodgrupaNatpis);
        panelpolja.add(row); 
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 60));
        row.add(txtOpisn);   
        row.add(txtOpisnNatpis);
        panelpolja.add(row); 
            
        row = createFlowPane();
        // The from and to article rows each hold a barcode field, a code field and its caption, in
        // the same column order.
        row.add(SwingUtil.createJLabel("Artikal od:", 60));
        row.add(txtBarOd);   
        row.add(txtSifranOd);   
        row.add(txtSifranOdNatpis);
        panelpolja.add(row); 
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 60));
        row.add(txtBarDo);      
        row.add(txtSifranDo);  
        row.add(txtSifranDoNatpis);
        panelpolja.add(row); 
                
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikli:", 60));
        row.add(txtArtikli);   
        row.add(SwingUtil.createJLabel("Porez:", 45));
        row.add(txtPorez1);   
        row.add(txtPorez1Natpis);        
        panelpolja.add(row);                     
       
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vr. Prom.:", 60));
        row.add(txtVrprom);   
        row.add(txtNatpisVrprom);  
        // This row carries four inputs, so its labels use narrower width arguments (24, 44, 20)
        // than the usual 45 to fit.
        row.add(SwingUtil.createJLabel("MP:", 24));
        row.add(txtMaloprodaja); 
        row.add(SwingUtil.createJLabel("Dat od:", 44));
        row.add(txtDatumOd);        
        row.add(SwingUtil.createJLabel("Do:", 20));
        row.add(txtDatumDo);
        panelpolja.add(row); 
        
        row = createFlowPane();
        // The value-range caption is built from Nazivi.Vrijed(false) plus " od:", so its wording
        // follows that helper.
        row.add(SwingUtil.createJLabel(Nazivi.Vrijed(false) + " od:", 60));
        row.add(txtVrednostOd);        
        row.add(SwingUtil.createJLabel("Do:", 19));
        row.add(txtVrednostDo);  
        row.add(SwingUtil.createJLabel("Usluge:", 44));
        row.add(txtProizvod);  
        // Fixed hint text shows the codes accepted next to the Usluge field: U for services and A
        // for articles.
        row.add(SwingUtil.createJLabel("U-Usluge,A-Artikli",105));    
        panelpolja.add(row);         
                     
        panelpolja.add(row); 

        aContainer.add(panelpolja);
    }
    
    /**
     * Builds a main border panel with the button panel on the west and the balances grid on the
     * east. The grid is created with arguments 2 and 1 and receives exactly two rows: captions
     * first, then values.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panelGlavni = createBorderPane();
        JPanel panelDugme = createBorderPane();
        JPanel panelSalda = createGridPane(2, 1);
        
        JPanel row = createFlowPane();  
              
        // Each month caption is created together with its matching balance field, at size 12 in
        // red. The captions are added in Jan to Dec order and end with Ukupno, so caption k lines
        // up with txtSaldoVrednost k.
        lblJan = SwingUtil.createJLabel("Jan:", txtSaldoVrednost1, 12, Color.red);
        row.add(lblJan); 
        lblFeb = SwingUtil.createJLabel("Feb:", txtSaldoVrednost2, 12, Color.red); 
        row.add(lblFeb); 
        lblMart = SwingUtil.createJLabel("Mart:", txtSaldoVrednost3, 12, Color.red);         
        row.add(lblMart); 
        
        lblApril = SwingUtil.createJLabel("April:", txtSaldoVrednost4, 12, Color.red);     
        row.add(lblApril); 
        lblMaj = SwingUtil.createJLabel("Maj:", txtSaldoVrednost5, 12, Color.red);  
        row.add(lblMaj); 
        lblJun = SwingUtil.createJLabel("Jun:", txtSaldoVrednost6, 12, Color.red);      
        row.add(lblJun); 
        
        lblJul = SwingUtil.createJLabel("Jul:", txtSaldoVrednost7, 12, Color.red);
        row.add(lblJul);
        lblAvg = SwingUtil.createJLabel("Avg:", txtSaldoVrednost8, 12, Color.red);
        row.add(lblAvg);
        lblSept = SwingUtil.createJLabel("Sept:", txtSaldoVrednost9, 12, Color.red);
        row.add(lblSept);
        
        lblOkt = SwingUtil.createJLabel("Okt:", txtSaldoVrednost10, 12, Color.red);
        row.add(lblOkt);
        lblNov = SwingUtil.createJLabel("Nov:", txtSaldoVrednost11, 12, Color.red);
        row.add(lblNov);
        lblDec = SwingUtil.createJLabel("Dec:", txtSaldoVrednost12, 12, Color.red);
        row.add(lblDec);
        lblUkupno = SwingUtil.createJLabel("Ukupno:", txtSaldoVrednost13, 12, Color.red);
        row.add(lblUkupno);
        
        // All thirteen captions are hidden right after creation, so the first row shows nothing
        // until other code makes them visible.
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
        
        panelSalda.add(row);
        
        row = createFlowPane();
        // lblDvaReda and lblTriReda both read "Ukupno:" but are given different width arguments
        // (645 and 545). That offsets the totals by different amounts depending on which label is
        // shown.
        lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, 12, Color.red);
        row.add(lblDvaReda);
        lblTriReda = SwingUtil.createJLabel("Ukupno:", 545, 12, Color.red);
        row.add(lblTriReda);
        // An empty label with width argument 1, hidden at once. It holds a slot in the row for the
        // thirteen-field layout.
        lblTrinaestRedova = SwingUtil.createJLabel("", 1, 12, Color.red);
        row.add(lblTrinaestRedova);
        lblTrinaestRedova.setVisible(false);
        lblTriReda.setVisible(false);
        // All thirteen balance fields and three quantity fields go into one flow row after the
        // three lead labels. Which of them appear is decided only by visibility, not by adding or
        // removing components.
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        row.add(txtSaldoVrednost9);
        row.add(txtSaldoVrednost10);
        row.add(txtSaldoVrednost11);
        row.add(txtSaldoVrednost12);
        row.add(txtSaldoVrednost13);      
        
        row.add(txtSaldoVrednostKol1);
        row.add(txtSaldoVrednostKol2);
        row.add(txtSaldoVrednostKol3);
        
        // Hiding all month fields and Kol3 leaves the default view as lblDvaReda followed by Kol1
        // and Kol2.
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
        txtSaldoVrednostKol3.setVisible(false);
        panelSalda.add(row);
               
        // PANEL DUGMAD
        panelDugme.add(SwingUtil.createJLabel("",1), BorderLayout.NORTH);
        // The print action receives this frame and txtSifras, so printing can read the warehouse
        // field at the moment it runs.
        panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifras)), BorderLayout.SOUTH);
       
        panelGlavni.add(panelDugme, BorderLayout.WEST);
        panelGlavni.add(panelSalda, BorderLayout.EAST);
        
        aContainer.add(panelGlavni);
    }
    
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {             
            
            tblSpisak.setModel(pom_kartica);

            // Row height scales with Procedure.fh, and the int cast truncates. For example, fh =
            // 1.25 gives 25.0 * 1.25 = 31.25, which becomes 31 pixels.
            tblSpisak.setRowHeight((int) (25.0 *  Procedure.fh));  
        
            // These columns are set for every report variant, before the variant-specific branches
            // below.
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 65);        
            SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);  
            SwingUtil.setColumn(tblSpisak, "BRKOMT", 0, 0, 0); 
            
            if (izv_label1.trim().length() > 0) {
                // A label is turned into a column name by dropping colons and turning dots into
                // underscores. For example, "Reg.:" becomes "Reg." and then "Reg_". The result
                // must match a column name in pom_kartica.
                SwingUtil.setColumn(tblSpisak, izv_label1.replace(":", "").replace(".", "_"), 20, 45, 80);  
            }
            if (izv_label2.trim().length() > 0) {
                SwingUtil.setColumn(tblSpisak, izv_label2.replace(":", "").replace(".", "_"), 20, 45, 80);  
            }
            if (izv_label3.trim().length() > 0) {
                SwingUtil.setColumn(tblSpisak, izv_label3.replace(":", "").replace(".", "_"), 20, 45, 80);  
            }            
            if (izv_label4.trim().length() > 0) {
                SwingUtil.setColumn(tblSpisak, izv_label4.replace(":", "").replace(".", "_"), 20, 45, 80);  
            }  
                
            // SIFRA and NAZIV are set right after the optional label columns. NAZIV gets the
            // widest settings here (80, 355, 485), and its NAZIV1 to NAZIV4 siblings get zeros.
            SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 45, 80);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 355, 485);   
            SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 355, 485); 
            SwingUtil.setColumn(tblSpisak, "NAZIV1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV3", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV4", 0, 0, 0);            
            SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
            
            // The base regional report and its margin variant share the quantity and value
            // columns, and both set the _A and _B split columns to zeros. Comparison ignores case,
            // so "prometporegijama" also matches.
            if (report.equalsIgnoreCase("PrometPoRegijama") || report.equalsIgnoreCase("PrometPoRegijamaMarza")) {
                SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 185);                
                SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);  
                SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
                if (report.equalsIgnoreCase("PrometPoRegijamaMarza")) {
                    // The margin variant uses the overload that also passes display text, so
                    // RAZCEN and IZNRAZD are set with the titles "M %" and "MARŽA" instead of
                    // their raw names.
                    SwingUtil.setColumn(tblSpisak, "RAZCEN", "M %", 20, 30, 40);                
                    SwingUtil.setColumn(tblSpisak, "IZNRAZD", "MARŽA", 80, 105, 185);  
                } 
            }
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA1", 0, 0, 0);        
            SwingUtil.setColumn(tblSpisak, "SIFRA2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA3", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA4", 0, 0, 0);
            
          // The three monthly variants share the twelve month columns. Any other report string
          // skips this block, and those columns keep whatever the superclass applies.
          if (report.equalsIgnoreCase("PrometPoMjesecima") || report.equalsIgnoreCase("PrometPoMjesecimaKol") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                SwingUtil.setColumn(tblSpisak, "JAN", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "FEB", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "MART", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "APRIL", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "MAJ", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "JUN", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "JUL", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "AVG", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "SEPT", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "OKT", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "NOV", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "DEC", 20, 95, 185);   
                // Each of the three monthly variants sets UKUPNO, and only the quantity variant
                // also sets UK_KOL. For example, report = "PrometPoMjesecimaKol" fails this test
                // and passes the next one.
                if (report.equalsIgnoreCase("PrometPoMjesecima") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                   SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);  
                }
                if (report.equalsIgnoreCase("PrometPoMjesecimaKol")) {
                   SwingUtil.setColumn(tblSpisak, "UK_KOL", 20, 95, 185);  
                   SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);  
                }
            } 
            
            // Only the purchase-amount monthly variant passes zeros for the paired IZNMALD and
            // IZNRABAT columns for months 1 to 12 and for their unnumbered totals.
            if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
                SwingUtil.setColumn(tblSpisak, "IZNMALD1", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT1", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD2", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT2", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD3", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT3", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD4", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT4", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD5", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT5", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD6", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT6", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD7", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT7", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD8", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT8", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD9", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT9", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD10", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT10", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD11", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT11", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNMALD12", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT12", 0, 0, 0);  
                SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);   
                SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0); 
            }
        }  
        // Runs after the local column settings, including when the model had no columns, so any
        // base-class table setup always applies.
        super.configureTable();
    }
}
