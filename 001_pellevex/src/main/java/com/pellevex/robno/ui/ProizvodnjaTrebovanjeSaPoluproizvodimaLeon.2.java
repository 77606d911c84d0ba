package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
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

public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame
{
    // Podaci master panela
    private int godina = 0;
    private int sifras = 0; // sifra skladista GP
    private int sklaid = 0; // id skladista GP
    private int prs = 0; // sifra skladista RM
    private int prsid = 0; // id skladista RM
    private int prs_pp = 0; // sifra Skladista PP
    private int prsid_pp = 0; //id Skladista PP
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int rbr_zbir_treb = 0;
    private int proizvod = 0;
    private int faza = 0;
    private double kol = 0.0;
    private double cijena = 0.0;
    private double vred = 0.0;
    private String vrsta_skla = "";
    private double saldoKolicina = 0.0;

    private int rbr = 0;
    private int prs_treb_pro = 0;
    private int sifran = 0;
    private int proizvod_a = 0;
    private int faza_a = 0;
    private String prsVrsta = "";
    private String prsPPVrsta = "";
    private double norKol = 0.0;

    // kursori
    CursorTableModel zbir_treb; 
    CursorTableModel treb_pro;
        
    CursorTableModel pom_sastav;
    private JButton btnKnjizenje;
    // Pomocne varijable
    private double zalihew = 0.0;
    private double prodajna_cijena=0.0;
    private int rbrPomSastav=0;
    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private String nomen_jm = "";
    private int nomen_porezid = 0;

    private String opis = "";
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsPP;
    private JTextField txtPrsPPNatpis;
    private JTextField txtPrsTrebPro;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtRadNal;
    private JTextField txtRbr_zbirtreb;
    private JTextField txtProizvod;
    private JTextField txtFaza;
    private JTextField txtSerija;
    private JTextField txtKol;
    private JTextField txtCijena;
    private JTextField txtVRed;
    private JTextField txtProizvodNatpis;
    private JTextField txtFazaNatpis;
    private JTextField txtOpis;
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
    
    private JTextField txtSaldoKol1;
    private JTextField txtSaldoVred1;
    private JButton btnDeleteDok;

    private double procenatIskoristenja = 0.0;
    private JTextField txtProcenatIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;

    protected void layoutComponentsSaldo(Container container)
    {
        JPanel pnlCenter = createGridPane(1,1);

        JPanel pomGlavni = createFlowPane();
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje     ", ""));
        pomGlavni.add(btnKnjizenje);
        // btnDeleteDok and the saldo fields are only added here. They must already exist, because
        // adding a null component fails.
        pomGlavni.add(btnDeleteDok);
        if (Opcije.knjizenje)
            pomGlavni.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje FIK", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        
        
        // With the FIK button shown, this label and the blank one after it each narrow by 122,
        // since 252-130 and 303-181 are both 122.
        lblSaldoProcenatIskoristenja = SwingUtil.createJLabel("Procenat iskorištenja:", Opcije.knjizenje?130:252);
        pomGlavni.add(lblSaldoProcenatIskoristenja);


        pomGlavni.add(txtSaldoProcIskoristenja);
        lblSaldoProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ", Opcije.knjizenje?181:303);
        pomGlavni.add(lblSaldoProcenatIskoristenjaPrazno);

        pomGlavni.add(SwingUtil.createJLabel("Količina:", 80));
        pomGlavni.add(txtSaldoKol1);

        pomGlavni.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 171));
        pomGlavni.add(txtSaldoVred1);

        pnlCenter.add(pomGlavni);

       container.add(pnlCenter);

    }

    protected void layoutComponentsUnos(Container container)
    {
        JPanel pnlCenter = createBorderPane();
        JPanel pnlCenterNorth = createGridPane(0,1);
        JPanel pnlZaglavlje = createFlowPane();

        pnlZaglavlje.add(SwingUtil.createJLabel("Skla GP:", 50));
        pnlZaglavlje.add(txtSifras);
        pnlZaglavlje.add(txtSifrasNatpis);

        pnlZaglavlje.add(SwingUtil.createJLabel("Vr.prom:",80));
        pnlZaglavlje.add(txtVrprom);
        pnlZaglavlje.add(txtVrpromNatpis);
        pnlZaglavlje.add(SwingUtil.createJLabel("Skla RM:", 120));
        pnlZaglavlje.add(txtPrs);
        pnlZaglavlje.add(txtPrsNatpis);
        
        
        
        pnlCenterNorth.add(pnlZaglavlje);
        
       
        
        JPanel pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel("Skla PP:", 714));
        pnlTemp.add(txtPrsPP);
        pnlTemp.add(txtPrsPPNatpis);

        pnlCenterNorth.add(pnlTemp);


        pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel("Dok:", 50));
        pnlTemp.add(txtDok);
        pnlTemp.add(SwingUtil.createJLabel("Rad.nal:",90));
        pnlTemp.add(txtRadNal);
        pnlTemp.add(SwingUtil.createJLabel("Datum:", 80));
        pnlTemp.add(txtDpo);
        pnlTemp.add(SwingUtil.createJLabel("Opis:", 49));
        pnlTemp.add(txtOpis);
        
        pnlCenterNorth.add(pnlTemp);

       
        
        pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel("Rbr:", 50));
        pnlTemp.add(txtRbr_zbirtreb);
        pnlTemp.add(SwingUtil.createJLabel("Proizvod:",58));
        pnlTemp.add(txtProizvod);
        
        pnlTemp.add(SwingUtil.createJLabel("Faza:", 34));
        pnlTemp.add(txtFaza);
        pnlTemp.add(SwingUtil.createJLabel("Serija:", 80));
        pnlTemp.add(txtSerija);
        pnlTemp.add(SwingUtil.createJLabel("Kol:",55));
        pnlTemp.add(txtKol);
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Cijena(true),119));
        pnlTemp.add(txtCijena);
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 68));
        pnlTemp.add(txtVRed);
        
        pnlCenterNorth.add(pnlTemp);

        pnlTemp = createFlowPane();
        pnlTemp.add(SwingUtil.createJLabel(" ", 50));
        pnlTemp.add(txtProizvodNatpis);
        pnlTemp.add(SwingUtil.createJLabel(" ", 80));
        pnlTemp.add(txtFazaNatpis);
        
        pnlCenterNorth.add(pnlTemp);

        pnlCenter.add(pnlCenterNorth, BorderLayout.NORTH);

        JPanel pnlCenterCenter = createBorderPane();
        pnlCenterCenter.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));

        pnlCenter.add(pnlCenterCenter,BorderLayout.CENTER);

        JPanel pnlCenterSouth = createGridPane(3, 1);

        pnlTemp = createFlowPane();
       
        pnlTemp.add(SwingUtil.createJLabel("Količina:", 561));
        pnlTemp.add(txtSaldoKol);

        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 163));
        pnlTemp.add(txtSaldoVred);
        pnlCenterSouth.add(pnlTemp);


        


        pnlTemp = createFlowPane();
        // The leading blank labels indent both rows equally. Both are kept in fields so they can
        // be resized or hidden together.
        lblProcenatIskoristenjaPrazno = SwingUtil.createJLabel(" ",40);
        pnlTemp.add(lblProcenatIskoristenjaPrazno);



        // These labels sit in the row above their fields. Their order must match the order of the
        // fields added below.
        pnlTemp.add(SwingUtil.createJLabel("Rbr",txtRbr));
        pnlTemp.add(SwingUtil.createJLabel("Skla",txtPrsTrebPro));
        pnlTemp.add(SwingUtil.createJLabel("Repromat.",txtSifran));
        
        
        pnlTemp.add(SwingUtil.createJLabel("",txtSifranNatpis));
        
        pnlTemp.add(SwingUtil.createJLabel("Proizvod",txtProizvod_a));
        pnlTemp.add(SwingUtil.createJLabel("Faza",txtFaza_a));
        lblProcenatIskoristenja = SwingUtil.createJLabel("Iskoriš.",txtProcenatIskoristenja);
        pnlTemp.add(lblProcenatIskoristenja);
        pnlTemp.add(SwingUtil.createJLabel("Nor.Količina",txtNorKol));
        pnlTemp.add(SwingUtil.createJLabel("",txtJedinicaMjere));
        pnlTemp.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Cijena(false),txtMalcen));
        pnlTemp.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false),txtVredLager));
        pnlTemp.add(SwingUtil.createJLabel("Iznos",txtIznmald));
        pnlCenterSouth.add(pnlTemp);

        pnlTemp = createFlowPane();
        lblProcenatIskoristenjaPrazno1 = SwingUtil.createJLabel(" ",40);
        pnlTemp.add(lblProcenatIskoristenjaPrazno1);
        
        // The field order must follow the label row above.
        pnlTemp.add(txtRbr);
        pnlTemp.add(txtPrsTrebPro);
        pnlTemp.add(txtSifran);
        
        pnlTemp.add(txtSifranNatpis);
        pnlTemp.add(txtProizvod_a);
        pnlTemp.add(txtFaza_a);

        pnlTemp.add(txtProcenatIskoristenja);
        pnlTemp.add(txtNorKol);
        pnlTemp.add(txtJedinicaMjere);
        pnlTemp.add(txtZalihe);
        pnlTemp.add(txtMalcen);
        pnlTemp.add(txtVredLager);
        pnlTemp.add(txtIznmald);

        pnlCenterSouth.add(pnlTemp);


        pnlCenter.add(pnlCenterSouth, BorderLayout.SOUTH);

        container.add(pnlCenter);
    }

    @Override
    public void saEkrana()
    {
        // Empty or unparsable numbers become 0 rather than raising an error.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = NumberUtil.strToIntDef(txtVrprom.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        prs_pp = NumberUtil.strToIntDef(txtPrsPP.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        radnal = NumberUtil.strToIntDef(txtRadNal.getText().trim(), 0);
        rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        procenatIskoristenja = NumberUtil.strToDoubleDef(txtProcenatIskoristenja.getText().trim(), 0.0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.0);
        vred = NumberUtil.strToDoubleDef(txtVRed.getText().trim(), 0.0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        prs_treb_pro = NumberUtil.strToIntDef(txtPrsTrebPro.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        proizvod_a = NumberUtil.strToIntDef(txtProizvod_a.getText().trim(), 0);
        faza_a = NumberUtil.strToIntDef(txtFaza_a.getText().trim(), 0);
        norKol = NumberUtil.strToDoubleDef(txtNorKol.getText().trim(), 0.0);
        opis= txtOpis.getText().trim();
    }

    /**
     * Prenosi vrijednosti u kontrole na masteru
     */
    public void naEkran()
    {

    txtDpo.setText(slogPronadjen ?  Util.formatDate(dpo) : null);
    txtRadNal.setText(slogPronadjen ? radnal+"" : "");
    txtOpis.setText(slogPronadjen ? opis : "");
    // With no record found, the product, phase, series and quantity fields are cleared to their
    // empty defaults.
    if(!slogPronadjen)
    {
        txtProizvodNatpis.setText("");
        txtFaza.setText("0");
        txtFazaNatpis.setText("");
        txtRadNal.setText("");
        txtSerija.setText("");
        txtKol.setText("0");

    }


    // When ovlascenje is 4, the delete button's visibility is left as it is.
    if (Procedure.ovlascenje!=4)
    {
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        // The button is hidden only when deletion is forbidden and an existing record is shown. A
        // new record always gets the button.
        if (opcijaBezBrisanja == true && slogPronadjen == true)
        {
            btnDeleteDok.setVisible(false);
        }
        else {
            btnDeleteDok.setVisible(true);
        }

    }

    }
    
    /**
     * Builds treb_pro from the BOM of every product row in zbir_treb. Each material becomes a row
     * with norm quantity, stock, price and value, and each product row's IZND receives the running
     * total of its materials' values.
     */
    public void sumiranjeIzSastavnice()
    {
        konstruisiTreb_pro();
        rbrPomSastav=0;
        boolean nasao=false;
        boolean sumirajArtikle = false;        
        HashMap<String, Integer> sumArtikliMap = new HashMap<String, Integer>();
        String keySumNumber= "";
        
        // Summing is considered only when cenakost is off and the GP warehouse is neither the RM
        // nor the PP warehouse.
        if(!Opcije.cenakost && sifras!=prs && sifras!=prs_pp)
        {
            sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA_NA_TREBOVANJU);
        }
        
        
        for(int i=0; i<zbir_treb.getRowCount(); i++)
        {
            // The value total restarts for each product row. IZND is rewritten after every
            // material, so it always holds the sum so far.
            double izndw=0.0;
            SystemOut.println("sumiranjeIzSastavnice----------------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(zbir_treb.getIntAtCol(i,"Proizvodid"));
            params.add(zbir_treb.getIntAtCol(i,"Fazaid"));
            pom_sastav = DataCollector.vratiKursorZa(SQL_LISTA, params);
            for (int j = 0; j < pom_sastav.getRowCount(); j++)
            {
                // Each BOM line starts from the RM warehouse. Only lines whose OPIS is PP move to
                // the PP warehouse, and only when one is entered.
                int pom_skla_prs = prs;
                int pom_prsid = prsid;
                String pom_prsVrsta = prsVrsta;
                if (prs_pp!=0 && pom_sastav.getStringAtCol(j,"OPIS").equalsIgnoreCase("PP"))
                {
                    pom_skla_prs=prs_pp;
                    pom_prsid=prsid_pp;
                    pom_prsVrsta=prsPPVrsta;
                }
                //Potrebno je znati da li je skla RM ili PP kako bi se odredila cijena
                if (vrprom!=3) //RM ili PP
                {
                        // Price decimals come from the option when it is on; otherwise 5 are used.
                        int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 5;
                        Procedure.cenaNomen(pom_sastav.getIntAtCol(j,"Nomenid"), pom_prsid, godina, pom_prsVrsta, decimaleCijena);
                    prodajna_cijena=NumberUtil.round(Procedure.pom_prodajna_cena,decimaleCijena);

                    dodajUslov("SKLAID",pom_prsid);
                    if(Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j,"Nomenid"));
                    CursorTableModel rs= readTab("lager");
                    
                    spoljnaPronadjena= !rs.isEmpty();
                    // A missing lager row means zero stock. Stock is rounded to 3 decimals here
                    // but not in the GP branch.
                    zalihew=spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"),3):0.0;
                }
                // For GP the warehouse, price and stock come from the GP warehouse, overriding the
                // RM/PP choice above.
                if (vrprom ==3 ) //GP
                {
                    pom_skla_prs=sifras;
                    pom_prsid=sklaid;
                    pom_prsVrsta=vrsta_skla;
                    Procedure.cenaNomen(pom_sastav.getIntAtCol(j,"Nomenid"), sklaid, godina, vrsta_skla);
                    prodajna_cijena=Procedure.pom_prodajna_cena;
                    
                    dodajUslov("SKLAID",sklaid);
                    if(Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", pom_sastav.getIntAtCol(j,"Nomenid"));
                    CursorTableModel rs= readTab("lager");
                    spoljnaPronadjena= !rs.isEmpty();
                    zalihew=spoljnaPronadjena ? rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"):0.0;
                    
                }

                dodajUslov("ID", pom_sastav.getIntAtCol(j,"Nomenid"));
                CursorTableModel rs= readTab("nomen");
                
                    // An unknown item falls back to 0 or empty values and still produces a row.
                    nomen_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA"):0;
                    nomen_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV"): "";
                    nomen_jm = !rs.isEmpty() ? rs.getStringAtCol("JM"):"";
                    nomen_porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID"):0;
                    
                    // This must be reset for every BOM line, or a line would be skipped after a
                    // merge.
                    nasao=false;
                    if(sumirajArtikle)
                    {
                                 // The summing key is Nomenid alone, so the same material merges
                                 // into one row even when it comes from different products,
                                 // phases, or from the RM and PP warehouses. The merged row keeps
                                 // the warehouse, product, phase, stock and price of its first
                                 // occurrence.
                                 keySumNumber=pom_sastav.getStringAtCol(j,"Nomenid");
                                // artikal je vec dodan: sabira se u postojeci red treb_pro
                                if(sumArtikliMap.get(keySumNumber)!=null)
                                {
                                    int redw=sumArtikliMap.get(keySumNumber);
                                                    // Norm quantity is the BOM quantity per unit times
                                                    // the product row quantity, rounded to 3 decimals.
                                                    // For example, 0.25 per unit for 12 units adds
                                                    // 3.000.
                                                    treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw,"Norm_Kolicina") + pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3), redw, "Norm_Kolicina");
                                                    
                                                    if(vrprom ==3 )//GP
                                                    {
                                                        // For GP, usage is recomputed from the new total as
                                                        // a percent of saldoKolicina. For example, 12.5 of
                                                        // 50 gives 25.000.
                                                        treb_pro.setValueAt(NumberUtil.round(treb_pro.getDoubleAtCol(redw,"Norm_Kolicina")/saldoKolicina*100,3), redw, "Iskoristenost");
                                                    }
                                                    
                                                    
                                                    // Later occurrences add their value at their own
                                                    // price, while the price column keeps the first one.
                                                    // Each part is round(round(qty,3)*price,2); for
                                                    // example, 3.000 at 1.23456 adds 3.70.
                                                    treb_pro.setValueAt(NumberUtil.round((treb_pro.getDoubleAtCol(redw,"Vrijednost")+ NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2)),2), redw, "Vrijednost");

                                                    izndw+=NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2);
                                                    zbir_treb.setValueAt(izndw, i, "IZND");
                                                    nasao=true;
                                }
                                else{
                                            SystemOut.println("sumiranjeIzSastavnice-----sumArtikli.size()---2-------->"+sumArtikliMap.size());
                                            // The stored index assumes treb_pro had no rows when
                                            // the loop began: every new row while summing is
                                            // preceded by exactly one put, so the row about to be
                                            // added has an index equal to the map size before the
                                            // put. Adding rows to treb_pro any other way breaks
                                            // this mapping.
                                            sumArtikliMap.put(keySumNumber, sumArtikliMap.size());
                                }

                    }
                    if(!nasao)
                    {
                            rbrPomSastav++;
                            Vector<Object> red = new Vector<Object>();
                            red.add(rbrPomSastav);
                            red.add(pom_skla_prs);
                            red.add(nomen_sifra);
                            red.add(nomen_naziv);
                             red.add(pom_sastav.getIntAtCol(j,"Proizvod"));
                            red.add(pom_sastav.getIntAtCol(j,"Faza"));
                            
                                    // Only GP rows get the usage-percent column, so the row has
                                    // one extra value and all later values shift by one position.
                                    if(vrprom ==3 )//GP
                                    {
                                        red.add(NumberUtil.round((pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol")*100)/saldoKolicina,3));
                                    }
                            red.add(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3));
                            red.add(zalihew);
                            red.add(prodajna_cijena);
                            red.add(NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2));
                            red.add(dpo);
                            red.add(dok);
                            red.add(radnal);
                            red.add(nomen_jm);
                            red.add(nomen_porezid);
                            
                            red.add(pom_sastav.getIntAtCol(j,"Nomenid"));
                            red.add(pom_sastav.getIntAtCol(j,"Proizvodid"));
                            red.add(pom_sastav.getIntAtCol(j,"Fazaid"));
                            red.add(pom_prsid);
                            red.add(pom_prsVrsta);
                            SystemOut.println("punjenje_kursora_treb_pro---sumiranjeIzSastavnice");
                            treb_pro.addRow(red);
                            
                            izndw+=NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2);
                            zbir_treb.setValueAt(izndw, i, "IZND");
                    }

                    SystemOut.println("sumiranjeIzSastavnice-----------prodajna_cijena----"+prodajna_cijena);
                    SystemOut.println("sumiranjeIzSastavnice----------kol------"+  NumberUtil.round(NumberUtil.round(pom_sastav.getDoubleAtCol(j,"Kol")*zbir_treb.getDoubleAtCol(i,"Kol"),3)*prodajna_cijena,2));
                    SystemOut.println("sumiranjeIzSastavnice----------nomen_sifra------"+nomen_sifra);

            }

        }
                // The table shows treb_pro only after it is fully built. configureTable and
                // popuniSaldo then work on the new model.
                tblSpisak.setModel(treb_pro);
               
                configureTable();
                popuniSaldo();
    }


}
