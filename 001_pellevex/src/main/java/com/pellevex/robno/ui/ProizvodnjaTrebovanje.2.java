package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Screen for a production requisition: header fields on top, a list in the middle filled from the
 * bill of materials, and per-row details and totals below.
 */
public class ProizvodnjaTrebovanje extends PrometFrame {
  private int godina = 0, sifras = 0, sklaid = 0, prsid = 0, vrprom = 0,
              prs = 0, dok = 0, radnal = 0, proizvod = 0, faza = 0;
  private double kol = 0.00, cijena = 0.00, vred = 0.00, saldoKolicina = 0;
  private String vrsta_skla = "";
  private int rbr = 0, sifran = 0, proizvod_a = 0, faza_a = 0;
  private String prsVrsta = "";
  private double norKol = 0.00, zalihew = 0.00, prodajna_cijena = 0.00;
  private int rbrPomSastav = 0;
  private Date dpo = null;
  private int nomen_sifra = 0, nomen_porezid = 0;
  private String nomen_naziv = "", nomen_jm = "";
  private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtRadNal;
    private JTextField txtProizvod;
    private JTextField txtFaza;
    private JTextField txtKol;
    private JTextField txtCijena;
    private JTextField txtVRed;
    private JTextField txtProizvodNatpis;
    private JTextField txtFazaNatpis;
    private JTextField txtSaldoKol;
    private JTextField txtSaldoVred;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtProizvod_a;
    private JTextField txtFaza_a;
    private JTextField txtNorKol;
    private JTextField txtZalihe;
    private JTextField txtVredLager;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtSifranNatpis;
    private JTextField txtJedinicaMjere;
    private JButton btnDeleteDok;

    private double procenatIskoristenja=0.00;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;

  CursorTableModel zbir_treb, treb_pro, pom_sastav;

  protected void layoutComponentsUnos(Container cp) {
    JPanel dole2 = createBorderPane();

    // This caption row and the field row dole1a1 list the same fields in the same order, so each
    // caption sits above its field. Adding, removing or reordering a field in one row needs the
    // same change in the other.
    JPanel dole1a=createFlowPane();
    lblProcenatIskoristenjaPrazno=SwingUtil.createJLabel(" ", 40);
    dole1a.add(lblProcenatIskoristenjaPrazno);
    dole1a.add(SwingUtil.createJLabel("RBr",txtRbr));
    dole1a.add(SwingUtil.createJLabel("Repromat.",txtSifran));
    dole1a.add(SwingUtil.createJLabel("",txtSifranNatpis));

    dole1a.add(SwingUtil.createJLabel("Proizvod",txtProizvod_a));
    dole1a.add(SwingUtil.createJLabel("Faza",txtFaza_a)); 
    lblProcenatIskoristenja=SwingUtil.createJLabel("Iskoriš.",txtProcenatIskoristenja);
    dole1a.add(lblProcenatIskoristenja);
        dole1a.add(SwingUtil.createJLabel("Nor.Količina", txtNorKol));

    dole1a.add(SwingUtil.createJLabel("", txtJedinicaMjere));

    dole1a.add(SwingUtil.createJLabel("Zalihe", txtZalihe));

  dole1a.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
  dole1a.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));
 
    dole1a.add(SwingUtil.createJLabel("Iznos", txtIznmald));
  
    JPanel dole2b=createBorderPane();
    dole2b.add(SwingUtil.wrapInScrollPane(getTableMala(),true, false));

    // Three rows from top to bottom: totals, then captions, then the detail fields.
    JPanel dole1=createGridPane(3, 1);
 
    JPanel dole1b=createFlowPane();
    dole1b.add(SwingUtil.createJLabel("Količina:",561));
    dole1b.add(txtSaldoKol);
    dole1b.add(SwingUtil.createJLabel( Nazivi.Vrijednost(true) ,163));
    dole1b.add(txtSaldoVred);
 
    JPanel dole1a1=createFlowPane();
    lblProcenatIskoristenjaPrazno1=SwingUtil.createJLabel(" ", 40);
    dole1a1.add(lblProcenatIskoristenjaPrazno1);
    dole1a1.add(txtRbr);
    dole1a1.add(txtSifran);
    dole1a1.add(txtSifranNatpis);
    
    dole1a1.add(txtProizvod_a);
    dole1a1.add(txtFaza_a);
    dole1a1.add(txtProcenatIskoristenja);
    dole1a1.add(txtNorKol);
    dole1a1.add(txtJedinicaMjere);
    dole1a1.add(txtZalihe);
    dole1a1.add(txtMalcen);
    dole1a1.add(txtVredLager);
    dole1a1.add(txtIznmald);

    dole1.add(dole1b);
    dole1.add(dole1a);
    dole1.add(dole1a1);
//--------------------------------------------------------------
    JPanel dole11=createGridPane(3,1);
    
    JPanel dole11a=createFlowPane(); 
    dole11a.add(SwingUtil.createJLabel("Skla proizvoda:",93)); dole11a.add(txtSifras);
    dole11a.add(txtSifrasNatpis);
    dole11a.add(SwingUtil.createJLabel("Vr.prom:",52)); dole11a.add(txtVrprom);
    dole11a.add(txtVrpromNatpis);
    dole11a.add(SwingUtil.createJLabel("Skla repromaterijala:",140)); dole11a.add(txtPrs);
    dole11a.add(txtPrsNatpis);
    
    JPanel dole11b=createFlowPane();
    dole11b.add(SwingUtil.createJLabel("Dok:",93)); dole11b.add(txtDok);
    dole11b.add(SwingUtil.createJLabel("Datum:",204)); dole11b.add(txtDpo);
    dole11b.add(SwingUtil.createJLabel("Rad.nal:",277)); dole11b.add(txtRadNal);
   
    JPanel dole11c=createFlowPane();
    dole11c.add(SwingUtil.createJLabel("Proizvod:",93)); dole11c.add(txtProizvod); 
    dole11c.add(txtProizvodNatpis);
    dole11c.add(SwingUtil.createJLabel("Faza:",52)); dole11c.add(txtFaza); 
    dole11c.add(txtFazaNatpis);
    dole11c.add(SwingUtil.createJLabel("Kol:",26)); dole11c.add(txtKol);
    dole11c.add(SwingUtil.createJLabel(Nazivi.Cijena(true),42)); dole11c.add(txtCijena);
    dole11c.add(SwingUtil.createJLabel(Nazivi.Vrijed(true),48)); dole11c.add(txtVRed);
   
    dole11.add(dole11a);
    dole11.add(dole11b);
    dole11.add(dole11c);
//------------------------------------------------------------------
  
    dole2.add(dole11,BorderLayout.NORTH);
    dole2.add(dole2b, BorderLayout.CENTER);
    dole2.add(dole1,BorderLayout.SOUTH);
    cp.add(dole2);
  }

  @Override
  public void saEkrana(){
    // Empty or unparsable fields read as 0 (or 0.00), so later code cannot tell a blank field from
    // a typed zero.
    sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
    vrprom=NumberUtil.strToIntDef(txtVrprom.getText().trim(),0);
    prs=NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
    dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
    dpo=Util.strToDate(txtDpo.getText().trim());
    radnal=NumberUtil.strToIntDef(txtRadNal.getText().trim(),0);
    proizvod=NumberUtil.strToIntDef(txtProizvod.getText().trim(),0);
    faza=NumberUtil.strToIntDef(txtFaza.getText().trim(),0);
 procenatIskoristenja=NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(),0.00);
    kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(),0.00);
    cijena=NumberUtil.strToDoubleDef(txtCijena.getText().trim(),0.00);
    vred=NumberUtil.strToDoubleDef(txtVRed.getText().trim(),0.00);
    rbr=NumberUtil.strToIntDef(txtRbr.getText().trim(),0);                
    sifran=NumberUtil.strToIntDef(txtSifran.getText().trim(),0);          
    proizvod_a=NumberUtil.strToIntDef(txtProizvod_a.getText().trim(),0);  
    faza_a=NumberUtil.strToIntDef(txtFaza_a.getText().trim(),0);          
    norKol=NumberUtil.strToDoubleDef(txtNorKol.getText().trim(),0.00);
  }
  
  public void naEkran(){
    // When no record is found the date field is cleared with null instead of an empty string.
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : null);
    txtRadNal.setText(slogPronadjen ?  "" + radnal : "");
    if(!slogPronadjen) {
      txtProizvodNatpis.setText("");
      txtFaza.setText("0");
      txtFazaNatpis.setText("");
      // This overrides the empty string set just above, so a new document shows 0 as the work
      // order.
      txtRadNal.setText("0");
      txtKol.setText("0");
    }
    // When ovlascenje is 4 the delete button's visibility is left as it already was.
    if( Procedure.ovlascenje != 4 ){
      boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
      if(opcijaBezBrisanja && slogPronadjen) {
          btnDeleteDok.setVisible(false);
      } else {
          btnDeleteDok.setVisible(true);
      }
    }
  }

/**
 * Rebuilds treb_pro from scratch. Every zbir_treb row is expanded through its bill of materials,
 * and each part gets quantity, stock, price and value.
 */
public void sumiranjeIzSastavnice(){
    konstruisiTreb_pro();
    rbrPomSastav=0;
    
    boolean sumirajArtikle=false;
    // Nomenid -> row index in treb_pro, used when the same item is summed into one row
    HashMap<String, Integer> sumArtikliMap = new HashMap<String, Integer>();
  
    // Identical items are summed into one row only when Opcije.cenakost is off and the product
    // warehouse differs from the material warehouse.
    if(!Opcije.cenakost && sifras != prs)
        sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
    
    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
     // izndw starts at zero for each zbir_treb row. IZND is rewritten after every part, so when
     // the inner loop ends it holds the total value of that row's parts.
     double izndw = 0.0;
           SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
           ArrayList<Object> params = new ArrayList<Object>();
       params.add(Procedure.sifra_preduzeca);
       params.add(zbir_treb.getIntAtCol(i, "Proizvodid"));
       params.add(zbir_treb.getIntAtCol(i, "Fazaid"));
       pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);
      
       for (int j = 0; j < pom_sastav.getRowCount(); j++) {
           // Outside vrprom 3, price and stock come from warehouse prsid. Price decimals come from
           // the option, or 5 when the option is off, and stock is rounded to 3 decimals.
           if (vrprom != 3) {
                int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
                Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), prsid, godina, prsVrsta,decimaleCijena);
                prodajna_cijena = NumberUtil.round(Procedure.pom_prodajna_cena, decimaleCijena);
                dodajUslov("SKLAID", prsid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",godina);
                dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                CursorTableModel rs = readTab("lager");
                
                // Stock is received minus issued from lager, or 0 when there is no lager row.
                spoljnaPronadjena = !rs.isEmpty();
                zalihew = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0.0;
            }
            // With vrprom 3, price and stock come from warehouse sklaid instead. The price is used
            // as returned and the stock is not rounded.
            if (vrprom == 3) {
                Procedure.cenaNomen(pom_sastav.getIntAtCol(j, "Nomenid"), sklaid, godina, vrsta_skla);
                prodajna_cijena = Procedure.pom_prodajna_cena;
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",godina);
                dodajUslov("NOMENID", pom_sastav.getIntAtCol(j, "Nomenid"));
                CursorTableModel rs = readTab("lager");
                spoljnaPronadjena = !rs.isEmpty();
                zalihew = spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") : 0.0;
            }
            dodajUslov("ID", pom_sastav.getIntAtCol(j, "Nomenid"));
            CursorTableModel rs = readTab("nomen");
            // If no nomen row is found, code and tax id fall back to 0 and name and unit to "".
            nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM") : "";
            nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
            boolean nasao = false;            
            if(sumirajArtikle){
                String keySumNumber = pom_sastav.getStringAtCol(j, "Nomenid");
                // Existing item: its quantity and value are added onto the row stored in
                // sumArtikliMap, and no new row is created.
                if(sumArtikliMap.get(keySumNumber) != null) {
                    int redw = sumArtikliMap.get(keySumNumber).intValue();
                    treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw, "Norm_Kolicina") +
                        (pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol"))),3), redw, "Norm_Kolicina");
                        if(vrprom==3)
                    treb_pro.setValueAt(NumberUtil.round(((treb_pro.getDoubleAtCol(redw, "Norm_Kolicina")/ saldoKolicina) * 100.00) ,3), redw, "Iskoristenost");
                    treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw, "Vrijednost") +
                        NumberUtil.round((NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena), 2)),2), redw, "Vrijednost");
                    izndw += NumberUtil.round(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena,2);
                    zbir_treb.setValueAt(izndw, i, "IZND");
                    nasao=true;
                } else {
                    SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->"+sumArtikliMap.size());
                    // The stored index is the map size before insertion. It matches the row index
                    // of the addRow below only while each new treb_pro row adds exactly one map
                    // entry and treb_pro started empty.
                    sumArtikliMap.put(keySumNumber, Integer.valueOf( sumArtikliMap.size()));
                
                }
            }
            // nasao stays false when summing is off or the item is new, so a new row is always
            // added in those cases.
            if(!nasao) {
                // Row numbers count from 1, because rbrPomSastav is reset to 0 at the start.
                rbrPomSastav++;
                Vector<Object> red = new Vector<Object>();
                red.add(Integer.valueOf(rbrPomSastav));
                red.add(nomen_sifra);
                red.add(nomen_naziv);
                red.add(pom_sastav.getIntAtCol(j,"Proizvod"));
                red.add(pom_sastav.getIntAtCol(j, "Faza"));
                // The utilisation column exists only for vrprom 3, so the row is one element
                // longer there. The order of elements must match the columns of treb_pro.
                if(vrprom == 3) {
                 
                    red.add(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol") * 100.00) / saldoKolicina,3));
                }
                // Quantity is the per-unit norm times the ordered quantity, rounded to 3 decimals.
                // For example, 0.125 × 12 = 1.5.
                red.add(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol") * zbir_treb.getDoubleAtCol(i, "Kol")),3));
                red.add(zalihew);
                red.add(prodajna_cijena);
                // Value is the rounded quantity times the price, rounded to 2 decimals. For
                // example, 1.5 × 2.4 = 3.6. The same figure is added to izndw below.
                red.add(NumberUtil.round((NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena),2));
                red.add(dpo);
                red.add(dok);
                red.add(radnal);
                red.add(nomen_jm);
                red.add(nomen_porezid);
                red.add(pom_sastav.getIntAtCol(j, "Nomenid"));
                red.add(pom_sastav.getIntAtCol(j, "Proizvodid"));
                red.add(pom_sastav.getIntAtCol(j, "Fazaid"));
                SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                treb_pro.addRow(red);
                 izndw += NumberUtil.round(NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena,2);
                 zbir_treb.setValueAt(izndw, i, "IZND");
            }
            SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----"+prodajna_cijena);
            SystemOut.println("sumiranjeIzSastavnice----------kol------"+NumberUtil.round((NumberUtil.round((pom_sastav.getDoubleAtCol(j, "Kol")*zbir_treb.getDoubleAtCol(i, "Kol")),3) * prodajna_cijena),2));
            SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------"+nomen_sifra);    
        }
    }
      // The list model is switched to the rebuilt treb_pro only after every row is added, and the
      // totals are then recomputed from it.
      tblSpisak.setModel(treb_pro);
      configureTable();
      popuniSaldo();
}
   
}
